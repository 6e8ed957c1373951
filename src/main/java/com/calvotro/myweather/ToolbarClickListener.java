package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.ui.fragment.WorldFragment;

/**
 * A tap on the toolbar scrolls the city list back to its top.
 */
public class ToolbarClickListener implements View.OnClickListener {
    public final WorldFragment fragment;

    public ToolbarClickListener(WorldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mWorldList.smoothScrollToPosition(0);
    }
}
