/*
 * Binder stub that forwards an activity-destroyed event, with its stored activity wrapped, to the
 * callbacks of the host's outer object.
 */
package com.calvotro.myweather;

import android.app.Activity;
import android.os.RemoteException;

public final class ActivityCallbackStub extends ActivityCallbackAidl.Stub {
    public final ActivityCallbackAidl.CallbackHost host;
    public final Activity activity;

    public ActivityCallbackStub(ActivityCallbackAidl.CallbackHost host, Activity activity) {
        // Stub is an inner class, so its constructor is invoked with host.outer as the enclosing
        // instance.
        host.outer.super(true);
        this.host = host;
        this.activity = activity;
    }

    @Override
    public final void onActivityDestroyed() throws RemoteException {
        ActivityCallbacks callbacks = host.outer.callbacks;
        ActivityWrapper wrapper = new ActivityWrapper(activity);
        callbacks.onActivityDestroyed(wrapper, timestamp);
    }
}
