package device.id.asus;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the ASUS supplementary device id service.
 */
public interface DidService extends IInterface {

  /**
   * Each method maps to a fixed transaction code in DidServiceProxy.
   */
  String getDid() throws RemoteException;

  String getDidSecondary() throws RemoteException;

  String getDidTertiary() throws RemoteException;

  boolean isSupported() throws RemoteException;
}
