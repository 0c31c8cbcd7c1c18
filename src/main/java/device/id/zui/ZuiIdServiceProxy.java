/*
 * Client side of a four-call identifier interface: isSupported and three string getters. Each call
 * writes the interface token and any argument to a pooled parcel, transacts with its own code, and
 * reads an exception and then the result from the reply. When the remote side does not handle a
 * code, the call goes to ZuiIdServiceStub.getDefaultImpl instead, if that is set.
 */
package device.id.zui;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class ZuiIdServiceProxy implements ZuiIdService {
  /**
   * Static fallback for unhandled transactions, shared by every proxy and null unless assigned.
   */
  public static ZuiIdService defaultImpl;
  public IBinder remote;

  public ZuiIdServiceProxy(IBinder binder) {
    this.remote = binder;
  }

  @Override
  public IBinder asBinder() {
    return this.remote;
  }

  @Override
  public boolean isSupported() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    boolean supported = false;
    try {
      data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
      // The numbering differs from the ASUS interface: here the support check is code 3 and getId
      // is code 1.
      if (!this.remote.transact(3, data, reply, 0) && ZuiIdServiceStub.getDefaultImpl() != null) {
        supported = ZuiIdServiceStub.getDefaultImpl().isSupported();
        return supported;
      }
      reply.readException();
      // An int of 0 leaves the result false, and any non-zero value, such as 1, makes it true.
      if (reply.readInt() != 0) {
        supported = true;
      }
      // The return happens inside try, so finally still recycles both parcels before the value is
      // handed back.
      return supported;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public String getId() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    String readString;
    try {
      data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
      if (!this.remote.transact(1, data, reply, 0) && ZuiIdServiceStub.getDefaultImpl() != null) {
        readString = ZuiIdServiceStub.getDefaultImpl().getId();
        return readString;
      }
      reply.readException();
      readString = reply.readString();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return readString;
  }

  @Override
  public String getIdForPackage(String packageName) throws RemoteException {
    String readString;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
      data.writeString(packageName);
      // The package name is written after the token and sent with code 5, while getIdForKey uses
      // code 4.
      if (!this.remote.transact(5, data, reply, 0) && ZuiIdServiceStub.getDefaultImpl() != null) {
        readString = ZuiIdServiceStub.getDefaultImpl().getIdForPackage(packageName);
        return readString;
      }
      reply.readException();
      readString = reply.readString();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return readString;
  }

  @Override
  public String getIdForKey(String key) throws RemoteException {
    String readString;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
      data.writeString(key);
      if (!this.remote.transact(4, data, reply, 0) && ZuiIdServiceStub.getDefaultImpl() != null) {
        readString = ZuiIdServiceStub.getDefaultImpl().getIdForKey(key);
        return readString;
      }
      reply.readException();
      readString = reply.readString();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return readString;
  }
}
