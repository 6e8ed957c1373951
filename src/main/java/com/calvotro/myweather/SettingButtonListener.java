/*
 * Starts SettingActivity from the fragment's host activity instead of from the fragment. Result 24
 * therefore reaches the activity's onActivityResult, not the fragment's.
 */
package com.calvotro.myweather;

import android.content.Intent;
import android.view.View;

import com.calvotro.myweather.ui.activity.SettingActivity;
import com.calvotro.myweather.ui.fragment.MoreFragment;

/**
 * Opens the settings for result 24, which MainActivity answers (RESULT_OK restarts the app).
 */
public class SettingButtonListener implements View.OnClickListener {
    public final MoreFragment fragment;

    public SettingButtonListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), SettingActivity.class), 24);
    }
}
