/*
 * Passes connection callbacks to its owning ServiceBinder and turns any Throwable from
 * onServiceConnected into a failure report.
 */
package cn.zenbedex.android.binder.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ServiceConnectionAdapter implements ServiceConnection {
  public final ServiceBinder owner;

  public ServiceConnectionAdapter(ServiceBinder owner) {
    this.owner = owner;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    try {
      owner.onServiceConnected(name, service);
    } catch (Throwable t) {
      if (owner.listener != null) ServiceBinder.failBinding(owner);
    }
  }

  /**
   * Disconnection is ignored, so the owner is not told when the service goes away.
   */
  @Override
  public void onServiceDisconnected(ComponentName name) {
  }
}
