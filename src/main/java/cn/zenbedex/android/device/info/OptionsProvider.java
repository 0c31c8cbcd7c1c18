/*
 * Wraps one Options value and hands it to DeviceInfoCollector.create on each get(), adapting that
 * call to ConfigBundle.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.binder.Options;
import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class OptionsProvider implements ConfigBundle {

    private Options options;

    private OptionsProvider(Options options) {
        this.options = options;
    }

    public static OptionsProvider create(Options options) {
        return new OptionsProvider(options);
    }

    @Override
    public Object get() throws Throwable {
        // The result is built anew per call, and any Throwable from create propagates.
        return DeviceInfoCollector.create(options);
    }
}
