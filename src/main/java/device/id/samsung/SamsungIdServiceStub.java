/*
 * Resolves a Binder to a SamsungIdService. Null stays null, a local object registered under the
 * interface token and implementing the interface is returned as is, and anything else gets a new
 * SamsungIdServiceProxy.
 */
package device.id.samsung;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class SamsungIdServiceStub extends Binder
    implements SamsungIdService {

  public static SamsungIdService asInterface(IBinder binder) {
    SamsungIdServiceProxy proxy = null;
    if (binder != null) {
      IInterface iin = binder.queryLocalInterface(
          "com.samsung.android.deviceidservice.IDeviceIdService");
      if (iin != null && iin instanceof SamsungIdService) {
        return (SamsungIdService) iin;
      }
      proxy = new SamsungIdServiceProxy(binder);
    }
    return proxy;
  }

  public static SamsungIdService getDefaultImpl() {
    return SamsungIdServiceProxy.defaultImpl;
  }
}
