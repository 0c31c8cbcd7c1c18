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
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    String str;
    try {
      localParcel1.writeInterfaceToken(
          "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
      // If the service does not handle code 1 and defaultImpl is set, defaultImpl answers instead.
      if ((!remote.transact(1, localParcel1, localParcel2, 0))
          && (OpenDeviceIdServiceStub.getDefaultImpl() != null)) {
        str = OpenDeviceIdServiceStub.getDefaultImpl().getId();
        return str;
      }
      // Rethrows an exception written by the service; this must come before readString.
      localParcel2.readException();
      str = localParcel2.readString();
    } finally {
      localParcel2.recycle();
      localParcel1.recycle();
    }
    return str;
  }
}
