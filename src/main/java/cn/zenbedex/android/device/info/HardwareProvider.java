/*
 * One shared instance reports hardware name, processor line and core count from /proc/cpuinfo and
 * Build.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class HardwareProvider implements ConfigBundle {
  private static HardwareProvider INSTANCE = new HardwareProvider();

  public static HardwareProvider getInstance() {
    return INSTANCE;
  }

  @Override
  public Object get() {
    // collectProfile reads this into the bean's cpuInfo field.
    return DeviceInfoCollector.getHardwareInfo();
  }
}
