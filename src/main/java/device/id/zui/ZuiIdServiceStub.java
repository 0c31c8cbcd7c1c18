/*
 * Maps a Binder to a ZuiIdService. Null gives null, a local implementation found under the
 * interface token is returned directly, and any other binder is wrapped in a new
 * ZuiIdServiceProxy.
 */
package device.id.zui;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ZuiIdServiceStub extends Binder implements ZuiIdService {

  public static ZuiIdService asInterface(IBinder obj) {
    ZuiIdService proxy = null;
    if (obj != null) {
      IInterface iin = obj.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
      if (iin != null && iin instanceof ZuiIdService) {
        return (ZuiIdService) iin;
      }
      proxy = new ZuiIdServiceProxy(obj);
    }
    return proxy;
  }

  public static ZuiIdService getDefaultImpl() {
    return ZuiIdServiceProxy.defaultImpl;
  }
}
