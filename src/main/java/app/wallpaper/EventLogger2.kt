/*
 * Funnels the app's page and action events into one report path. Every logEvent variant settles on
 * an event type, show_ve when none or null is given, and calls report. report builds a
 * PlayItStatusHelper event with the path as pve_cur plus any extra parameters.
 * logEventWithMapNoType skips the helper and goes straight to StatsUtil. The object also converts
 * dp and sp to pixels using the app's display metrics and formats second counts as clock text.
 */
package app.wallpaper

import android.content.res.Resources
import android.util.TypedValue
import app.ad.stats.PlayItStatusHelper
import app.common.AppContext
import framework.base.utils.stats.StatsUtil
import java.util.LinkedHashMap
import java.util.Locale

/**
 * The app's page and action events. An event is a path (the page or element, reported as
 * pve_cur) and an event type such as "show_ve", "click_ve" or "result_content"; both go to the
 * stats service through PlayItStatusHelper. Also the dp/sp conversions the screens use.
 */
object EventLogger2 {

    const val TYPE_SHOW = "show_ve"
    const val TYPE_CLICK = "click_ve"
    const val TYPE_PAGE_IN = "page_in"

    /**
     * Reports path with the event type (show_ve when none is given).
     */
    @JvmStatic
    @JvmOverloads
    fun logEvent(path: String?, event: String? = TYPE_SHOW) {
        // An explicit null passed from Java also becomes show_ve, not only an omitted argument.
        report(path, event ?: TYPE_SHOW, null)
    }

    @JvmStatic
    @JvmOverloads
    fun logEventDefault(path: String?, event: String? = null) {
        // Its default is null rather than show_ve, but logEvent maps null to show_ve, so both
        // report the same type.
        logEvent(path, event)
    }

    /** A path shown, with the default event type. */
    @JvmStatic
    fun logEventWithDefaults(path: String?) {
        logEvent(path, TYPE_SHOW)
    }

    @JvmStatic
    fun logEventWithType(path: String?, type: String?) {
        logEvent(path, type)
    }

    @JvmStatic
    fun logResult(path: String?, type: String?) {
        logEvent(path, type)
    }

    /** A click on path. */
    @JvmStatic
    fun logEventSimple(path: String?) {
        logEvent(path, TYPE_CLICK)
    }

    /** A click on path. */
    @JvmStatic
    fun logClick(path: String?) {
        logEvent(path, TYPE_CLICK)
    }

    /** The page at path came on screen. */
    @JvmStatic
    fun logPage(path: String?) {
        logEvent(path, TYPE_PAGE_IN)
    }

    /**
     * Reports path with the event type and the map's entries as extra parameters.
     */
    @JvmStatic
    fun logEventWithMap(path: String?, event: String?, params: Map<out String?, String?>?) {
        // A null event falls back to show_ve, the same as in logEvent.
        report(path, event ?: TYPE_SHOW, params)
    }

    @JvmStatic
    fun logEventWithMap(path: String?, params: Map<out String?, String?>?) {
        report(path, TYPE_SHOW, params)
    }

    @JvmStatic
    fun logEventWithMapAndType(path: String?, params: Map<out String?, String?>?, type: String?) {
        report(path, type ?: TYPE_SHOW, params)
    }

    /**
     * Reports an event of its own name (not a path) with the map as its parameters.
     */
    @JvmStatic
    fun logEventWithMapNoType(eventName: String, params: Map<out String?, String?>?) {
        // Without an application context the event is dropped without any report.
        val context = AppContext.getContext() ?: return
        StatsUtil.reportEvent(context, eventName, copy(params))
    }

    private fun report(path: String?, event: String, params: Map<out String?, String?>?) {
        val builder = PlayItStatusHelper.builder(AppContext.getContext())
        builder.setEvent(event)
        builder.setPveCur(path)
        if (params != null) {
            // Parameters are copied first, so the helper never receives null keys or values.
            builder.putAllParams(copy(params))
        }
        builder.build().report()
    }

    private fun copy(params: Map<out String?, String?>?): LinkedHashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        // Entries with a null key are dropped and null values become "", so the copied map holds
        // no nulls. For example, {a=null, null=x} gives {a=""}.
        params?.forEach { (k, v) -> if (k != null) map[k] = v ?: "" }
        return map
    }

    @JvmStatic
    fun dpToPx(dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics())

    @JvmStatic
    fun spToPx(sp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), metrics())

    private fun metrics() =
        (AppContext.getContext()?.resources ?: Resources.getSystem()).displayMetrics

    /**
     * Seconds as "HH:MM:SS", e.g. 3725 gives "01:02:05".
     */
    @JvmStatic
    fun formatDuration(seconds: Int): String {
        // Negative input counts as 0. Hours are not capped, so 360000 gives "100:00:00".
        val s = if (seconds < 0) 0 else seconds
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    }
}
