/*
 * Stores three kinds of ad SDK data in one SQLite database: CPI records per promoted package,
 * per-day show and click counts of ads, and tracker payloads queued to be sent again. getInstance
 * hands out one helper per application context. CPI writes go through saveRecord, which inserts or
 * updates by rowId. All CPI reads go through query and readRecord, which map columns to CpiRecord
 * fields by name. Writes are synchronized on the helper, so read-modify-write steps such as the
 * count increments in addAdRecord never interleave with each other.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import base.upload.UploadRequest;
import san.ar.CpiReportInfo;
import san.cpi.CpiRecord;
import sdk.db.TrackInfo;

/**
 * The ad SDK's database: the CPI records of promoted packages (table cpi_records), the local
 * show/click records of own ads (ad_records) and the tracker URLs waiting to be sent again
 * (retry_records). Values always go in as query arguments.
 */
public class CpiDatabase extends SQLiteOpenHelper {
    public static final String DB_NAME = "ad_sdk.db";
    public static final String TABLE_CPI = "cpi_records";
    public static final String TABLE_AD = "ad_records";
    public static final String TABLE_RETRY = "retry_records";

    /**
     * Volatile, so the unlocked first read in getInstance sees a fully built helper.
     */
    private static volatile CpiDatabase instance;

    private final Context appContext;

    private CpiDatabase(Context appContext) {
        // Version 1. onCreate runs only when the database file does not exist yet, and onUpgrade
        // does nothing, so a change to the tables reaches only databases created after it.
        super(appContext, DB_NAME, null, 1);
        this.appContext = appContext;
    }

