/*
 * Shares one eagerly built instance whose get() returns DeviceInfoCollector.getDefaultInfo() on
 * each call and needs no Context.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class DefaultInfoProvider implements ConfigBundle {

	private static DefaultInfoProvider instance = new DefaultInfoProvider();

	public static DefaultInfoProvider getInstance() {
		return instance;
	}

	@Override
	public Object get() {
		return DeviceInfoCollector.getDefaultInfo();
	}
}
