/*
 * A tap on this link span asks the WeatherRequestManager singleton for the policy URL at that
 * moment and passes it, with the stored activity, to FeedBackActivity.start. Nothing here closes
 * the privacy popup.
 */
package com.calvotro.myweather;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calvotro.myweather.ui.activity.FeedBackActivity;

/**
 * The privacy-policy link of the privacy popup: opens the policy page in the app.
 */
public class PrivacyPolicySpan extends ClickableSpan {
    public final PrivacyDialogActions.PrivacyDialogCallback callback;
    public final Activity activity;

    public PrivacyPolicySpan(PrivacyDialogActions.PrivacyDialogCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        FeedBackActivity.start(activity, WeatherRequestManager.getInstance(activity).getPrivacyUrl());
    }
}
