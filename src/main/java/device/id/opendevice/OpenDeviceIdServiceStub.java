/*
 * Converts a Binder into an OpenDeviceIdService. It prefers a local object found under the
 * interface token, so in-process calls skip parceling, and otherwise wraps the binder in
 * OpenDeviceIdServiceProxy.
 */
package device.id.opendevice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class OpenDeviceIdServiceStub extends Binder
    implements OpenDeviceIdService {

  public static OpenDeviceIdService asInterface(IBinder binder) {
    OpenDeviceIdServiceProxy proxy = null;
    if (binder != null) {
      IInterface iin = binder.queryLocalInterface(
          "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
      if (iin != null && iin instanceof OpenDeviceIdService) {
        return (OpenDeviceIdService) iin;
      }
      proxy = new OpenDeviceIdServiceProxy(binder);
    }
    return proxy;
  }

  /**
   * Returns the proxy's static fallback, which is null unless assigned.
   */
  public static OpenDeviceIdService getDefaultImpl() {
    return OpenDeviceIdServiceProxy.defaultImpl;
  }
}
