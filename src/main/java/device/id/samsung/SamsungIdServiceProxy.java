/*
 * Client side of a three-call identifier interface. Each call sends a transaction code over the
 * held binder and reads an exception and then a string from the reply. Calls that take an argument
 * write it after the interface token, the order in which the service reads them. A code the remote
 * side leaves unhandled is answered by SamsungIdServiceStub.getDefaultImpl when that is set.
 */
package device.id.samsung;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class SamsungIdServiceProxy implements SamsungIdService {
  public IBinder remote;
  /**
   * Static fallback shared by all proxies of this interface, null unless assigned.
   */
  public static SamsungIdService defaultImpl;

  public SamsungIdServiceProxy(IBinder binder) {
    this.remote = binder;
  }

  @Override
  public IBinder asBinder() {
    return this.remote;
  }

  @Override
  public String getId() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    String str;
    try {
      data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
      if ((!remote.transact(1, data, reply, 0))
          && (SamsungIdServiceStub.getDefaultImpl() != null)) {
        str = SamsungIdServiceStub.getDefaultImpl().getId();
        return str;
      }
      reply.readException();
      str = reply.readString();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return str;
  }

  @Override
  public String getIdForPackage(String packageName) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    String str;
    try {
      data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
      // The package name follows the token, and the same value is passed to the fallback
      // unchanged.
      data.writeString(packageName);
      if ((!remote.transact(3, data, reply, 0))
          && (SamsungIdServiceStub.getDefaultImpl() != null)) {
        str = SamsungIdServiceStub.getDefaultImpl().getIdForPackage(packageName);
        return str;
      }
      reply.readException();
      str = reply.readString();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return str;
  }

  @Override
  public String getIdForKey(String key) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    String str;
    try {
      data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
      data.writeString(key);
      // Each method has its own code: this call uses 2 while getIdForPackage uses 3. The codes
      // must match the service's numbering.
      if ((!remote.transact(2, data, reply, 0))
          && (SamsungIdServiceStub.getDefaultImpl() != null)) {
        str = SamsungIdServiceStub.getDefaultImpl().getIdForKey(key);
        return str;
      }
      reply.readException();
      str = reply.readString();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return str;
  }
}
