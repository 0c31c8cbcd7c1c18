/*
 * Wraps a Context in a ConfigBundle whose get() defers to DeviceInfoCollector.getContextDetails,
 * so the lookup runs on each call rather than when the provider is created.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ContextDetailsProvider implements ConfigBundle {

	private Context context;

	private ContextDetailsProvider(Context context){
		this.context = context;
	}

	public static ContextDetailsProvider create(Context context) {
		return new ContextDetailsProvider(context);
	}

	@Override
	public Object get() {
		return DeviceInfoCollector.getContextDetails(context);
	}
}
