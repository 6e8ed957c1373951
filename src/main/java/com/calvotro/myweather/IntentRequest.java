/*
 * Holds an Intent with the Activity and integer request code that go with it; all three are set
 * once in the constructor.
 */
package com.calvotro.myweather;

import android.app.Activity;
import android.content.Intent;

public final class IntentRequest extends RequestBase {

    public final Intent intent;

    public final Activity activity;

    public final int requestCode;

    public IntentRequest(final Intent intent, Activity activity, int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }
}
