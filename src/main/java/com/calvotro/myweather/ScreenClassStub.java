/*
 * Binder stub that forwards a screen-class request to the owner's service along with the stored
 * callback, and reports a null result to that callback on failure.
 */
package com.calvotro.myweather;

import android.os.RemoteException;

public final class ScreenClassStub extends ActivityCallbackAidl.Stub {
  public final ActivityCallbackAidl owner;
  public final ResultCallback callback;

  public ScreenClassStub(ActivityCallbackAidl owner, ResultCallback callback) {
    owner.super(true);
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void requestScreenClass() throws RemoteException {
      this.owner.service.getCurrentScreenClass(this.callback);
  }

  @Override
  public final void onFailure() {
    this.callback.onResult(null);
  }
}
