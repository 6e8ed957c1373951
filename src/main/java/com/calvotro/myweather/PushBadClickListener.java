package com.calvotro.myweather;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.calvotro.myweather.ui.activity.SettingPushActivity;

/**
 * A tap anywhere on the row of the bad air alerts toggles its switch, which runs PushBadCheckListener.
 */
public class PushBadClickListener implements View.OnClickListener {
    public final SettingPushActivity activity;
    public final SwitchCompat switchView;

    public PushBadClickListener(SettingPushActivity activity, SwitchCompat switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onClick(View v) {
        switchView.setChecked(!switchView.isChecked());
    }
}
