/*
 * Client side of a Binder interface that returns three identifier strings and a support flag from
 * a remote service. Each call writes the interface token into a pooled request parcel and sends it
 * with its own transaction code. It then reads any exception and the result from the reply. When
 * the remote side reports the code as unhandled, the static fallback exposed by
 * DidServiceStub.getDefaultImpl answers instead, if one is set.
 */
package device.id.asus;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class DidServiceProxy implements DidService {
  public IBinder remote;
  /**
   * Fallback used when a transaction is not handled; it is read through
   * DidServiceStub.getDefaultImpl and is null unless assigned.
   */
  public static DidService defaultImpl;

  public DidServiceProxy(IBinder binder) {
    this.remote = binder;
  }

  @Override
  public IBinder asBinder() {
    return this.remote;
  }

  @Override
  public String getDid() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    String strResult;
    try {
      // The token goes first so the service can check that the request targets this interface.
      data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
      if (!this.remote.transact(3, data, reply, 0) && DidServiceStub.getDefaultImpl() != null) {
        strResult = DidServiceStub.getDefaultImpl().getDid();
        return strResult;
      }
      // Rethrows an exception the service wrote into the reply, before the result is read.
      reply.readException();
      strResult = reply.readString();
    } finally {
      // Runs on every exit, including the early fallback return, so both parcels go back to the
      // pool.
      reply.recycle();
      data.recycle();
    }
    return strResult;
  }

  @Override
  public String getDidSecondary() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    String strResult;
    try {
      data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
      if (!this.remote.transact(4, data, reply, 0) && DidServiceStub.getDefaultImpl() != null) {
        strResult = DidServiceStub.getDefaultImpl().getDidSecondary();
        return strResult;
      }
      reply.readException();
      strResult = reply.readString();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return strResult;
  }

  @Override
  public String getDidTertiary() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    String strResult;
    try {
      data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
      if (!this.remote.transact(5, data, reply, 0) && DidServiceStub.getDefaultImpl() != null) {
        strResult = DidServiceStub.getDefaultImpl().getDidTertiary();
        return strResult;
      }
      reply.readException();
      strResult = reply.readString();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return strResult;
  }

  @Override
  public boolean isSupported() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    boolean _result = false;
    try {
      data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
      if (!this.remote.transact(1, data, reply, 0) && DidServiceStub.getDefaultImpl() != null) {
        _result = DidServiceStub.getDefaultImpl().isSupported();
        return _result;
      }
      reply.readException();
      // Booleans travel as ints: a reply of 1 gives true, 0 gives false.
      if (reply.readInt() != 0) {
        _result = true;
      }
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
}
