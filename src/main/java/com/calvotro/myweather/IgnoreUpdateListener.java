package com.calvotro.myweather;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.calvotro.clover_app.models.UpdateInfoModel;

/**
 * "Ignore" of the update dialog: the offered version is remembered (preference_ignore_version),
 * so later silent checks stay quiet until a newer one appears.
 */
public class IgnoreUpdateListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final UpdateInfoModel info;

    public IgnoreUpdateListener(Context context, UpdateInfoModel info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.savedVersion = info.getVersion();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("preference_ignore_version", info.getVersion()).apply();
    }
}
