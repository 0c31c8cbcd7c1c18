/*
 * Starts the stats library: initSdk passes the context and key to the StatsManager singleton under
 * the class lock, and initBasicStats starts it with one BASIC item named "basics".
 */
package app.config2;

import android.content.Context;

import lib.core.base.check.Preconditions;
import lib.stats.StatItem;
import lib.stats.StatsManager;

import java.util.ArrayList;
import java.util.List;

public class StatsInitializer {

    public synchronized static void initSdk(Context context, String key) {
        StatsManager.getInstance().init(context, key);
    }

    public static void initBasicStats(Context context) {
        List<StatItem> statItems = new ArrayList<>();
        StatItem item = new StatItem("basics", StatItem.BASIC);
        statItems.add(item);

        StatsManager manager = StatsManager.getInstance();
        Preconditions.checkNotNull(manager);
        manager.start(context, statItems);
    }

}
