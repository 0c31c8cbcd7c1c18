/*
 * Opens the SQLite file that backs the DSP show records and keeps one helper per database name in
 * a static map. Every caller asking for the same name therefore shares one helper and one DspDao.
 * getDatabase is synchronized so two threads cannot create two helpers for the same name. onCreate
 * builds both tables on the first open, at schema version 1.
 */
package com.ad.dataroom;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import ad.dsp.cache.DspDao;

/**
 * The DSP show records database: table dsp_table (last show per resource) and dsp_show_table
 * (shows per resource and day). One open instance per database name.
 */
public class DspDataBase extends SQLiteOpenHelper {
    public static final String TABLE_DATA = "dsp_table";
    public static final String TABLE_SHOW = "dsp_show_table";

    private static final Map<String, DspDataBase> INSTANCES = new HashMap<>();

    private final DspDao dao;

    private DspDataBase(Context context, String name) {
        // The application context is used so that a cached helper never keeps the caller's
        // activity alive.
        super(context.getApplicationContext(), name, null, 1);
        // The DAO receives this helper, so it works on this database name only.
        this.dao = new DspDao(this);
    }

    public static synchronized DspDataBase getDatabase(Context context, String name) {
        DspDataBase db = INSTANCES.get(name);
        if (db == null) {
            db = new DspDataBase(context, name);
            INSTANCES.put(name, db);
        }
        return db;
    }

    public DspDao getDao() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_DATA + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "dsp_resource_id TEXT UNIQUE, last_show_time INTEGER, ad_type INTEGER)");
        // UNIQUE(dsp_resource_id, show_date) allows only one row per resource per day.
        db.execSQL("CREATE TABLE " + TABLE_SHOW + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "dsp_resource_id TEXT, show_date INTEGER, show_times INTEGER, "
                + "show_start_minute INTEGER, show_hour_times INTEGER, UNIQUE(dsp_resource_id, show_date))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
