/*
 * Binder interface returning an identifier string, either a general one or one for a given package
 * name or key.
 */
package device.id.samsung;

import android.os.IInterface;
import android.os.RemoteException;

public interface SamsungIdService extends IInterface {

  String getId() throws RemoteException;

  String getIdForPackage(String packageName) throws RemoteException;

  String getIdForKey(String str) throws RemoteException;

}
