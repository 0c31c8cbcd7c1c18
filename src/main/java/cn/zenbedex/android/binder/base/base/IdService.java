package cn.zenbedex.android.binder.base.base;

import android.os.IInterface;

/**
 * Binder interface of the id service DeviceIdService binds to; IdInterface is its proxy.
 */
public interface IdService extends IInterface {
}
