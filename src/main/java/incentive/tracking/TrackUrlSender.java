package incentive.tracking;

import android.text.TextUtils;
import android.util.Log;

import app.ads.Task2;
import app.ads.TaskExecutor;
import app.wallpaper.EventLogger2;

import app.common.core.AdLogger;

import tracking.http.HttpResponse;
import tracking.http.HttpUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrackUrlSender {
    /**
     * Counts consecutive redirects in the current chain; it is reset to 0 when the chain ends in a
     * 200, another non-302 status, an exception, or the redirect limit.
     */
    public static int redirectCount = 0;

    // Redirects are followed through reportTrackUrl, at most 10 in a row.
    public static boolean sendTrack(String userAgent, String url, long currentTimeMillis, String adId) {
        try {
            Map headers = new HashMap();
            headers.put("User-Agent", userAgent);
            // Asks for 20000 ms timeouts with retry off, but ClientHolder keeps the settings of
            // whichever call first built the client.
            HttpResponse response = HttpUtil.getForTracker("TrackHelper", url, headers, null, 20000, 20000, false);
            int statusCode = response.getStatusCode();
            if (statusCode != 302) {
                if (statusCode != 200) {
                    redirectCount = 0;
                } else {
                    Log.d("IncentiveSDK", "trackurl====response.getStatusCode()=== 200");
                    redirectCount = 0;
                    return true;
                }
            } else {
                Log.d("IncentiveSDK", "trackurl====response.getStatusCode()=== 302");
                // Only the first Location entry is used, and a redirect back to the same URL is
                // not followed, which stops a direct self-loop.
                List list = (List) response.getHeaders().get("Location");
                if (list != null && !TextUtils.equals((CharSequence) list.get(0), url)) {
                    // attempts is the count before this redirect: starting from 0, redirects one
                    // to ten are followed and the eleventh (attempts = 10) ends the chain with
                    // false.
                    int attempts = redirectCount;
                    redirectCount = attempts + 1;
                    if (attempts >= 10) {
                        redirectCount = 0;
                        return false;
                    }
                    return reportTrackUrl((String) list.get(0), adId);
                }
            }
            return false;
        } catch (Exception e) {
            redirectCount = 0;
            Log.d("IncentiveSDK", "trackurl====response.getStatusCode()==异常= ");
            return false;
        }
    }

    public static void reportTrackUrlAsync(final String url, final String adId) {
        TaskExecutor.getInstance().submit(new Task2() {
            @Override
            public void execute() {
                TrackUrlSender.reportTrackUrl(url, adId);
            }
        });
    }

    public static void reportTrackResultAsync(final String url, final String pkgName, final String adId, final String installType) {
        TaskExecutor.getInstance().submit(new Task2() {
            @Override
            public void execute() {
                // Runs the whole redirect chain on the executor thread, then logs its outcome as
                // the string "true" or "false".
                boolean reportTrackUrl = TrackUrlSender.reportTrackUrl(url, adId);
                LinkedHashMap params = new LinkedHashMap();
                params.put("pkg_name", pkgName);
                params.put("result", "" + reportTrackUrl);
                params.put("install_type", installType);
                EventLogger2.logEventWithMap("/H5/tasklist/gettrack", "result_content", params);
            }
        });
    }

    public static boolean reportTrackUrl(String url, String adId) {
        AdLogger.debug("IncentiveSDK", "reportTrackUrlWithUA: url = " + url + ",adId = " + adId);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String userAgent = DeviceSettings.getUserAgent();
        long currentTimeMillis = System.currentTimeMillis();
        url = UrlMacros.replaceMacros(url);
        if (url.startsWith("market://")) {
            url = url.replace("market://", "https://play.google.com/store/apps/");
        }
        return sendTrack(userAgent, url, currentTimeMillis, adId);
    }

    public static void reportClickUrls(List<String> clickUrls, String adId, String viewId) {
        for (int i = 0; i < clickUrls.size(); i++) {
            AdLogger.debug("IncentiveSDK", "#trackReportClick clickUrl" + i + "=" + ((String) clickUrls.get(i)));
            // __VIEWID__ is filled in for each URL before it is queued, and each URL is submitted
            // as a separate task.
            String replaceViewId = UrlMacros.replaceViewId((String) clickUrls.get(i), viewId);
            reportTrackUrlAsync(replaceViewId, adId);
        }
    }
}
