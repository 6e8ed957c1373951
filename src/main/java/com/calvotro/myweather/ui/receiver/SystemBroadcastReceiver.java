/*
 * Reschedules the push alarms through AppUtils on every broadcast it receives, without checking
 * the action.
 */
package com.calvotro.myweather.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvotro.myweather.AppUtils;

public class SystemBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.schedulePushAlarms(context);
    }
}
