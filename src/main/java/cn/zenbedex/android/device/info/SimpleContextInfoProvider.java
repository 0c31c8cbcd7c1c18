/*
 * Binds a Context to a ConfigBundle; get() forwards it to DeviceInfoCollector.getSimpleContextInfo
 * on every call, so the provider itself keeps no result between calls.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class SimpleContextInfoProvider implements ConfigBundle {

	private Context context;

	private SimpleContextInfoProvider(Context context){
		this.context = context;
	}

	public static SimpleContextInfoProvider create(Context context) {
		return new SimpleContextInfoProvider(context);
	}

	@Override
	public Object get() {
		return DeviceInfoCollector.getSimpleContextInfo(context);
	}
}
