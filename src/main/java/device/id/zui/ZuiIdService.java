/*
 * Binder interface with a support check and calls returning an identifier string, either a general
 * one or one per package or key.
 */
package device.id.zui;

import android.os.IInterface;
import android.os.RemoteException;

public interface ZuiIdService extends IInterface {

  boolean isSupported() throws RemoteException;

  String getId() throws RemoteException;

  String getIdForPackage(String packageName) throws RemoteException;

  String getIdForKey(String key) throws RemoteException;
}
