/*
 * Builder gathers an event name and string parameters, build hands them to a PlayItStatusHelper,
 * and collect passes them to StatsUtil.reportEvent. The Builder logs a null context, event or
 * pve_cur value and does not store it, so a helper missing its context or event only logs a
 * warning when collect runs.
 */
package app.share2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.common.core.AdLogger;
import framework.base.utils.stats.StatsUtil;

import java.util.HashMap;

/**
 * Carries one stats event and its parameter map; collect sends it only when context, event and
 * params are all present.
 */
public class PlayItStatusHelper {
    public Context context;
    public String event;
    public HashMap<String, String> params;

    public static Builder builder(Context iContext) {
        return new Builder(iContext);
    }

    /**
     * collect data
     */
    public void collect() {
        // An empty event string also blocks sending. params from build is never null, because the
        // Builder's map is final and created up front.
        if (context == null || TextUtils.isEmpty(event) || params == null) {
            AdLogger.warn("PlayItStatusHelper", "can't collect()");
        } else {
            StatsUtil.reportEvent(context, event, params);
        }
    }

    public PlayItStatusHelper(@Nullable Context context, @Nullable String event, @Nullable HashMap<String, String> params) {
        this.context = context;
        this.event = event;
        this.params = params;
    }

    /**
     * use to build PlayItStatusHelper
     */
    @SuppressLint("RestrictedApi")
    public static class Builder {
        public Context context;
        public String event;
        /**
         * build passes this same map object to the helper, so parameters added after build also
         * appear in that helper.
         */
        public final HashMap<String, String> params = new HashMap<>();

        public Builder(Context context) {
            // A null context is logged and left unset, so collect on the built helper only warns.
            if (context == null) {
                AdLogger.debug("PlayItStatusHelper", "iContext is null");
            } else {
                this.context = context;
            }
        }

        public PlayItStatusHelper build() {
            return new PlayItStatusHelper(context, event, params);
        }

        public Builder addParam(@Nullable String key, String value) {
            // HashMap accepts a null key or value, and adding a repeated key replaces the earlier
            // value.
            params.put(key, value);
            return this;
        }

        /**
         * A null value is logged and skipped, so an earlier "pve_cur" entry is kept.
         */
        public Builder setPveCur(@Nullable String pveCur) {
            if (pveCur == null) {
                AdLogger.debug("PlayItStatusHelper", "pveCur is null");
            } else {
                this.params.put("pve_cur", pveCur);
            }
            return this;
        }

        /**
         * A null value keeps whatever event was set before; across repeated calls, the last
         * non-null value wins.
         */
        public Builder setEvent(@Nullable String event) {
            if (event == null) {
                AdLogger.debug("PlayItStatusHelper", "event is null");
            } else {
                this.event = event;
            }
            return this;
        }
    }
}
