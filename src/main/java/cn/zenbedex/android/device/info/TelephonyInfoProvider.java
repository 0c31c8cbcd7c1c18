/*
 * Pairs a Context with a caller-supplied TelephonyManager and hands both to
 * DeviceInfoCollector.getTelephonyInfo whenever get() is called; the provider fetches no system
 * service itself.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class TelephonyInfoProvider implements ConfigBundle {

	private final Context context;
	private final TelephonyManager telephonyManager;

	private TelephonyInfoProvider(Context context, TelephonyManager telephonyManager){
		this.context = context;
		this.telephonyManager = telephonyManager;
	}

	/**
	 * The caller must obtain the TelephonyManager; create() does not derive it from the Context.
	 */
	public static TelephonyInfoProvider create(Context context, TelephonyManager telephonyManager) {
		return new TelephonyInfoProvider(context, telephonyManager);
	}

	@Override
	public Object get() {
		return DeviceInfoCollector.getTelephonyInfo(context, telephonyManager);
	}
}
