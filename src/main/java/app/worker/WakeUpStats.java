/*
 * Reports an "Alive_WakeUp" stats event that names the portal that woke the app. It adds an
 * optional cause, the device ad id, and whether this is the first report in the process.
 */
package app.worker;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import com.talnero.core.utils.device.DeviceHelper;

import app.common.AppContext;
import app.common.ConfigStore;
import framework.base.utils.stats.StatsUtil;
import app.log.Logger;

public class WakeUpStats {

    /**
     * Read once at class load, so later config changes apply only after the process restarts.
     */
    public static final boolean statsWakeupEnabled = ConfigStore.getBoolean(AppContext.getContext(),"allow_stats_wakeup",true);
    public static AtomicBoolean coldBootFlag = new AtomicBoolean(false);

    public static void reportWakeUp(Context context, String portal, String cause) {
        if (!statsWakeupEnabled || TextUtils.isEmpty(portal)) {
            return;
        }
        // Only the first call in the process wins the compare-and-set, so cold_boot is "true" once
        // and "false" afterwards.
        boolean coldBoot = coldBootFlag.compareAndSet(false, true);
        HashMap<String, String> eventInfo = new HashMap<>();
        eventInfo.put("cold_boot", Boolean.toString(coldBoot));
        eventInfo.put("portal", portal);
        eventInfo.put("gaid", DeviceHelper.getGAID(context));
        if (!TextUtils.isEmpty(cause)) {
            eventInfo.put("cause", cause);
        }
        Logger.info("WakeUpStats","#onEvent[Alive_WakeUp]  Info = "+eventInfo.toString());
        StatsUtil.reportEvent(context, "Alive_WakeUp", eventInfo);
    }
}
