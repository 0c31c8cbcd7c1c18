/*
 * Implements PlayerRecordDao over a Room database. update writes a record through a prepared
 * INSERT OR REPLACE inside a transaction. findByUrl runs a one-parameter SELECT, maps the first
 * row to a PlayerRecord, and returns null when no row matches. Both methods assert that they are
 * not inside a suspending transaction, and both bind a null url as SQL NULL.
 */
package app.player.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talnero.siplayer.database.PlayerRecord;

import java.util.Collections;
import java.util.List;

/**
 * What Room's annotation processor generates for PlayerRecordDao (the build runs no annotation
 * processor): the query by url and the insert-or-replace of a record.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlayerRecordDao_Impl implements PlayerRecordDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PlayerRecord> __insertionAdapterOfPlayerRecord;

    public PlayerRecordDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter compiles its statement once and reuses it. The column order, url then
        // duration, must match bind indexes 1 and 2.
        this.__insertionAdapterOfPlayerRecord = new EntityInsertionAdapter<PlayerRecord>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE deletes an existing row that conflicts on a unique or primary key and
                // then inserts the new one, instead of failing.
                return "INSERT OR REPLACE INTO `tb_record` (`url`,`duration`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlayerRecord value) {
                if (value.url == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.url);
                }
                stmt.bindLong(2, value.duration);
            }
        };
    }

    @Override
    public void update(final PlayerRecord playerRecord) {
        __db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is never reached, and endTransaction in
        // finally rolls the insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfPlayerRecord.insert(playerRecord);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public PlayerRecord findByUrl(final String url) {
        final String _sql = "SELECT * FROM tb_record WHERE url = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // In SQL, url = NULL matches no row, so findByUrl(null) always returns null.
        if (url == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, url);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Looking up column indexes by name throws IllegalArgumentException if the table lacks
            // a column, instead of reading the wrong one.
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final PlayerRecord _result;
            // Only the first row is mapped; any further matching rows are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                final int _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                _result = new PlayerRecord(_tmpUrl, _tmpDuration);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement returned to Room's pool even when mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    // The entity needs no type converters, so the list is empty.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
