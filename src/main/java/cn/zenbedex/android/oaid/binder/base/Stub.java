/*
 * Base Binder for the identifier interface. asInterface maps null to null, returns the
 * same-process object when the descriptor matches locally, and otherwise wraps the binder in an
 * IdentifierProxy.
 */
package cn.zenbedex.android.oaid.binder.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class Stub extends Binder
        implements IIdentifier {
    public static IIdentifier asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface binder = obj.queryLocalInterface(IdentifierDescriptor.DESCRIPTOR);
        if (binder != null && ((binder instanceof IIdentifier))) {
            return (IIdentifier) (binder);
        }
        return new IdentifierProxy(obj);
    }
}
