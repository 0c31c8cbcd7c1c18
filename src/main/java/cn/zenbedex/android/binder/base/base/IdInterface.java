package cn.zenbedex.android.binder.base.base;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy implementing the IdService interface.
 */
public class IdInterface implements IdService {
    public IBinder remote;

    public IdInterface(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Sends transaction code 1. The write order pkgName, action, udid must match the order the
     * service reads them.
     */
    public String query(String pkgName, String action, String udid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel code = Parcel.obtain();
        String result;
        try {
            data.writeInterfaceToken(IdServiceStub.DESCRIPTOR);
            data.writeString(pkgName);
            data.writeString(action);
            data.writeString(udid);
            remote.transact(1, data, code, 0);
            // Rethrows any exception sent back by the service before the reply string is read.
            // Both parcels are recycled on every path.
            code.readException();
            result = code.readString();
        } finally {
            code.recycle();
            data.recycle();
        }
        return result;
    }
}
