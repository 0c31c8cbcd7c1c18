/*
 * Runs the "HighPriority" background job: when either flag from NetUtils.getNetworkState is true,
 * it flushes the bridge, syncs cloud config and sends a start stat, and then, whether or not it is
 * online, it initializes the bridge action and refreshes and reloads the cache. The portal tag is
 * always "worker-" plus the input "from".
 */
package com.brivatix.core.worker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import ads.loader.CloudConfigManager;
import app.bridge.BridgeFacade;
import base.cache.CacheHolder;
import app.common.AppContext;
import com.talnero.core.net.NetUtils;
import app.stats2.StatsManager;

public class HighPriorityWork extends MWorker {

    public HighPriorityWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, "HighPriority", workerParams);
    }


    private static void reportWorker(String from) {
        String portal = "worker-" + from;
        if (!TextUtils.equals(from, "EXIT")) {
            //只有退出时不上报
            BridgeFacade.flush(AppContext.getContext());
            CloudConfigManager.getInstance().syncPortalNow(portal);
        }
        // The start notice is sent even for "EXIT". A null "from" becomes "worker-null" and does
        // not equal "EXIT", so reporting proceeds.
        StatsManager.notifyStart(AppContext.getContext(), portal);
    }

    public static void runWork(Context context, String from) {
        Pair<Boolean, Boolean> netState = NetUtils.getNetworkState(context);
        // Either flag being true is enough. When both are false only the reporting is skipped, and
        // runAction still runs.
        if (netState.first || netState.second) {
            reportWorker(from);
        }
        runAction(from);
    }

    private static void runAction(String from) {
        BridgeFacade.initAction();
        from = "worker-" + from;
        CacheHolder.getInstance().refresh();
        CacheHolder.getInstance().load(from, false);
    }

    @NonNull
    @Override
    public Result performWork() {
        try {
            String from = getInputData().getString("from");
            runWork(getApplicationContext(), from);
        } catch (Exception ignored) {
        }
        return Result.success();
    }
}
