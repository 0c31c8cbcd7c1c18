/*
 * One shared instance reports the ro.kernel.qemu system property as a ConfigBundle value.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ConfigRoot implements ConfigBundle {
  private static ConfigRoot INSTANCE = new ConfigRoot();

  public static ConfigRoot getInstance() {
    return INSTANCE;
  }

  @Override
  public Object get() {
    // collectProfile files this under "emulator" in the "risk" section.
    return DeviceInfoCollector.getConfigRoot();
  }
}
