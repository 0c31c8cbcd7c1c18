/*
 * Delivers attribution tracker URLs and records each outcome. trackUrl expands macros with
 * TrackUrlBuilder.processUrl and walks the redirect chain with resolveTarget. It then reports the
 * result, duration and tracker host to StatsReporter. reportAction and reportUrls are one-try
 * wrappers around it, the latter looping on a TaskExecutor thread. buildParams and getActionName
 * are separate helpers, and the request timeouts come from CpiConfig.
 */
package ad.attribution;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import ad.AdData2;
import ad.stats.StatsReporter;
import ad.track.TrackUrlBuilder;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.log.Logger;
import incentive.tracking.DeviceSettings;
import san.ads.AdInfo;

/**
 * Sends attribution tracker URLs: one GET per URL with its macros filled, following at most 10
 * redirects by hand. A request counts as delivered when the chain ends in a 2xx answer or leads
 * to a non-http target (a market or app link).
 */
public class ActionParamBuilder {
    private static final String TAG = "AD.Attribution";
    public static final int MAX_REDIRECTS = 10;

    public interface UploadCallback {
        void onResult(boolean uploadSuccess);
    }

    /**
     * One attempt at a tracker URL for the given report kind; the result goes to stats.
     */
    public static boolean trackUrl(String url, String trackingId, AdInfo info, int retryCount, int tryCount, String adId) {
        // The elapsed time covers macro expansion and the whole redirect walk, in wall-clock
        // milliseconds.
        long start = System.currentTimeMillis();
        String target = TrackUrlBuilder.processUrl(url);
        // Only null from resolveTarget counts as failure; any returned target, including a market
        // link, counts as success.
        boolean success = resolveTarget(target, trackingId) != null;
        // Stats receive the original URL rather than the processed one, and receive the tracking
        // id only as a present-or-absent flag.
        StatsReporter.reportClickResult(info, getActionName(url), success ? "success" : "failed", retryCount,
                System.currentTimeMillis() - start, adId, !TextUtils.isEmpty(trackingId), url);
        // retryCount is 0-based, so reportAction logs "attempt 1/1".
        Logger.debug(TAG, info + " track " + target + " attempt " + (retryCount + 1) + "/" + tryCount + " -> " + success);
        return success;
    }

    /**
     * Sends a stored action (CPI add/activation) URL once.
     */
    public static boolean reportAction(String url, String deviceId, AdInfo info, String adId) {
        // The device id serves as the tracking id, so resolveTarget sends it as the X-Tracking-Id
        // header on every hop.
        return trackUrl(url, deviceId, info, 0, 1, adId);
    }

    /**
     * Sends each URL once, off the caller's thread; the callback gets true when all were delivered.
     */
    public static void reportUrls(final List<String> urls, final AdInfo info, final String adId, final UploadCallback callback) {
        TaskExecutor.getInstance().submit(new Task2("Track.Report") {
            @Override
            public void execute() {
                boolean allDelivered = true;
                // Every URL is tried even after one fails, and a single failure makes the whole
                // batch false. An empty list reports true.
                for (String url : urls) {
                    if (!trackUrl(url, null, info, 0, 1, adId)) {
                        allDelivered = false;
                    }
                }
                // The callback runs on the executor thread, not on the caller's thread.
                if (callback != null) {
                    callback.onResult(allDelivered);
                }
            }
        });
    }

    /**
     * The tracker's name: the host of the URL, or "" when it has none.
     */
    public static String getActionName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            // A relative or schemeless URL has no host and gives ""; a parse exception also gives
            // "".
            String host = Uri.parse(url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The CPI parameters of an ad as JSON: ids to match a later install with this click.
     */
    public static String buildParams(AdData2 adData) {
        try {
            JSONObject json = new JSONObject();
            // adData must be non-null, since a null ad throws here and the catch returns "". The
            // pkg key is added only when the ad has product data.
            json.put("ad_id", adData.getAdId());
            json.put("placement_id", adData.getPlacementId());
            json.put("cid", adData.getCid());
            json.put("rid", adData.getRid());
            json.put("cpiparam", adData.getCpiParam());
            if (adData.getProductData() != null) {
                json.put("pkg", adData.getProductData().getPackageName());
            }
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Follows the URL's redirects and returns where the chain ends: the last http URL answered
     * with 2xx, or the first non-http target. Null when the chain fails or is too long.
     */
    public static String resolveTarget(String url, String trackingId) {
        String current = url;
        // hop runs from 0 to MAX_REDIRECTS, which allows up to 11 requests: the first plus 10
        // redirects. An 11th redirect leaves the loop and returns null.
        for (int hop = 0; hop <= MAX_REDIRECTS; hop++) {
            if (TextUtils.isEmpty(current)) {
                return null;
            }
            if (!current.startsWith("http://") && !current.startsWith("https://")) {
                // A market or app link: the chain has reached its target.
                return current;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(current).openConnection();
                // Redirects are followed by hand, so every hop gets the same timeouts and headers.
                // A Location with a non-http scheme is then returned at the top of the next pass
                // rather than requested.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(CpiConfig.getTimeout());
                connection.setReadTimeout(CpiConfig.getTimeout());
                String userAgent = DeviceSettings.getUserAgent();
                if (!TextUtils.isEmpty(userAgent)) {
                    connection.setRequestProperty("User-Agent", userAgent);
                }
                if (!TextUtils.isEmpty(trackingId)) {
                    connection.setRequestProperty("X-Tracking-Id", trackingId);
                }
                int status = connection.getResponseCode();
                // A 2xx answer ends the chain at the URL that received it.
                if (status >= 200 && status < 300) {
                    return current;
                }
                if (status >= 300 && status < 400) {
                    String location = connection.getHeaderField("Location");
                    // A 3xx answer without a Location header fails the chain.
                    if (TextUtils.isEmpty(location)) {
                        return null;
                    }
                    // Relative locations resolve against the current URL; app links are kept as given.
                    current = location.contains("://") ? location : new URL(new URL(current), location).toString();
                    continue;
                }
                // Any other status, such as 1xx, 4xx or 5xx, fails the chain.
                return null;
            } catch (Exception e) {
                Logger.debug(TAG, "track failed " + current + ": " + e);
                return null;
            } finally {
                // The finally block runs before continue, so each hop's connection is closed
                // before the next one opens.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return null;
    }
}
