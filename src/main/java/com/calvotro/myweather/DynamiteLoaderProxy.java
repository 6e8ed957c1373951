/*
 * Client-side binder proxy for a remote loader interface. Each method writes its arguments into a
 * Parcel in a fixed order, sends a transaction under a code, and turns the returned binder into a
 * WrappedObject. The two methods differ only in their transaction code, 2 versus 4.
 */
package com.calvotro.myweather;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderProxy extends BaseBinderProxy implements DynamiteLoader {

  public DynamiteLoaderProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
  }

  @Override
  public final WrappedObject fetchModuleContext(WrappedObject context, String str, int m) throws RemoteException {
    Parcel data = obtainData();
    // The write order, context binder then string then int, must match the order the receiving
    // side reads them.
    ParcelHelper.writeStrongInterface(data, context);
    data.writeString(str);
    data.writeInt(m);
    Parcel reply = transactAndReadReply(2, data);
    WrappedObject result = WrappedObject.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  @Override
  public final WrappedObject fetchLocalModuleContext(WrappedObject context, String str, int m)
      throws RemoteException {
    Parcel data = obtainData();
    ParcelHelper.writeStrongInterface(data, context);
    data.writeString(str);
    data.writeInt(m);
    Parcel reply = transactAndReadReply(4, data);
    WrappedObject result = WrappedObject.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }
}
