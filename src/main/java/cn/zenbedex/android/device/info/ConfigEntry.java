/*
 * One shared instance reports the VM's os.arch property as a ConfigBundle value.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ConfigEntry implements ConfigBundle {
  private static ConfigEntry INSTANCE = new ConfigEntry();

  public static ConfigEntry getInstance() {
    return INSTANCE;
  }

  @Override
  public Object get() {
    // collectProfile stores this result under the "arch" key.
    return DeviceInfoCollector.getConfigEntry();
  }
}
