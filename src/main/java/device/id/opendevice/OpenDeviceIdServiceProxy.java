/*
 * Client side of the single-method identifier interface. getId writes the interface token, sends
 * transaction code 1, and reads an exception and then a string from the reply. If the remote side
 * does not handle the code, it falls back to the static default implementation.
 */
package device.id.opendevice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class OpenDeviceIdServiceProxy
    implements OpenDeviceIdService {
  public IBinder remote;
  public static OpenDeviceIdService defaultImpl;

  public OpenDeviceIdServiceProxy(IBinder binder) {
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
      data.writeInterfaceToken(
          "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
      if ((!remote.transact(1, data, reply, 0))
          && (OpenDeviceIdServiceStub.getDefaultImpl() != null)) {
        str = OpenDeviceIdServiceStub.getDefaultImpl().getId();
        return str;
      }
      reply.readException();
      str = reply.readString();
    } finally {
      // Both parcels are recycled on every path, including the fallback return.
      reply.recycle();
      data.recycle();
    }
    return str;
  }
}
