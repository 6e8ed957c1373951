/*
 * Specialization of RemoteServiceClient for binder interfaces of type T. It reports a fixed
 * minimum version and gives subclasses an empty onConnectionLost hook to override.
 */
package com.calvotro.myweather;

import android.os.IBinder;
import android.os.IInterface;

public class BinderServiceClient<T extends IInterface> extends RemoteServiceClient<T> {

  protected BinderServiceClient() {
    super(null, null, 0, null, null, null);
  }

  @Override
  public int getMinimumVersion() {
    // The superclass value is discarded; only the fixed number below is returned.
    super.getMinimumVersion();
    return 12451000;
  }

  @Override
  public String getServiceDescriptor() {
    throw null;
  }

  public void onConnectionLost() {
  }

  @Override
  public String getInterfaceDescriptor() {
    throw null;
  }

  @Override
  public void setServiceInterface(int i, T t) {
    throw null;
  }

  @Override
  public T createServiceInterface(IBinder iBinder) {
    throw null;
  }
}
