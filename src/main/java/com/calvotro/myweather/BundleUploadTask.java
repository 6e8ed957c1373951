/*
 * Runnable that, on the measurement core, either queues an upload task for a package or answers
 * the callback at once with an empty byte array. run performs the core's thread and initialization
 * checks before it reads the service status.
 */
package com.calvotro.myweather;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class BundleUploadTask implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final BundleCallback callback;
    public final Listener listener;
    public final String packageName;

    public BundleUploadTask(AppMeasurementDynamiteService service, BundleCallback callback, Listener listener, String packageName) {
        this.service = service;
        this.callback = callback;
        this.listener = listener;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        MeasurementCore core = service.a.getMeasurementCore();
        BundleCallback callback = this.callback;
        Listener listener = this.listener;
        String str = this.packageName;
        core.verifyWorkerThread();
        core.verifyInitialized();
        // Only status 0 queues the upload; any other value logs a warning and sends an empty
        // array, so the callback still gets a reply.
        switch (core.getUtils().getServiceStatus()) {
            case 0:
                core.enqueue(new UploadTask(core, listener, str, callback));
                return;
            default:
                core.getLog().warning.log("Not bundling data. Service unavailable or out of date");
                core.getUtils().sendBytes(callback, new byte[0]);
                return;
        }
    }
}
