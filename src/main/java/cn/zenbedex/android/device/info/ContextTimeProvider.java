/*
 * Wraps one Context and reports when this app was first installed, read through the package
 * manager.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ContextTimeProvider implements ConfigBundle {
  private final Context context;

  /**
   * Private; create is the way to build one.
   */
  private ContextTimeProvider(Context context) {
    this.context = context;
  }

  @Override
  public Object get() throws Throwable {
    // Delegates to getTime; collectProfile stores the result under "installTime".
    return getTime();
  }

  public Long getTime() {
    return DeviceInfoCollector.getContextTime(context);
  }

  public static ContextTimeProvider create(Context context) {
    return new ContextTimeProvider(context);
  }
}
