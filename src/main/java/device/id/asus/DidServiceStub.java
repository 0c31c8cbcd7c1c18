/*
 * Turns a raw Binder into a DidService. A same-process object implementing the interface is
 * returned directly, any other binder is wrapped in DidServiceProxy, and null gives null.
 */
package device.id.asus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DidServiceStub extends Binder implements DidService {

  public static DidService asInterface(IBinder binder) {
    DidServiceProxy proxy = null;
    if (binder != null){
      IInterface iin = binder.queryLocalInterface(
          "com.asus.msa.SupplementaryDID.IDidAidlInterface");
      if (iin != null && iin instanceof DidService) {
        return (DidService) iin;
      }
      proxy = new DidServiceProxy(binder);
    }
    return proxy;
  }

  public static DidService getDefaultImpl(){
    return DidServiceProxy.defaultImpl;
  }

}
