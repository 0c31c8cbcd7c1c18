/*
 * Binder interface with two calls, getOaid and isOaidTrackLimited, sent as transaction codes 1 and
 * 2. asInterface returns the local implementation when the binder lives in the same process and
 * otherwise wraps it in a Proxy that marshals each call into Parcels. When a transaction returns
 * false and Proxy.defaultImpl is set, the proxy calls that default instead.
 */
package oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService extends IInterface {
    String getOaid() throws RemoteException;

    boolean isOaidTrackLimited() throws RemoteException;

    public static abstract class Stub extends Binder implements OaidService {
        public static OaidService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public static OaidService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // This descriptor, also written as the interface token in each call, must match the
            // one the remote side expects.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof OaidService)) {
                return new Proxy(iBinder);
            }
            return (OaidService) queryLocalInterface;
        }

        public static class Proxy implements OaidService {
            public static OaidService defaultImpl;
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // The reply is read when the transaction succeeded or when there is no default
                    // to fall back on.
                    if (this.remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // readException rethrows an exception the remote side wrote into the reply
                        // ahead of the result.
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().getOaid();
                } finally {
                    // The finally block recycles both Parcels on every path, including returns and
                    // exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isOaidTrackLimited() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean limited = false;
                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isOaidTrackLimited();
                    }
                    reply.readException();
                    // The boolean travels as an int, nonzero meaning true.
                    if (reply.readInt() != 0) {
                        limited = true;
                    }
                    return limited;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
