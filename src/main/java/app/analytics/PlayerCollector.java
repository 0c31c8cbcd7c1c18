/*
 * Reports playback events as Prometheus metrics pushed to a Pushgateway. Each report method
 * returns early when stats are disabled in PlayerSdk or the item is null. Otherwise it builds a
 * label map from the app id and the item's id, url and session id, then hands it to
 * sendCounterEvent or sendGaugeEvent. Those queue a task that builds a new registry holding one
 * metric and pushes it under the job "qzplayer", with the labels as the grouping key. No state is
 * kept between calls.
 */
package app.analytics;

import android.util.Log;

import app.PlayerSdk;
import app.media.player.item.PlaybackItem;
import framework.base.utils.env.thread.ThreadUtil;
import io.prometheus.client.CollectorRegistry;
import io.prometheus.client.Counter;
import io.prometheus.client.Gauge;
import io.prometheus.client.exporter.PushGateway;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PlayerCollector {

    /**
     * Runs on a background thread, so it returns before anything is sent. The Pushgateway address
     * is the PlayerSdk setting. An IOException is only
     * logged and the event is dropped.
     */
    public static void sendCounterEvent(final String eventName, final Map<String, String> extObject) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new registry per call means the counter is never accumulated locally:
                    // every push carries the value 1 for its name and labels.
                    CollectorRegistry stats = new CollectorRegistry();
                    // eventName must be a valid Prometheus metric name for build to accept it.
                    Counter counter = Counter.build(eventName, "custom counter event").create();
                    counter.inc();
                    counter.register(stats);

                    PushGateway client = new PushGateway(PlayerSdk.getInstance().getPushGatewayAddress());
                    Map<String, String> params = new HashMap<>();
                    // A null map pushes with no extra labels; otherwise every entry is copied into
                    // params, which becomes the Pushgateway grouping key.
                    if (extObject != null) {
                        for (Map.Entry<String, String> obj : extObject.entrySet()) {
                            params.put(obj.getKey(), obj.getValue());
                        }
                    }
                    // pushAdd replaces only metrics of the same name within the group given by the
                    // job and these labels, leaving other metrics in that group in place.
                    client.pushAdd(stats, "qzplayer", params);
                    Log.i("PlayerCollector", "onCounterEvent:" + eventName + ",params:" + params.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("PlayerCollector", "Error:" + e.getMessage());
                }
            }
        });

    }

    /**
     * Same flow as sendCounterEvent, but pushes a gauge set to value, so a later push with the
     * same name and labels overwrites the earlier reading.
     */
    public static void sendGaugeEvent(final String eventName, final double value, final Map<String, String> extObject) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CollectorRegistry stats = new CollectorRegistry();
                    Gauge gauge = Gauge.build(eventName, "custom event").create();
                    gauge.set(value);
                    gauge.register(stats);

                    PushGateway client = new PushGateway(PlayerSdk.getInstance().getPushGatewayAddress());
                    Map<String, String> params = new HashMap<>();
                    if (extObject != null) {
                        for (Map.Entry<String, String> obj : extObject.entrySet()) {
                            params.put(obj.getKey(), obj.getValue());
                        }
                    }
                    client.pushAdd(stats, "qzplayer", params);
                    Log.i("PlayerCollector", "onGaugeEvent:" + eventName + ",value:" + value + ",params:" + params.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("PlayerCollector", "Error:" + e.getMessage());
                }
            }
        });

    }

    public static void reportFirstFrameRenderTime(long duration, PlaybackItem item) {
        // Checked first so that nothing is queued when stats are off.
        if (!PlayerSdk.getInstance().isStatsEnabled()) {
            return;
        }
        // A null item is dropped without any report.
        if (item == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appId", PlayerSdk.getInstance().getAppId());
        params.put("itemId", item.getItemId());
        params.put("url", item.getUrl());
        params.put("sessionId", item.getSessionId());
        // The long duration widens to the gauge's double, so 1500 is pushed as 1500.0 in whatever
        // unit the caller measured.
        sendGaugeEvent("player_first_frame_render_time", duration, params);
    }

    /**
     * A null error is still sent, as the text "null". It shows as "error=null" in
     * the log line.
     */
    public static void reportFailure(PlaybackItem item, String error) {
        if (!PlayerSdk.getInstance().isStatsEnabled()) {
            return;
        }
        if (item == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("itemId", item.getItemId());
        params.put("appId", PlayerSdk.getInstance().getAppId());
        params.put("url", item.getUrl());
        params.put("sessionId", item.getSessionId());
        params.put("error", String.valueOf(error));
        // Each failure pushes a counter of 1 labelled with this error text, so distinct errors
        // land in distinct groups.
        sendCounterEvent("player_failed", params);
    }

    /**
     * Same guards and labels as reportSuccess; only the counter name differs.
     */
    public static void reportStart(PlaybackItem item) {
        if (!PlayerSdk.getInstance().isStatsEnabled()) {
            return;
        }
        if (item == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appId", PlayerSdk.getInstance().getAppId());
        params.put("itemId", item.getItemId());
        params.put("url", item.getUrl());
        params.put("sessionId", item.getSessionId());
        sendCounterEvent("player_start", params);
    }

    public static void reportSuccess(PlaybackItem item) {
        if (!PlayerSdk.getInstance().isStatsEnabled()) {
            return;
        }
        if (item == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appId", PlayerSdk.getInstance().getAppId());
        params.put("itemId", item.getItemId());
        params.put("url", item.getUrl());
        params.put("sessionId", item.getSessionId());
        sendCounterEvent("player_success", params);
    }
}
