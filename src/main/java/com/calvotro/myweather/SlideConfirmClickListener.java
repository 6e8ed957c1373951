package com.calvotro.myweather;

import android.app.Activity;
import android.view.View;

import com.calvotro.myweather.ui.fragment.Welcome2Fragment;

/**
 * The last welcome page's confirm button: closes the welcome screen with RESULT_OK, which
 * MainActivity takes (request 22) to build its views and ask for the location.
 */
public class SlideConfirmClickListener implements View.OnClickListener {
    public final Welcome2Fragment fragment;

    public SlideConfirmClickListener(Welcome2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
