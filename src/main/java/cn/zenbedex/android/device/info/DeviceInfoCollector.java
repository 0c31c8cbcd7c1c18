package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.provider.ConfigBundle;

public final class DeviceInfoCollector implements ConfigBundle {

  /**
   * Private, so instances come only from getInstance.
   */
  private DeviceInfoCollector() {}

  // Unlike the other providers, a fresh instance is returned on every call.
  public static DeviceInfoCollector getInstance() {
    return new DeviceInfoCollector();
  }

  @Override
  public Object get() {
    // No fields, so separate instances all behave the same.
    return DeviceInfoReader.getDeviceInfo();
  }
}
