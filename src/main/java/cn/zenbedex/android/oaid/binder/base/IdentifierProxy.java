/*
 * Wraps a remote IBinder so callers can treat it as an IIdentifier; asBinder returns that same
 * binder, held in a public mutable field.
 */
package cn.zenbedex.android.oaid.binder.base;

import android.os.IBinder;

/**
 * Client side of an IIdentifier in another process.
 */
public class IdentifierProxy implements IIdentifier {
    public IBinder remote;

    public IdentifierProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