    /**
     * One open database per application context.
     */
    public static CpiDatabase getInstance(Context context) {
        // Keying on the application context lets different activities share one helper. The raw
        // context is kept only when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CpiDatabase db = instance;
        // Double-checked locking: the lock is taken only when there is no helper yet or the helper
        // was built for another context. In that case a new helper replaces the stored one.
        if (db == null || db.appContext != appContext) {
            synchronized (CpiDatabase.class) {
                if (instance == null || instance.appContext != appContext) {
                    instance = new CpiDatabase(appContext);
                }
                db = instance;
            }
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // synced and offline are stored as INTEGER 0 or 1, and status holds the int value of a
        // CpiRecord.AdError.
        db.execSQL("CREATE TABLE " + TABLE_CPI + " (id INTEGER PRIMARY KEY AUTOINCREMENT, record_id TEXT, package_name TEXT, "
                + "sapk_name TEXT, class_name TEXT, ad_id TEXT, placement_id TEXT, track_url TEXT, cpi_param TEXT, "
                + "source TEXT, portal TEXT, url TEXT, version_code INTEGER, status INTEGER, create_time INTEGER, "
                + "install_info TEXT, synced INTEGER, offline INTEGER, track_label TEXT, track_code INTEGER, extra TEXT)");
        // UNIQUE(ad_id, day) allows one counting row per ad per day, and addAdRecord updates that
        // row in place.
        db.execSQL("CREATE TABLE " + TABLE_AD + " (id INTEGER PRIMARY KEY AUTOINCREMENT, ad_id TEXT, "
                + "placement_id TEXT, day INTEGER, show_count INTEGER, click_count INTEGER, last_show INTEGER, "
                + "UNIQUE(ad_id, day))");
        db.execSQL("CREATE TABLE " + TABLE_RETRY + " (id INTEGER PRIMARY KEY AUTOINCREMENT, ad_id TEXT, "
                + "placement_id TEXT, type TEXT, track_data TEXT, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---------------------------------------------------------------- CPI records

    /**
     * Inserts the record (rowId 0) or updates the stored one; returns its id.
     */
    public synchronized long saveRecord(CpiRecord record) {
        ContentValues values = toValues(record);
        SQLiteDatabase db = getWritableDatabase();
        // A rowId above 0 means the record came from this table, because readRecord sets it from
        // the id column. 0 or below means a new row. After the insert, rowId holds the new id, or
        // -1 if SQLite's insert failed, so a later save inserts again.
        if (record.rowId > 0) {
            db.update(TABLE_CPI, values, "id = ?", new String[]{String.valueOf(record.rowId)});
        } else {
            record.rowId = db.insert(TABLE_CPI, null, values);
        }
        return record.rowId;
    }

    /**
     * Same as saveRecord, without returning the id.
     */
    public void updateRecord(CpiRecord record) {
        saveRecord(record);
    }

    /**
     * The newest record of the package (and split-APK name, when one is given).
     */
    public CpiRecord findRecord(String packageName, String sapkName) {
        String where = "package_name = ?";
        String[] args = new String[]{packageName};
        // A null or empty sapkName leaves the split name out of the match, so any split of the
        // package qualifies.
        if (!TextUtils.isEmpty(sapkName)) {
            where += " AND sapk_name = ?";
            args = new String[]{packageName, sapkName};
        }
        // Sorted newest first by id, so element 0 is the record saved last for the package.
        List<CpiRecord> records = query(where, args, "id DESC");
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * The package's record as the install receiver reads it; source "" matches any source.
     */
    public CpiReportInfo getReportInfo(String packageName, String source) {
        // A null or empty source also matches any source, the same as "".
        List<CpiRecord> records = TextUtils.isEmpty(source)
                ? query("package_name = ?", new String[]{packageName}, "id DESC")
                : query("package_name = ? AND source = ?", new String[]{packageName, source}, "id DESC");
        // Only the newest matching record is wrapped. Older ones of the same package are ignored.
        return records.isEmpty() ? null : new CpiReportInfo(records.get(0));
    }

    public UploadRequest getUploadRequest(String packageName) {
        // A null split name makes findRecord match the package alone.
        CpiRecord record = findRecord(packageName, null);
        if (record == null) {
            return null;
        }
        // Only the package, class, create time and the tracking label and code are carried over
        // into the request.
        UploadRequest request = new UploadRequest(record.packageName, record.className);
        request.createTime = record.createTime;
        request.trackInfo = new TrackInfo(record.trackLabel, record.trackCode);
        return request;
    }

    /**
     * Records clicked or downloading whose package is not installed yet.
     */
    public List<CpiRecord> getPendingRecords() {
        // Half-open range: CLICKED is included and AZ_SUCCESS is not, so this list and
        // getActiveRecords never share a record. Records below CLICKED appear in neither list.
        return query("status < ? AND status >= ?", new String[]{
                String.valueOf(CpiRecord.AdError.AZ_SUCCESS.toInt()), String.valueOf(CpiRecord.AdError.CLICKED.toInt())}, "id");
    }

    /**
     * Records of installed packages, waiting for (or past) activation.
     */
    public List<CpiRecord> getActiveRecords() {
        return query("status >= ?", new String[]{String.valueOf(CpiRecord.AdError.AZ_SUCCESS.toInt())}, "id");
    }

    /**
     * Records stored while offline, grouped by package.
     */
    public List<CpiRecordGroup> getOfflineGroups() {
        // LinkedHashMap keeps the groups in the order each package first appears. With the "id"
        // ordering, that means the group with the oldest record comes first.
        Map<String, CpiRecordGroup> groups = new LinkedHashMap<>();
        for (CpiRecord record : query("offline = 1", null, "id")) {
            CpiRecordGroup group = groups.get(record.packageName);
            if (group == null) {
                group = new CpiRecordGroup(record.packageName);
                groups.put(record.packageName, group);
            }
            group.records.add(record);
        }
        return new ArrayList<>(groups.values());
    }

    /**
     * Deletes by row id, so only the records read into the groups are removed. Records of the same
     * package added after the read stay.
     */
    public synchronized void deleteGroups(List<CpiRecordGroup> groups) {
        SQLiteDatabase db = getWritableDatabase();
        for (CpiRecordGroup group : groups) {
            for (CpiRecord record : group.records) {
                db.delete(TABLE_CPI, "id = ?", new String[]{String.valueOf(record.rowId)});
            }
        }
    }

    public synchronized void deleteByPackage(String packageName) {
        // Removes every CPI record of the package, online and offline, in one statement.
        getWritableDatabase().delete(TABLE_CPI, "package_name = ?", new String[]{packageName});
    }

    private List<CpiRecord> query(String where, String[] args, String orderBy) {
        List<CpiRecord> records = new ArrayList<>();
        // A null column list selects every column. try-with-resources closes the cursor even when
        // readRecord throws on a missing column.
        try (Cursor c = getReadableDatabase().query(TABLE_CPI, null, where, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                records.add(readRecord(c));
            }
        }
        return records;
    }

    /**
     * These column names must match onCreate and readRecord. record_id holds r.id, while the id
     * column is the row key that comes back as rowId.
     */
    private static ContentValues toValues(CpiRecord r) {
        ContentValues v = new ContentValues();
        v.put("record_id", r.id);
        v.put("package_name", r.packageName);
        v.put("sapk_name", r.sapkName);
        v.put("class_name", r.className);
        v.put("ad_id", r.adId);
        v.put("placement_id", r.placementId);
        v.put("track_url", r.trackUrl);
        v.put("cpi_param", r.cpiParam);
        v.put("source", r.source);
        v.put("portal", r.portal);
        v.put("url", r.url);
        v.put("version_code", r.versionCode);
        v.put("status", r.status);
        v.put("create_time", r.createTime);
        v.put("install_info", r.installInfo);
        v.put("synced", r.synced ? 1 : 0);
        v.put("offline", r.offline ? 1 : 0);
        v.put("track_label", r.trackLabel);
        v.put("track_code", r.trackCode);
        v.put("extra", r.extra);
        return v;
    }

    private static CpiRecord readRecord(Cursor c) {
        CpiRecord r = new CpiRecord();
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
        // schema mismatch fails loudly instead of reading defaults.
        r.rowId = c.getLong(c.getColumnIndexOrThrow("id"));
        r.id = c.getString(c.getColumnIndexOrThrow("record_id"));
        r.packageName = c.getString(c.getColumnIndexOrThrow("package_name"));
        r.sapkName = c.getString(c.getColumnIndexOrThrow("sapk_name"));
        r.className = c.getString(c.getColumnIndexOrThrow("class_name"));
        r.adId = c.getString(c.getColumnIndexOrThrow("ad_id"));
        r.placementId = c.getString(c.getColumnIndexOrThrow("placement_id"));
        r.trackUrl = c.getString(c.getColumnIndexOrThrow("track_url"));
        r.cpiParam = c.getString(c.getColumnIndexOrThrow("cpi_param"));
        r.source = c.getString(c.getColumnIndexOrThrow("source"));
        r.portal = c.getString(c.getColumnIndexOrThrow("portal"));
        r.url = c.getString(c.getColumnIndexOrThrow("url"));
        r.versionCode = c.getInt(c.getColumnIndexOrThrow("version_code"));
        r.status = c.getInt(c.getColumnIndexOrThrow("status"));
        r.createTime = c.getLong(c.getColumnIndexOrThrow("create_time"));
        r.installInfo = c.getString(c.getColumnIndexOrThrow("install_info"));
        // Only exactly 1 reads as true, which matches what toValues writes.
        r.synced = c.getInt(c.getColumnIndexOrThrow("synced")) == 1;
        r.offline = c.getInt(c.getColumnIndexOrThrow("offline")) == 1;
        r.trackLabel = c.getString(c.getColumnIndexOrThrow("track_label"));
        r.trackCode = c.getInt(c.getColumnIndexOrThrow("track_code"));
        r.extra = c.getString(c.getColumnIndexOrThrow("extra"));
        return r;
    }

    // ---------------------------------------------------------------- own-ad show/click records

    /**
     * Adds a show or click of the ad to today's record ("day" is days since the epoch).
     */
    public synchronized void addAdRecord(String adId, String placementId, boolean click) {
        // Whole days since the epoch in UTC, so "today" changes at UTC midnight, not local
        // midnight. For example, 129,600,000 ms (1.5 days of 86,400,000 ms) gives day 1.
        long day = System.currentTimeMillis() / (24 * 3600 * 1000L);
        SQLiteDatabase db = getWritableDatabase();
        String[] key = new String[]{adId, String.valueOf(day)};
        // The read and the following update both run inside this synchronized method, so two
        // concurrent counting calls on this helper cannot lose an increment.
        try (Cursor c = db.query(TABLE_AD, new String[]{"show_count", "click_count"}, "ad_id = ? AND day = ?", key, null, null, null)) {
            ContentValues v = new ContentValues();
            // For an existing row, only the counted column changes. A click leaves last_show as it
            // was.
            if (c.moveToFirst()) {
                if (click) {
                    v.put("click_count", c.getInt(1) + 1);
                } else {
                    v.put("show_count", c.getInt(0) + 1);
                    v.put("last_show", System.currentTimeMillis());
                }
                db.update(TABLE_AD, v, "ad_id = ? AND day = ?", key);
            } else {
                v.put("ad_id", adId);
                v.put("placement_id", placementId);
                v.put("day", day);
                // A first click of the day creates the row with show_count 0 and last_show 0, and
                // 0 counts as no show for getLastShowTime.
                v.put("show_count", click ? 0 : 1);
                v.put("click_count", click ? 1 : 0);
                v.put("last_show", click ? 0 : System.currentTimeMillis());
                db.insert(TABLE_AD, null, v);
            }
        }
    }

    /**
     * Shows (or clicks) of the ad counted so far: today's only when today is true, otherwise all.
     */
    public int getAdCount(String adId, boolean click, boolean today) {
        // The column is one of two fixed names. Only adId and the day go in as query arguments.
        String column = click ? "click_count" : "show_count";
        String where = "ad_id = ?";
        String[] args = new String[]{adId};
        if (today) {
            where += " AND day = ?";
            // Same UTC day number as addAdRecord, so counts written today are found.
            args = new String[]{adId, String.valueOf(System.currentTimeMillis() / (24 * 3600 * 1000L))};
        }
        try (Cursor c = getReadableDatabase().query(TABLE_AD, new String[]{"SUM(" + column + ")"}, where, args, null, null, null)) {
            // SUM over no rows is NULL, and the cursor reads NULL as 0, so an ad with no rows
            // counts 0.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * Time of the ad's last counted show, 0 without one.
     */
    public long getLastShowTime(String adId) {
        try (Cursor c = getReadableDatabase().query(TABLE_AD, new String[]{"MAX(last_show)"}, "ad_id = ?",
                new String[]{adId}, null, null, null)) {
            // MAX over no rows is NULL, which reads as 0, meaning no show yet.
            return c.moveToFirst() ? c.getLong(0) : 0L;
        }
    }

    // ---------------------------------------------------------------- tracker retries

    public synchronized void addRetryRecord(String adId, String placementId, String type, String trackData) {
        ContentValues v = new ContentValues();
        v.put("ad_id", adId);
        v.put("placement_id", placementId);
        v.put("type", type);
        v.put("track_data", trackData);
        // Wall-clock milliseconds at queue time. The row id, not this value, decides the read
        // order.
        v.put("create_time", System.currentTimeMillis());
        getWritableDatabase().insert(TABLE_RETRY, null, v);
    }

    /**
     * The oldest stored retries, at most limit of them.
     */
    public List<RetryRecord> getRetryRecords(int limit) {
        List<RetryRecord> records = new ArrayList<>();
        // A negative limit becomes 0, which returns no rows. Ordering by id returns the oldest
        // retries first.
        try (Cursor c = getReadableDatabase().query(TABLE_RETRY, null, null, null, null, null, "id",
                String.valueOf(Math.max(limit, 0)))) {
            while (c.moveToNext()) {
                RetryRecord r = new RetryRecord();
                r.id = c.getInt(c.getColumnIndexOrThrow("id"));
                r.adId = c.getString(c.getColumnIndexOrThrow("ad_id"));
                r.placementId = c.getString(c.getColumnIndexOrThrow("placement_id"));
                r.type = c.getString(c.getColumnIndexOrThrow("type"));
                r.trackData = c.getString(c.getColumnIndexOrThrow("track_data"));
                r.createTime = c.getLong(c.getColumnIndexOrThrow("create_time"));
                records.add(r);
            }
        }
        return records;
    }

    /**
     * Deletes one row per id. Ids with no row are ignored.
     */
    public synchronized void deleteRetryRecords(List<Integer> ids) {
        SQLiteDatabase db = getWritableDatabase();
        for (Integer id : ids) {
            db.delete(TABLE_RETRY, "id = ?", new String[]{String.valueOf(id)});
        }
    }
}
