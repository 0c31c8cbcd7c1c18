/*
 * Stateless bundle where create() builds a fresh instance each time and get() returns whatever
 * DeviceInfoCollector.collectPlainData() produces.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

/**
 * Plain data provider.
 */

public final class PlainDataProvider implements ConfigBundle {

    private PlainDataProvider() {
    }

    public static PlainDataProvider create() {
        return new PlainDataProvider();
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectPlainData();
    }
}
