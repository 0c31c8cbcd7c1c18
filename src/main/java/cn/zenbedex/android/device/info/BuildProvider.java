/*
 * One shared instance hands the collector's Build-field JSON to whoever reads it as a
 * ConfigBundle.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class BuildProvider implements ConfigBundle {
  private static BuildProvider INSTANCE = new BuildProvider();

  public static BuildProvider getInstance() {
    return INSTANCE;
  }

  @Override
  public Object get() {
    // collectProfile stores this result under the "build" key.
    return DeviceInfoCollector.getBuildInfo();
  }
}
