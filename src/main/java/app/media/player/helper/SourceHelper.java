/*
 * Wraps VideoSource reads and a few writes in static null-safe helpers, so callers can pass a
 * missing source without checking it first. A null source yields a fixed fallback: false for
 * tests, 0 for numbers, an empty string for most text, unknown for the source type and provider,
 * and null for backup URLs and the source name. With a source present, values come straight from
 * the VideoSource getters, except where a method compares, bounds or chooses among them.
 */
package app.media.player.helper;

import android.text.TextUtils;

import com.talnero.siplayer.helper.LoadSourceStrategy;
import com.talnero.siplayer.source.VideoSource;

import app.video.model.AltSource;
import app.video.model.SourceHolder;

/**
 * Helper utilities for VideoSource
 */
public class SourceHelper {

    public static boolean isOnline(VideoSource source) {
        return source != null && source.isOnline();
    }

    public static boolean isLocal(VideoSource source) {
        // Compares the load source with the LOCAL strategy's string form; TextUtils.equals treats
        // a null against a non-null string as unequal, so a source with no load source is not
        // local.
        return source != null
                && TextUtils.equals(LoadSourceStrategy.LOCAL.toString(), source.getLoadSource());
    }

    public static boolean isPreview(VideoSource source) {
        return source != null && source.isPreview();
    }
    
    public static boolean isMuted(VideoSource source) {
        return source != null && source.isMuted();
    }
    
    /**
     * Uses the same string comparison as isLocal, against CACHED_SPLASH.
     */
    public static boolean isCachedSplash(VideoSource source) {
        return source != null
                && TextUtils.equals(LoadSourceStrategy.CACHED_SPLASH.toString(), source.getLoadSource());
    }

    /**
     * True if the source type equals any listed code: matchesAny(s, 1, 3) is true for type 3 and
     * false for type 2; with no codes passed the loop never runs and the result is false.
     */
    public static boolean matchesAny(VideoSource source, int... types) {
        if (source == null) {
            return false;
        }
        for (int type : types) {
            if (type == source.getType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null source is skipped silently; otherwise the label is set on whatever getStatsInfo
     * returns.
     */
    public static void applyLabel(String label, VideoSource source) {
        if (source != null) {
            source.getStatsInfo().setLabel(label);
        }
    }

    /**
     * Set video dimensions
     * @param source Video source
     * @param width Video width
     * @param height Video height
     */
    public static void setDimensions(VideoSource source, int width, int height) {
        // Width and height are written together only when the source exists; a null source changes
        // nothing and raises no error.
        if (source != null) {
            source.getVideoSize().setWidth(width);
            source.getVideoSize().setHeight(height);
        }
    }

    public static String getId(VideoSource source) {
        return (source == null) ? "" : source.getId();
    }

    public static String getCacheKey(VideoSource source) {
        return (source == null) ? "" : source.getSourceKey();
    }

    public static String getSign(VideoSource source) {
        return (source == null) ? "" : source.getSign();
    }

    /**
     * Falls back to the word unknown, not an empty string; getProvider follows the same rule.
     */
    public static String getSourceType(VideoSource source) {
        return (source == null) ? "unknown" : source.getSourceType();
    }

    public static long getDuration(VideoSource source) {
        return (source == null) ? 0 : source.getDuration();
    }

    public static String getTitle(VideoSource source) {
        return (source == null) ? "" : source.getTitle();
    }

    /**
     * Unlike most getters here, returns null for a null source, so callers looping over the array
     * must check for null.
     */
    public static String[] getBackupUrls(VideoSource source) {
        return (source == null) ? null : source.getBackupUrls();
    }

    public static String getPlayItemUrl(VideoSource source) {
        // Checks the play item too, so both a missing source and a source without a play item give
        // an empty string.
        if (source != null && source.getPlayItem() != null) {
            return source.getPlayItem().getUrl();
        }
        return "";
    }

    public static String getLocalPath(VideoSource source) {
        return (source == null) ? "" : source.getLocalPath();
    }

    public static String getLoadSource(VideoSource source) {
        return (source == null) ? "" : source.getLoadSource();
    }

    public static int getResolution(VideoSource source) {
        return (source == null) ? 0 : source.getResolution();
    }

    public static String getAction(VideoSource source) {
        return (source == null) ? "" : source.getAction();
    }

    public static String getProvider(VideoSource source) {
        return (source == null) ? "unknown" : source.getProvider();
    }

    public static String getCategory(VideoSource source) {
        return (source == null) ? "" : source.getCategory();
    }

    public static String getPageId(VideoSource source) {
        return (source == null) ? "" : source.getPageId();
    }

    public static String getReferrer(VideoSource source) {
        return (source == null) ? "" : source.getReferrer();
    }

    public static String getSessionId(VideoSource source) {
        return (source == null) ? "" : source.getSessionId();
    }

    public static float getAspectRatio(VideoSource source) {
        return (source == null) ? 0 : source.getAspectRatio();
    }

    public static String getFormat(VideoSource source) {
        return (source == null) ? "" : source.getFormat();
    }

    /**
     * Returns null, not an empty string, when there is no source; getName returns an empty string
     * for the same input.
     */
    public static String getSourceName(VideoSource source) {
        if (source == null) {
            return null;
        }
        // Tested first, so whenever this check passes the AltSource and SourceHolder branches are
        // never reached and the name comes from VideoSource.getName.
        if (source.isInstanceOf(VideoSource.class)) {
            return source.getName();
        }
        if (source.isInstanceOf(AltSource.class)) {
            // Reached only when the first test fails; as converts the source so the AltSource name
            // is read.
            return source.as(AltSource.class).getName();
        }
        if (source.isInstanceOf(SourceHolder.class)) {
            return source.as(SourceHolder.class).getName();
        }
        // A source matching none of the three classes yields null.
        return null;
    }

    public static String getPlayUrl(VideoSource source) {
        return (source == null) ? "" : source.getPlayUrl();
    }

    /**
     * Uses the resume position only when it lies strictly between 0 and maxValue, otherwise 0:
     * with maxValue 60000, a resume of 5000 gives 5000, while 60000, 0 or a negative value gives
     * 0.
     */
    public static long getBoundedValue(VideoSource source, long maxValue) {
        // getResumePosition returns a boxed value that can be null, so it is checked before
        // unboxing to avoid a NullPointerException.
        long value = (source != null && source.getResumePosition() != null) ? source.getResumePosition() : 0;
        return (value > 0 && value < maxValue) ? value : 0;
    }

    public static String getItemId(VideoSource source) {
        return (source == null) ? "" : source.getItemId();
    }

    public static String getLanguage(VideoSource source) {
        return (source == null) ? "" : source.getLanguage();
    }

    public static String getTraceId(VideoSource source) {
        return (source == null) ? "" : source.getTraceId();
    }

    public static String getName(VideoSource source) {
        return (source == null) ? "" : source.getName();
    }

    public static boolean isEnter(VideoSource source) {
        // True only when the action equals the lowercase string enter exactly; any other case or a
        // null action gives false.
        return source != null && TextUtils.equals(source.getAction(), "enter");
    }

    public static boolean isLive(VideoSource source) {
        return source != null && source.isLive();
    }
}
