/*
 * Opens SettingPushTimeActivity with a plain startActivity and no request code, so nothing is
 * returned to SettingPushActivity when that screen closes.
 */
package com.calvotro.myweather;

import android.content.Intent;
import android.view.View;

import com.calvotro.myweather.ui.activity.SettingPushActivity;
import com.calvotro.myweather.ui.activity.SettingPushTimeActivity;

/**
 * Opens the push time screen. SettingPushActivity reads the times again in onResume.
 */
public class PushTimeClickListener implements View.OnClickListener {
    public final SettingPushActivity activity;

    public PushTimeClickListener(SettingPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingPushTimeActivity.class));
    }
}
