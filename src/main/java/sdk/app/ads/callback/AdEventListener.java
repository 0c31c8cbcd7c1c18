/*
 * Callback the app implements to receive each ad event as a name with string parameters, along
 * with a context.
 */
package sdk.app.ads.callback;

import android.content.Context;

import java.util.Map;

/**
 * Receives the app's ad events for the ad SDK's own analytics.
 */
public interface AdEventListener {
    void onEvent(Context context, String eventName, Map<String, String> params);
}
