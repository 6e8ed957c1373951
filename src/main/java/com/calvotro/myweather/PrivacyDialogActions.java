package com.calvotro.myweather;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The two buttons of the CN privacy popup (WeatherRepository.showPrivacyDialog): accepting is
 * remembered so the popup does not come back, refusing closes the app's screen.
 */
public class PrivacyDialogActions {

    /** The host's side of the popup; the popup itself needs nothing from it. */
    public interface PrivacyDialogCallback {
    }

    public static void onConfirm(PrivacyDialogCallback callback, Activity activity, PopupWindow dialog, View view) {
        AppSettings.shown = true;
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("preference_privacy_shown", true).apply();
        dialog.dismiss();
    }

    public static void onCancel(PrivacyDialogCallback callback, Activity activity, PopupWindow dialog, View view) {
        dialog.dismiss();
        activity.finish();
    }
}
