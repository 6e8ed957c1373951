package com.calvotro.myweather;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvotro.myweather.ui.activity.SettingPushActivity;

/**
 * Lets the user pick the push style from the activity's pushStyles. The choice is saved, shown in
 * the row and the alarms are rescheduled, which also redraws the ongoing notification.
 */
public class PushStyleClickListener implements View.OnClickListener {
    public final SettingPushActivity activity;
    public final TextView valueView;

    public PushStyleClickListener(SettingPushActivity activity, TextView valueView) {
        this.activity = activity;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.settings_push_style));
        builder.setSingleChoiceItems(activity.pushStyles, activity.pushStyleIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.pushStyleIndex = which;
                AppSettings.setPushStyle(activity, which);
                valueView.setText(activity.pushStyles[which]);
                AppUtils.schedulePushAlarms(activity);
            }
        });
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        builder.show();
    }
}
