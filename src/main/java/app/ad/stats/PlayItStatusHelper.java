/*
 * Builds and sends one stats event through StatsUtil.reportEvent. A Builder gathers an event name
 * and string parameters, logging and ignoring null inputs. build wraps them in a helper whose
 * report sends only when context, event name and parameter map are all present.
 */
package app.ad.stats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.common.core.AdLogger;
import framework.base.utils.stats.StatsUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlayItStatusHelper {
    /**
     * Holds the event name passed to the constructor.
     */
    public String adId;
    public Context context;
    public HashMap<String, String> paramsMap;

    public PlayItStatusHelper(@Nullable Context context, @Nullable String event, @Nullable HashMap<String, String> paramsMap) {
        this.context = context;
        this.adId = event;
        this.paramsMap = paramsMap;
    }

    public static Builder builder(Context iContext) {
        return new Builder(iContext);
    }

    /**
     * 上报数据
     */
    public void report() {
        // An empty event name counts as missing, so a Builder used without setEvent produces a
        // helper that only logs a warning.
        if (context == null || TextUtils.isEmpty(adId) || paramsMap == null) {
            AdLogger.warn("PlayItStatusHelper", "can't collect()");
            return;
        }

        StatsUtil.reportEvent(context, adId, paramsMap);
    }

    @SuppressLint("RestrictedApi")
    public static class Builder {
        public Context context;
        public String event;
        /**
         * build passes this map itself rather than a copy, so setters called on the Builder
         * afterwards also change the built helper's parameters.
         */
        public final HashMap<String, String> params = new HashMap<>();

        public Builder(Context iContext) {
            // A null context is logged and left null, and report will later refuse to send.
            if (iContext == null) {
                AdLogger.log("PlayItStatusHelper", "iContext is null");
                return;
            }
            context = iContext;
        }

        public Builder setEvent(@Nullable String iEvent) {
            if (iEvent == null) {
                AdLogger.log("PlayItStatusHelper", "event is null");
                return this;
            }
            event = iEvent;
            return this;
        }

        public Builder setItemJson(@Nullable LinkedHashMap<String, String> iItem) {
            if (iItem == null) {
                AdLogger.log("PlayItStatusHelper", "item is null");
                return this;
            }

            // The whole map becomes one JSON string under the item key; a second call overwrites
            // it, e.g. {"appid":"x"} is replaced by {"scene":"y"}.
            JSONObject item = new JSONObject(iItem);
            params.put("item", item.toString());
            return this;
        }

        public Builder putAllParams(@Nullable LinkedHashMap<String, String> iItems) {
            if (iItems == null) {
                AdLogger.log("PlayItStatusHelper", "item is null");
                return this;
            }

            // Entries go in as top-level keys, overwriting any existing key of the same name,
            // including item, pve_cur or media_source.
            for (Map.Entry<String, String> entry : iItems.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public Builder setMediaSource(@Nullable String mediaSource) {
            if (mediaSource == null) {
                AdLogger.log("PlayItStatusHelper", "canal is null");
                return this;
            }
            params.put("media_source", mediaSource);
            return this;
        }

        public Builder setPveCur(@Nullable String iPveCur) {
            if (iPveCur == null) {
                AdLogger.log("PlayItStatusHelper", "pveCur is null");
                return this;
            }
            params.put("pve_cur", iPveCur);
            return this;
        }

        public Builder setPvePre(@Nullable String iPvePre) {
            if (iPvePre == null) {
                AdLogger.log("PlayItStatusHelper", "pvePre is null");
                return this;
            }
            params.put("pve_pre", iPvePre);
            return this;
        }

        public Builder setResultDur(long iResultCur) {
            // The long becomes decimal text, e.g. 1500 is stored as "1500" under result_dur.
            setResultDurText(String.valueOf(iResultCur));
            return this;
        }

        public Builder setResultDurText(@Nullable String iResultCur) {
            if (iResultCur == null) {
                AdLogger.log("PlayItStatusHelper", "iResultCur is null");
                return this;
            }
            params.put("result_dur", iResultCur);
            return this;
        }

        public PlayItStatusHelper build() {
            return new PlayItStatusHelper(context, event, params);
        }
    }
}
