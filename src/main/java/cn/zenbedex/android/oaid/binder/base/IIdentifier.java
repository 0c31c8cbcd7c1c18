/*
 * Binder interface type that Stub.asInterface returns for identifier services.
 */
package cn.zenbedex.android.oaid.binder.base;

import android.os.IInterface;

public interface IIdentifier extends IInterface{
}
