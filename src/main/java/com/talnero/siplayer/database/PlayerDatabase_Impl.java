/*
 * Implements PlayerDatabase the way Room expects. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops and validates tb_record and passes lifecycle events on to the registered
 * callbacks. createInvalidationTracker lets Room observe that table, and recordDao lazily builds
 * the single DAO. The open helper comes from the factory in the DatabaseConfiguration, so the file
 * name and SQLite backend are set by the builder. clearAllTables empties the table in a
 * transaction, then checkpoints and compacts the file.
 */
package com.talnero.siplayer.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.player.db.PlayerRecordDao;
import app.player.db.PlayerRecordDao_Impl;

/**
 * What Room's annotation processor generates for PlayerDatabase (the build runs no annotation
 * processor; Room.databaseBuilder finds this class by its name): the tb_record table, its schema
 * check and the DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlayerDatabase_Impl extends PlayerDatabase {
    // Room stores this hash in the database and checks it on open, and it is also passed as the
    // legacy hash. The table definitions below and this hash must change together, or opening an
    // existing file fails Room's integrity check.
    private static final String IDENTITY_HASH = "5c1d8a0e3b9f4e2a7d6c0b1a9e8f7d6c";

    private volatile PlayerRecordDao _playerRecordDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
                new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // url is the primary key, so there is at most one row per URL. Both columns are
                // NOT NULL, matching the @NonNull String field and the primitive int field.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_record` (`url` TEXT NOT NULL, "
                        + "`duration` INTEGER NOT NULL, PRIMARY KEY(`url`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `tb_record`");
                // Callbacks are told after the drop, so they can react to the data lost in a
                // destructive migration.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the opened database and starts invalidation tracking on it before the
                // user's onOpen callbacks run.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of tb_record. url is TEXT NOT NULL at primary-key
                // position 1; duration is INTEGER NOT NULL at position 0, meaning it is not part
                // of the key. There are no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columns = new HashMap<>(2);
                _columns.put("url", new TableInfo.Column("url", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _info = new TableInfo("tb_record", _columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // Compares the expected shape with what the file actually holds. Any difference,
                // such as a nullable url or an extra column, gives an invalid result that carries
                // both descriptions.
                final TableInfo _existing = TableInfo.read(_db, "tb_record");
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "tb_record(com.talnero.siplayer.database.PlayerRecord).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // Context and file name come from the builder's configuration; a null name gives an
        // in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only tb_record is observed; there are no shadow (FTS) tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_record");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `tb_record`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the deleted pages back to
            // the main file. VACUUM then shrinks the file, but only when no outer transaction is
            // still open, because SQLite cannot vacuum inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(PlayerRecordDao.class, PlayerRecordDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public PlayerRecordDao recordDao() {
        // The common path returns without locking; the lock makes sure only one DAO is ever
        // created for this database.
        if (_playerRecordDao != null) {
            return _playerRecordDao;
        }
        synchronized (this) {
            if (_playerRecordDao == null) {
                _playerRecordDao = new PlayerRecordDao_Impl(this);
            }
            return _playerRecordDao;
        }
    }
}
