/*
 * Binder interface with one call returning an identifier string.
 */
package device.id.opendevice;

import android.os.IInterface;
import android.os.RemoteException;

public interface OpenDeviceIdService extends IInterface {

  String getId() throws RemoteException;

}
