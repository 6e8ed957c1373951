package com.calvotro.myweather.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {

    /**
     * Alert banners already confirmed or closed, a boolean keyed by alert id.
     */
    public static SharedPreferences getAlertIdPreference(Context context) {
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_ALERT_ID", Context.MODE_PRIVATE);
    }
}
