/*
 * A mutable CPI attribution record with public fields, plus a JSON string, extra, that holds
 * further key/value pairs. getExtra, putExtra, putString and getLong parse extra again on every
 * call, and each write rewrites the whole string. copyFrom mirrors every field into another
 * instance, which is how CpiReportInfo is built from a stored record. The AdError enum maps the
 * record states to ints with toInt.
 */
package san.cpi;

import android.text.TextUtils;

import org.json.JSONObject;


/**
 * The CPI (cost per install) record of one promoted package: the click or download that may lead
 * to its install, the tracker to call once it is installed, and where it stands.
 */
public class CpiRecord {
    /**
     * Database row id (0 until stored).
     */
    public long rowId;
    /**
     * The record's own id: the click or download it was made for.
     */
    public String id;
    public String packageName;
    public String sapkName;
    public String className;
    public String adId;
    public String placementId;
    public String trackUrl;
    public String cpiParam;
    public String source;
    public String portal;
    public String url;
    public int versionCode;
    public int status;
    public long createTime;
    public String installInfo;
    public boolean synced;
    public boolean offline;
    public String trackLabel;
    public int trackCode;
    /**
     * Further values as a JSON object.
     */
    public String extra;

    /**
     * Returns null for an empty or unparsable extra and for an absent key; a present key comes
     * back as a string, so a stored number 5 reads as "5".
     */
    public String getExtra(String key) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(extra);
            return json.has(key) ? json.optString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void putExtra(String key, String value) {
        // Same as putString; the value is stored as a JSON string.
        putString(key, value);
    }

    public void putString(String key, String value) {
        try {
            // An unparsable extra makes the constructor throw; the catch then leaves extra as it
            // was and drops the value.
            JSONObject json = TextUtils.isEmpty(extra) ? new JSONObject() : new JSONObject(extra);
            json.put(key, value);
            extra = json.toString();
        } catch (Exception ignored) {
        }
    }

    /**
     * Example: extra {"t":" 42 "} gives 42 after trimming; "abc", a missing key or an empty value
     * gives defaultValue.
     */
    public long getLong(String key, long defaultValue) {
        String value = getExtra(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Copies every field of the other record into this one.
     */
    public void copyFrom(CpiRecord other) {
        // Any field added to the class must be added here too, or copies such as CpiReportInfo
        // will lose it.
        rowId = other.rowId;
        id = other.id;
        packageName = other.packageName;
        sapkName = other.sapkName;
        className = other.className;
        adId = other.adId;
        placementId = other.placementId;
        trackUrl = other.trackUrl;
        cpiParam = other.cpiParam;
        source = other.source;
        portal = other.portal;
        url = other.url;
        versionCode = other.versionCode;
        status = other.status;
        createTime = other.createTime;
        installInfo = other.installInfo;
        synced = other.synced;
        offline = other.offline;
        trackLabel = other.trackLabel;
        trackCode = other.trackCode;
        extra = other.extra;
    }

    @Override
    public String toString() {
        // Prints the identifying fields and the state only, not the whole record.
        return "CpiRecord{rowId=" + rowId + ", id='" + id + "'" + ", packageName='" + packageName + "', adId='" + adId + "', status=" + status
                + ", source='" + source + "', trackUrl='" + trackUrl + "'}";
    }

    /**
     * Where a record stands, from the click to the activated app.
     */
    public enum AdError {
        FAILED(-1),
        CLICKED(0),
        XZ_START(1),
        XZ_SUCCESS(2),
        AZ_SUCCESS(3),
        ACTIVE(4);

        private final int value;

        AdError(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

}
