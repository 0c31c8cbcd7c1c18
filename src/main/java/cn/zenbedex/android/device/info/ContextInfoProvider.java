/*
 * Holds a Context behind the ConfigBundle interface; each get() call passes it to
 * DeviceInfoCollector.getContextInfo, so nothing is computed until get() runs.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ContextInfoProvider implements ConfigBundle {

	private final Context context;

	private ContextInfoProvider(Context context){
		this.context = context;
	}

	public static ContextInfoProvider create(final Context context) {
		return new ContextInfoProvider(context);
	}

	@Override
	public Object get() {
		return DeviceInfoCollector.getContextInfo(context);
	}
}
