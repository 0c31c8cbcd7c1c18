/*
 * Static helpers that join strings with underscores, read the network name and build a cache key
 * from a source.
 */
package app.video.util;

import android.text.TextUtils;

import com.talnero.core.net.NetworkStatus;
import com.talnero.siplayer.source.VideoSource;

import app.media.player.helper.SourceHelper;
import app.common.AppContext;

public class SourceUtils {

    public static String joinWithUnderscore(String[] parts) {
        // Null or empty input gives null; {"a","b"} gives "a_b".
        if (parts == null || parts.length < 1)
            return null;

        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            result.append(part);
            result.append('_');
        }
        // Removes the underscore left after the last part.
        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }

    public static String getNetworkName() {
        return NetworkStatus.getNetworkStatus(AppContext.getContext()).getNetworkName();
    }

    public static String buildCacheKey(VideoSource source) {
        String cacheKey = SourceHelper.getCacheKey(source);
        String sign = SourceHelper.getSign(source);
        // No cache key gives null, no sign gives the key alone, key "k" with sign "s" gives "k_s".
        return TextUtils.isEmpty(cacheKey) ? null : (TextUtils.isEmpty(sign) ? cacheKey : cacheKey + "_" + sign);
    }
}
