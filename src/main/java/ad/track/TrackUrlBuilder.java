/*
 * Static helpers for tracker URLs. Macro replacement is delegated to UrlMacros, market detection
 * is a plain string test, and package extraction parses the link's id query parameter.
 */
package ad.track;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import app.storage.RetryRecord;
import incentive.tracking.UrlMacros;

/**
 * Tracker and target URLs of ad clicks: macro filling ({GAID}, {ANDROID_ID}, {clickid}, …) and
 * telling market links (the end of a click's redirect chain) apart.
 */
public class TrackUrlBuilder {

    /**
     * A Play store link: market:// or an http(s) play.google.com/store page.
     */
    public static boolean isMarketUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("market://") || url.contains("play.google.com/store");
    }

    /**
     * The end of a click-tracking redirect chain: the market page the ad leads to.
     */
    public static boolean isTrackUrl(String url) {
        // Same test as isMarketUrl: a redirect chain counts as finished once it reaches a market
        // link.
        return isMarketUrl(url);
    }

    /**
     * Fills the URL's macros with device and run-time values.
     */
    public static String processUrl(String url) {
        return UrlMacros.replaceMacros(url);
    }

    /**
     * Fills the macros of a web ad's inline tag (HTML or script) the same way.
     */
    public static String build(String jsTag) {
        return processUrl(jsTag);
    }

    /**
     * The market package a link names (its "id" parameter), or null.
     */
    public static String getPackageName(String url) {
        if (!isMarketUrl(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter("id");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The URLs a stored retry record holds (trackData is a JSON array of URLs), macros filled when
     * process is true.
     */
    public static List<String> buildUrls(RetryRecord record, String trackData, boolean process) {
        List<String> urls = new ArrayList<>();
        if (TextUtils.isEmpty(trackData)) {
            return urls;
        }
        try {
            JSONArray array = new JSONArray(trackData);
            for (int i = 0; i < array.length(); i++) {
                String url = array.optString(i);
                // Empty entries are dropped, so the list can be shorter than the array.
                if (!TextUtils.isEmpty(url)) {
                    urls.add(process ? processUrl(url) : url);
                }
            }
        } catch (Exception ignored) {
        }
        return urls;
    }
}
