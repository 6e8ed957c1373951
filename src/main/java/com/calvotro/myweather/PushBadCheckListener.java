/*
 * Runs whenever the bad air switch changes state, whether it is tapped directly or flipped by
 * PushBadClickListener's setChecked, so both paths save. isChecked is the switch's new state; it
 * is stored first, and the push alarms are rescheduled after.
 */
package com.calvotro.myweather;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.calvotro.myweather.ui.activity.SettingPushActivity;

/**
 * Saves the switch of the bad air alerts and reschedules the push alarms to match.
 */
public class PushBadCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingPushActivity activity;
    public final SwitchCompat switchView;

    public PushBadCheckListener(SettingPushActivity activity, SwitchCompat switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.setPushBadWeatherEnabled(activity, isChecked);
        AppUtils.schedulePushAlarms(activity);
    }
}
