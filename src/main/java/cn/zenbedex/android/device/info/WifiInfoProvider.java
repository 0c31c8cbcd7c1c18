/*
 * Follows the same shape as WifiBoundInfoProvider, but get() delegates to
 * DeviceInfoCollector.getWifiInfo, handing over the stored Context and caller-supplied WifiManager
 * on every call.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class WifiInfoProvider implements ConfigBundle {

	private final Context context;
	private final WifiManager wifiManager;

	/**
	 * The order of these assignments has no effect, since both final fields are set exactly once
	 * here.
	 */
	private WifiInfoProvider(Context context, WifiManager wifiManager){
		this.wifiManager = wifiManager;
		this.context = context;
	}

	public static WifiInfoProvider create(Context context, WifiManager wifiManager) {
		return new WifiInfoProvider(context, wifiManager);
	}

	@Override
	public Object get() {
		return DeviceInfoCollector.getWifiInfo(context, wifiManager);
	}
}
