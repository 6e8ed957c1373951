/*
 * Runs whenever the ongoing notification switch changes state, whether it is tapped directly or
 * flipped by PushStayClickListener's setChecked, so both paths save. isChecked is the switch's new
 * state; it is stored first, and the push alarms are rescheduled after.
 */
package com.calvotro.myweather;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.calvotro.myweather.ui.activity.SettingPushActivity;

/**
 * Saves the switch of the ongoing weather notification and reschedules the push alarms to match.
 */
public class PushStayCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingPushActivity activity;
    public final SwitchCompat switchView;

    public PushStayCheckListener(SettingPushActivity activity, SwitchCompat switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.setPushStayWeatherEnabled(activity, isChecked);
        AppUtils.schedulePushAlarms(activity);
    }
}
