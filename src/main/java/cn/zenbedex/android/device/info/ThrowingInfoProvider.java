/*
 * Keeps one shared instance whose get() calls DeviceInfoCollector.getCheckedInfo with no try
 * block, so any Throwable it raises reaches the caller unchanged.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ThrowingInfoProvider implements ConfigBundle {

	private static ThrowingInfoProvider instance = new ThrowingInfoProvider();

	public static ThrowingInfoProvider getInstance() {
		return instance;
	}

	@Override
	public Object get() throws Throwable {
		return DeviceInfoCollector.getCheckedInfo();
	}
}
