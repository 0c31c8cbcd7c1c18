/*
 * Holds a Context and a caller-supplied WifiManager and passes both to
 * DeviceInfoCollector.getWifiBoundInfo each time get() runs, so no result is kept here.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class WifiBoundInfoProvider implements ConfigBundle {

	private final Context context;
	private final WifiManager wifiManager;

	private WifiBoundInfoProvider(Context context, WifiManager wifiManager){
		this.context = context;
		this.wifiManager = wifiManager;
	}

	/**
	 * The WifiManager comes from the caller; create() never looks it up from the Context.
	 */
	public static WifiBoundInfoProvider create(Context context, WifiManager wifiManager) {
		return new WifiBoundInfoProvider(context, wifiManager);
	}

	@Override
	public Object get() {
		return DeviceInfoCollector.getWifiBoundInfo(context, wifiManager);
	}
}
