/*
 * Converts a raw IBinder from the bound id service into an IdService. It reuses a same-process
 * implementation when the binder offers one under DESCRIPTOR, and otherwise wraps the binder in an
 * IdInterface proxy.
 */
package cn.zenbedex.android.binder.base.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class IdServiceStub extends Binder implements IdService {

    /**
     * Interface token of the service. Blank here: the service is one of the encoded vendor
     * targets.
     */
    public static final String DESCRIPTOR = "";

    /**
     * Null for a null binder; an IdService of this process as it is; otherwise an IdInterface
     * proxy around the binder.
     */
    public static IdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns the object attached to a local Binder under this descriptor,
        // and null for a remote binder, which then falls through to the proxy.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IdService) {
            return (IdService) local;
        }
        return new IdInterface(binder);
    }
}
