/*
 * Stateless bundle whose private constructor forces use of create(); get() returns the result of
 * DeviceInfoCollector.collectSimpleInfo(), which takes no arguments.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

/**
 * Device simple collector.
 */
public final class SimpleInfoProvider implements ConfigBundle {

    private SimpleInfoProvider() {
    }

    public static SimpleInfoProvider create() {
        return new SimpleInfoProvider();
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectSimpleInfo();
    }
}
