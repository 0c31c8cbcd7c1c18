/*
 * Provides the fallback interceptor. It does nothing when ready and answers with the device id.
 */
package base.core;

import framework.sdk.api.option.Interceptor;

import app.common.AppContext;
import com.talnero.core.utils.device.DeviceHelper;

/**
 * Used when the app sets no interceptor: the value is the device id.
 */
public class DefaultInterceptor implements Interceptor {
    @Override
    public void onReady() {
    }

    @Override
    public String getValue() {
        // The id is read again on every call, using AppContext's context.
        return DeviceHelper.getDeviceId(AppContext.getContext());
    }
}
