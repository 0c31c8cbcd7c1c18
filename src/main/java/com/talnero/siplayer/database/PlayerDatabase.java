/*
 * Declares the Room database that holds the PlayerRecord table at schema version 1, with no schema
 * export, and exposes that table's DAO through recordDao.
 */
package com.talnero.siplayer.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.player.db.PlayerRecordDao;

/**
 * The player's Room database ("player.db", made by app.player.db.PlayerDatabaseManager).
 */
@Database(entities = {PlayerRecord.class}, version = 1, exportSchema = false)
public abstract class PlayerDatabase extends RoomDatabase {
    public abstract PlayerRecordDao recordDao();
}
