/*
 * A callback stub whose endExposure asks the owner's service to end exposure of one ad unit,
 * passing the unit id and the stub's own timestamp.
 */
package com.calvotro.myweather;

import android.os.RemoteException;

/**
 * 通知服务结束指定广告单元的曝光
 **/
public final class ExposureTask extends ActivityCallbackAidl.Stub {
    public final ActivityCallbackAidl owner;
    public final String adUnitId;

    public ExposureTask(ActivityCallbackAidl owner, String adUnitId) {
        // Stub is an inner class, so it must be constructed against the owner instance.
        owner.super(true);
        this.owner = owner;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void endExposure() throws RemoteException {
        this.owner.service.endAdUnitExposure(this.adUnitId, this.timestamp);
    }
}
