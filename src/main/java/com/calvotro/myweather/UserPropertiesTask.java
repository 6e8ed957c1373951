/*
 * Callback stub bound to an outer ActivityCallbackAidl. fetchUserProperties asks the outer
 * object's service for user properties, passing the stored arguments and callback. notifyEmpty
 * delivers null to the callback.
 */
package com.calvotro.myweather;

import android.os.RemoteException;

public final class UserPropertiesTask extends ActivityCallbackAidl.Stub {
    public final String origin;
    public final boolean includeDebug;
    public final BundleReceiver callback;
    public final ActivityCallbackAidl outer;
    public final String appId;

    public UserPropertiesTask(final ActivityCallbackAidl myOuter,
                       final String appId,
                       final String origin,
                       final boolean includeDebug,
                       final BundleReceiver callback) {
        // Qualified superclass call, because Stub is an inner class that needs its outer instance;
        // true goes to the base constructor.
        myOuter.super(true);
        this.outer = myOuter;
        this.appId = appId;
        this.origin = origin;
        this.includeDebug = includeDebug;
        this.callback = callback;
    }

    @Override
    public final void notifyEmpty() {
        callback.receive(null);
    }

    @Override
    public final void fetchUserProperties() throws RemoteException {
        outer.service.getUserProperties(appId, origin, includeDebug, callback);
    }
}
