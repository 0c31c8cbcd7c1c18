/*
 * Data access for two DspDataBase tables. One table holds one row per DSP resource with its last
 * show time and ad type; the other holds per-day show counters for each resource. Readers run
 * parameterised queries and map each row through readData or readShow. Writers build
 * ContentValues, insert with replace-on-conflict so a row hitting a unique constraint is
 * overwritten, and copy the new row id back into the object.
 */
package ad.dsp.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ad.dataroom.DspData;
import com.ad.dataroom.DspDataBase;
import com.ad.dataroom.DspShowData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the DSP show records. Values go in as query arguments.
 */
public class DspDao {
    private final DspDataBase database;

    public DspDao(DspDataBase database) {
        this.database = database;
    }

    public DspData getDspData(String dspResourceId) {
        // try-with-resources closes the cursor even when mapping throws. getColumnIndexOrThrow
        // throws IllegalArgumentException if a column is missing.
        try (Cursor c = database.getReadableDatabase().query(DspDataBase.TABLE_DATA, null,
                "dsp_resource_id = ?", new String[]{dspResourceId}, null, null, null)) {
            // Only the first matching row is read; null means no record exists for this resource.
            return c.moveToFirst() ? readData(c) : null;
        }
    }

    public List<DspData> getAllDspData() {
        List<DspData> list = new ArrayList<>();
        // Unfiltered query: it returns every stored resource, or an empty list when the table is
        // empty.
        try (Cursor c = database.getReadableDatabase().query(DspDataBase.TABLE_DATA, null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                list.add(readData(c));
            }
        }
        return list;
    }

    public void saveDspData(DspData data) {
        ContentValues values = new ContentValues();
        values.put("dsp_resource_id", data.getDspResourceId());
        values.put("last_show_time", data.getLastShowTime());
        values.put("ad_type", data.getAdType());
        // CONFLICT_REPLACE deletes the conflicting row and inserts a new one. The id column is not
        // written, so SQLite assigns a fresh id and the stored id can change.
        long id = database.getWritableDatabase().insertWithOnConflict(DspDataBase.TABLE_DATA, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns -1 on failure, and in that case the object keeps its
        // previous id.
        if (id > 0) {
            data.setId(id);
        }
    }

    public DspShowData getDspShowData(String dspResourceId, long showDate) {
        // Matches one resource on one day; both values are bound as text arguments.
        try (Cursor c = database.getReadableDatabase().query(DspDataBase.TABLE_SHOW, null,
                "dsp_resource_id = ? AND show_date = ?", new String[]{dspResourceId, String.valueOf(showDate)},
                null, null, null)) {
            return c.moveToFirst() ? readShow(c) : null;
        }
    }

    public List<DspShowData> getDspShowDataList(long showDate) {
        List<DspShowData> list = new ArrayList<>();
        try (Cursor c = database.getReadableDatabase().query(DspDataBase.TABLE_SHOW, null,
                "show_date = ?", new String[]{String.valueOf(showDate)}, null, null, null)) {
            while (c.moveToNext()) {
                list.add(readShow(c));
            }
        }
        return list;
    }

    public void saveDspShowData(DspShowData data) {
        ContentValues values = new ContentValues();
        values.put("dsp_resource_id", data.getDspResourceId());
        values.put("show_date", data.getShowDate());
        values.put("show_times", data.getShowTimes());
        values.put("show_start_minute", data.getShowStartMinute());
        values.put("show_hour_times", data.getShowHourTimes());
        // Same replace rule as saveDspData. The counters are stored exactly as given, and nothing
        // is added to the values of an existing row.
        long id = database.getWritableDatabase().insertWithOnConflict(DspDataBase.TABLE_SHOW, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        if (id > 0) {
            data.setId(id);
        }
    }

    /**
     * Maps the current row only, so the cursor must already be positioned on a row.
     */
    private static DspData readData(Cursor c) {
        DspData data = new DspData();
        data.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        data.setDspResourceId(c.getString(c.getColumnIndexOrThrow("dsp_resource_id")));
        data.setLastShowTime(c.getLong(c.getColumnIndexOrThrow("last_show_time")));
        data.setAdType(c.getInt(c.getColumnIndexOrThrow("ad_type")));
        return data;
    }

    private static DspShowData readShow(Cursor c) {
        DspShowData data = new DspShowData();
        data.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        data.setDspResourceId(c.getString(c.getColumnIndexOrThrow("dsp_resource_id")));
        data.setShowDate(c.getLong(c.getColumnIndexOrThrow("show_date")));
        data.setShowTimes(c.getInt(c.getColumnIndexOrThrow("show_times")));
        data.setShowStartMinute(c.getLong(c.getColumnIndexOrThrow("show_start_minute")));
        data.setShowHourTimes(c.getInt(c.getColumnIndexOrThrow("show_hour_times")));
        return data;
    }
}
