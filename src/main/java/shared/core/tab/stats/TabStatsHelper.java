/*
 * Adds up a page's on-screen time over start/pause pairs and records which tabs it showed, then
 * reports both in stop(). start() sets running and the resume mark. pause() adds the elapsed span
 * to visibleMs and zeroes the mark, so a second pause adds nothing. stop() closes the open span,
 * clears running and sends one event listing the tabs in first-shown order. Every method holds the
 * instance lock.
 */
package shared.core.tab.stats;

import android.content.Context;

import com.talnero.stats.StatsInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.common.AppContext;
import framework.base.utils.stats.StatsUtil;

/**
 * Stats of a page with channel tabs: the time the page was in use and the tabs shown. It counts
 * the time from start() to the first pause() (or to stop()); stop() reports
 * "&lt;prefix&gt;_page_duration" with the page, the time in ms and the tabs shown.
 */
public class TabStatsHelper {

    private final String prefix;
    private final String page;
    /**
     * LinkedHashMap keeps the tabs in the order they were first seen, and that order is what the
     * "tabs" parameter shows.
     */
    private final Map<String, StatsInfo> tabs = new LinkedHashMap<>();
    private long resumedAt;
    private long visibleMs;
    private boolean running;
    private boolean leftByFinish;

    public TabStatsHelper(String prefix, String page) {
        this.prefix = prefix;
        this.page = page;
    }

    public synchronized void start() {
        running = true;
        resumedAt = System.currentTimeMillis();
    }

    /**
     * The page left the screen; finishing: the activity is finishing (the user left the page).
     */
    public synchronized void pause(boolean finishing) {
        // resumedAt is 0 after a pause, so a repeated pause, or a stop without a new start, adds
        // no time.
        if (running && resumedAt > 0) {
            visibleMs += System.currentTimeMillis() - resumedAt;
        }
        resumedAt = 0;
        // The most recent caller's flag wins, and stop() reuses it.
        leftByFinish = finishing;
    }


    public synchronized void stop() {
        if (!running) {
            return;
        }
        // Passes the stored flag back in, so closing the open span does not change how the page
        // was recorded as left; e.g. start at 1000 and stop at 4000 with no pause gives visibleMs
        // 3000.
        pause(leftByFinish);
        running = false;
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("duration", String.valueOf(visibleMs));
        // Set.toString formats the keys, e.g. "[news, video]".
        params.put("tabs", String.valueOf(tabs.keySet()));
        params.put("finish", String.valueOf(leftByFinish));
        Context context = AppContext.getContext();
        // Without an application context no event is sent, but running is already false, so a
        // later stop() returns early and the span is not reported.
        if (context != null) {
            StatsUtil.reportEvent(context, prefix + "_page_duration", params);
        }
    }

    public synchronized void onTabShowed(String tabId) {
        getStatsInfo(tabId).markShown(System.currentTimeMillis());
    }

    public synchronized StatsInfo getStatsInfo(String tabId) {
        StatsInfo info = tabs.get(tabId);
        if (info == null) {
            // The entry is created and kept on first lookup, so any getStatsInfo call also puts
            // that tab into the report.
            info = new StatsInfo(tabId);
            tabs.put(tabId, info);
        }
        return info;
    }

    public synchronized long getVisibleMs() {
        return visibleMs;
    }
}
