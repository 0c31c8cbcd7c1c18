package device.id.zui;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder client for the ZUI id service. Every call writes the descriptor token first, so the
 * service accepts it.
 */
public class ZuiIdServiceProxy implements ZuiIdService {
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
    Parcel parcel = Parcel.obtain();
    Parcel parcel2 = Parcel.obtain();
    boolean z = false;
    try {
      parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
      // A false transact means the code was not handled; a set defaultImpl then answers instead.
      if (!this.remote.transact(3, parcel, parcel2, 0) && ZuiIdServiceStub.getDefaultImpl() != null) {
        z = ZuiIdServiceStub.getDefaultImpl().isSupported();
        return z;
      }
      parcel2.readException();
      // The boolean comes back as an int; nonzero means true.
      if (parcel2.readInt() != 0) {
        z = true;
      }
      // Returning here still runs the finally block, so both parcels are recycled.
      return z;
    } finally {
      parcel2.recycle();
      parcel.recycle();
    }
  }

  @Override
  public String getId() throws RemoteException {
    Parcel parcel = Parcel.obtain();
    Parcel parcel2 = Parcel.obtain();
    String readString;
    try {
      parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
      if (!this.remote.transact(1, parcel, parcel2, 0) && ZuiIdServiceStub.getDefaultImpl() != null) {
        readString = ZuiIdServiceStub.getDefaultImpl().getId();
        return readString;
      }
      parcel2.readException();
      readString = parcel2.readString();
    } finally {
      parcel2.recycle();
      parcel.recycle();
    }
    return readString;
  }

  @Override
  public String getIdForPackage(String str) throws RemoteException {
    String readString;
    Parcel parcel2 = Parcel.obtain();
    Parcel parcel3 = Parcel.obtain();
    try {
      parcel2.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
      // The argument follows the token, in the order the service reads them.
      parcel2.writeString(str);
      if (!this.remote.transact(5, parcel2, parcel3, 0) && ZuiIdServiceStub.getDefaultImpl() != null) {
        readString = ZuiIdServiceStub.getDefaultImpl().getIdForPackage(str);
        return readString;
      }
      parcel3.readException();
      readString = parcel3.readString();
    } finally {
      parcel3.recycle();
      parcel2.recycle();
    }
    return readString;
  }

  @Override
  public String getIdForKey(String str) throws RemoteException {
    String readString;
    Parcel parcel2 = Parcel.obtain();
    Parcel parcel3 = Parcel.obtain();
    try {
      parcel2.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
      parcel2.writeString(str);
      // Code 4 here and code 5 in getIdForPackage must not be swapped. The Samsung service numbers
      // these the other way.
      if (!this.remote.transact(4, parcel2, parcel3, 0) && ZuiIdServiceStub.getDefaultImpl() != null) {
        readString = ZuiIdServiceStub.getDefaultImpl().getIdForKey(str);
        return readString;
      }
      parcel3.readException();
      readString = parcel3.readString();
    } finally {
      parcel3.recycle();
      parcel2.recycle();
    }
    return readString;
  }
}
