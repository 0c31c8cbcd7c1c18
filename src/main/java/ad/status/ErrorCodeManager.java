/*
 * Eager singleton that stores each CacheRecord as a JSON string in a private SharedPreferences
 * file, one entry per record key. Every method synchronizes on the instance, so a scan-and-remove
 * sequence cannot interleave with a save. The preferences object is fetched again through prefs()
 * on each call.
 */
package ad.status;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.common.AppContext;
import san.ap.CacheRecord;

/**
 * Keeps the cache records (download state of each resource) in the "ad_cache_records"
 * preferences, by record key.
 */
public class ErrorCodeManager {
    private static final ErrorCodeManager INSTANCE = new ErrorCodeManager();

    public static ErrorCodeManager getInstance() {
        return INSTANCE;
    }

    public synchronized CacheRecord get(String key) {
        String json = prefs().getString(key, null);
        // A missing key gives null; turning the stored text into a record is left to
        // CacheRecord.fromJson.
        return json == null ? null : CacheRecord.fromJson(json);
    }

    public synchronized void save(CacheRecord record) {
        if (record != null) {
            // apply() writes to disk asynchronously, while reads through the same preferences see
            // the value at once.
            prefs().edit().putString(record.getKey(), record.toJson()).apply();
        }
    }

    public synchronized List<CacheRecord> getExpiredRecords() {
        List<CacheRecord> expired = new ArrayList<>();
        // One timestamp serves the whole scan, so every record is judged against the same instant.
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            // Non-string entries are skipped, and so are entries that fromJson turns into null.
            CacheRecord record = entry.getValue() instanceof String ? CacheRecord.fromJson((String) entry.getValue()) : null;
            if (record != null && record.isExpired(now)) {
                expired.add(record);
            }
        }
        return expired;
    }

    public synchronized void clearExpiredRecords() {
        SharedPreferences.Editor editor = prefs().edit();
        // The nested synchronized call takes the same lock again, which Java allows. Entries are
        // removed by record.getKey(), which matches the preference key for records written through
        // save. One editor batches all removals into a single apply.
        for (CacheRecord record : getExpiredRecords()) {
            editor.remove(record.getKey());
        }
        editor.apply();
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("ad_cache_records", Context.MODE_PRIVATE);
    }
}
