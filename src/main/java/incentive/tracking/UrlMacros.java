/*
 * Expands placeholder tokens in tracking URLs into live values such as the current time, device
 * identifiers, a random click id and the OS release. Each token is checked in an all-upper and an
 * all-lower spelling, and both spellings receive the same value in one call. replaceViewId is a
 * separate step for the __VIEWID__ token, which replaceMacros leaves alone.
 */
package incentive.tracking;

import android.os.Build;
import android.text.TextUtils;

import com.talnero.core.utils.device.DeviceHelper;
import com.telvolor.wallpaper.widget.report.DeviceUtils;

import app.common.AppContext;
import lannerex.id.LannerexIdHelper;

import java.util.UUID;

public class UrlMacros {
    public static String replaceViewId(String url, String viewId) {
        return replaceIfPresent(url, "__VIEWID__", viewId);
    }

    // Substitutes {MACRO} placeholders (upper- or lower-case) with runtime and device values.
    public static String replaceMacros(String url) {
        String value;
        // A null or empty URL is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("{TIMESTAMP}") || url.contains("{timestamp}")) {
                // The value is taken once per call, so every occurrence in the URL carries the
                // same millisecond stamp.
                value = String.valueOf(System.currentTimeMillis());
                url = url.replace("{TIMESTAMP}", value).replace("{timestamp}", value);
            }
            if (url.contains("{GAID}") || url.contains("{gaid}")) {
                value = DeviceHelper.getGAID(AppContext.getContext());
                // When an identifier lookup gives null or empty, the placeholder is left in the
                // URL as literal text rather than removed.
                if (!TextUtils.isEmpty(value)) {
                    url = url.replace("{GAID}", value).replace("{gaid}", value);
                }
            }
            if (url.contains("{ANDROIDID}") || url.contains("{androidid}")) {
                value = DeviceUtils.getAndroidId(AppContext.getContext());
                if (!TextUtils.isEmpty(value)) {
                    url = url.replace("{ANDROIDID}", value).replace("{androidid}", value);
                }
            }
            // Same lookup as the {ANDROIDID} block; the underscore spelling is a separate token
            // with its own check.
            if (url.contains("{ANDROID_ID}") || url.contains("{android_id}")) {
                value = DeviceUtils.getAndroidId(AppContext.getContext());
                if (!TextUtils.isEmpty(value)) {
                    url = url.replace("{ANDROID_ID}", value).replace("{android_id}", value);
                }
            }
            if (url.contains("{LANNEREX_ID}") || url.contains("{lannerex_id}")) {
                value = LannerexIdHelper.getLannerexId();
                if (!TextUtils.isEmpty(value)) {
                    url = url.replace("{LANNEREX_ID}", value).replace("{lannerex_id}", value);
                }
            }
            if (url.contains("{DEVICE_ID}") || url.contains("{device_id}")) {
                value = DeviceHelper.getDeviceId(AppContext.getContext());
                if (!TextUtils.isEmpty(value)) {
                    url = url.replace("{DEVICE_ID}", value).replace("{device_id}", value);
                }
            }
            if (url.contains("{clickid}") || url.contains("{CLICKID}")) {
                // A new random UUID is made on each call, so two expansions of the same URL carry
                // different click ids.
                value = UUID.randomUUID().toString();
                url = url.replace("{clickid}", value).replace("{CLICKID}", value);
            }
            if (url.contains("{os_version}") || url.contains("{OS_VERSION}")) {
                // Replaced without an empty check, e.g. {os_version} becomes 13 on a device whose
                // release string is 13.
                value = Build.VERSION.RELEASE;
                url = url.replace("{os_version}", value).replace("{OS_VERSION}", value);
            }
        }
        return url;
    }

    public static String replaceIfPresent(String text, String target, String replacement) {
        // Replaces only when target and replacement are both non-empty and text contains target;
        // otherwise text is returned as given. text must be non-null whenever both of those are
        // non-empty, since contains is then called on it.
        if (!(TextUtils.isEmpty(target) || TextUtils.isEmpty(replacement) || !text.contains(target))) {
            text = text.replace(target, replacement);
        }
        return text;
    }
}
