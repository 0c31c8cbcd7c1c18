/*
 * Counts rendered frames and how many of them pass fixed time limits, shared through a singleton
 * that is created on first use. The inner InvocationHandler is meant to back a
 * java.lang.reflect.Proxy. When the proxied call is named onFrameMetricsAvailable, it reads frame
 * timings from android.view.FrameMetrics by reflection and raises the counters through the static
 * increment helpers. The constructor also starts a dedicated HandlerThread, whose looper backs the
 * public handler field.
 */
package com.talnero.base.util;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.fragment.app.FragmentActivity;

import app.common.ConfigStore;
import app.common.AppContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class SlowRenderingCollector {
    public Handler handler;
    public static SlowRenderingCollector instance;

    /**
     * Running tallies written by the invocation handler. Each over* count is a subset of
     * totalFrames, because a frame reaches the threshold checks only after totalFrames has been
     * raised.
     */
    public int totalFrames = 0, over700msFrames = 0, over16msFrames = 0,
            over24msFrames = 0, over8msFrames = 0, over12msFrames = 0, over3msFrames = 0;

    public SlowRenderingCollector() {
        HandlerThread thread = new HandlerThread("SlowRenderingCollectorThread");
        // The thread is started before getLooper is asked for, so the Handler is bound to a
        // running looper on that background thread.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Each increment helper returns the value from before the increment, as postfix ++ does; a
     * count of 4 returns 4 and leaves 5.
     */
    public static int incrementTotalFrames(SlowRenderingCollector collector) {
        return collector.totalFrames++;
    }

    public static int incrementOver700msFrames(SlowRenderingCollector collector) {
        return collector.over700msFrames++;
    }

    public static int incrementOver16msFrames(SlowRenderingCollector collector) {
        return collector.over16msFrames++;
    }

    public static int incrementOver24msFrames(SlowRenderingCollector collector) {
        return collector.over24msFrames++;
    }

    public static int incrementOver8msFrames(SlowRenderingCollector collector) {
        return collector.over8msFrames++;
    }

    public static int incrementOver12msFrames(SlowRenderingCollector collector) {
        return collector.over12msFrames++;
    }

    public static int incrementOver3msFrames(SlowRenderingCollector collector) {
        return collector.over3msFrames++;
    }

    /**
     * Created on the first call and returned unchanged on every later call.
     */
    public static SlowRenderingCollector getInstance() {
        if (instance == null) {
            instance = new SlowRenderingCollector();
        }
        return instance;
    }

    public void disableAnalyticsForActivity(FragmentActivity activity) {
        // Returns early below API level N, the level at which FrameMetrics becomes available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        ConfigStore.getBoolean(AppContext.getContext(), "slow_rendering_analytics_enable", false);
    }

    public void disableAnalyticsForScreen(String screen) {
        if (!screen.equals("MainActivity")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConfigStore.getBoolean(AppContext.getContext(), "slow_rendering_analytics_enable", false);
        }

    }

    public void disableAnalytics() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        ConfigStore.getBoolean(AppContext.getContext(), "slow_rendering_analytics_enable", false);
    }

    public class OnFrameMetricsAvailableListenerImpl implements InvocationHandler {

        public SlowRenderingCollector collector = SlowRenderingCollector.this;

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // Only this method name is acted on; any other call through the proxy skips the
                // block and still returns proxy.
                if ("onFrameMetricsAvailable".equals(method.getName())) {
                    Class frameMetricsCls = Class.forName("android.view.FrameMetrics");
                    // The FrameMetrics that is read is built through the constructor taking a
                    // FrameMetrics, from the second argument of the proxied call.
                    Constructor structStat = frameMetricsCls.getConstructor(frameMetricsCls);
                    Object frameMetrics = structStat.newInstance(args[1]);
                    Method getMetricMethod = frameMetricsCls.getMethod("getMetric", int.class);
                    // getMetric is called with plain integer indices, and its results are
                    // nanosecond durations, so the limits below are in nanoseconds too.
                    long total = (long) getMetricMethod.invoke(frameMetrics, 8);
                    long draw = (long) getMetricMethod.invoke(frameMetrics, 6);
                    long input = (long) getMetricMethod.invoke(frameMetrics, 1);
                    long anim = (long) getMetricMethod.invoke(frameMetrics, 3);
                    long sync = (long) getMetricMethod.invoke(frameMetrics, 7);
                    long layout = (long) getMetricMethod.invoke(frameMetrics, 5);
                    // A total of -1 skips the frame entirely, so it counts neither in totalFrames
                    // nor in any threshold counter.
                    if (total == -1) {
                        return proxy;
                    }
                    SlowRenderingCollector.incrementTotalFrames(collector);
                    // 700000000 ns is 700 ms and 16670000 ns is 16.67 ms, so a 20 ms frame raises
                    // over16msFrames but not over700msFrames.
                    if (total > 700000000) {
                        SlowRenderingCollector.incrementOver700msFrames(collector);
                    }
                    if (total > 16670000) {
                        SlowRenderingCollector.incrementOver16msFrames(collector);
                    }

                    // These four checks test separate timings rather than the total, so one frame
                    // can raise several counters. The layout limit of 3200000 ns is 3.2 ms.
                    if (input > 24000000) {
                        SlowRenderingCollector.incrementOver24msFrames(collector);
                    }
                    if (sync > 8000000) {
                        SlowRenderingCollector.incrementOver8msFrames(collector);
                    }
                    if (draw > 12000000) {
                        SlowRenderingCollector.incrementOver12msFrames(collector);
                    }
                    if (layout > 3200000) {
                        SlowRenderingCollector.incrementOver3msFrames(collector);
                    }
                }
            } catch (Exception e) {
            }
            return proxy;
        }
    }

}
