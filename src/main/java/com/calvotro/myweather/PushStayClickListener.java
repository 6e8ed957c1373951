package com.calvotro.myweather;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.calvotro.myweather.ui.activity.SettingPushActivity;

/**
 * A tap anywhere on the row of the ongoing weather notification toggles its switch, which runs PushStayCheckListener.
 */
public class PushStayClickListener implements View.OnClickListener {
    public final SettingPushActivity activity;
    public final SwitchCompat switchView;

    public PushStayClickListener(SettingPushActivity activity, SwitchCompat switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onClick(View v) {
        switchView.setChecked(!switchView.isChecked());
    }
}
