package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.ui.fragment.ShareDetailFragment;

/**
 * A tap on the note shows its cursor again; sharing hides it while the card is captured.
 */
public class InfoClickListener implements View.OnClickListener {
    public final ShareDetailFragment fragment;

    public InfoClickListener(ShareDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mInfoText.setCursorVisible(true);
    }
}
