package base.core;

import android.content.Context;

import java.util.Map;

import framework.base.utils.stats.StatsUtil;
import sdk.app.ads.callback.AdEventListener;

/**
 * The app's ad event listener, preset by SdkConfig.createBuilder: hands each event to the app's
 * stats (StatsUtil).
 */
public class StatsEventListener implements AdEventListener {
    @Override
    public void onEvent(Context context, String eventName, Map<String, String> params) {
        StatsUtil.reportEvent(context, eventName, params);
    }
}
