/*
 * Owns the single Room database player.db, built in the constructor from the application context,
 * and reads and writes PlayerRecord rows through its record DAO. Saves run on ThreadUtil's
 * executor, while lookups run on the caller's thread.
 */
package app.player.db;

import androidx.annotation.WorkerThread;
import androidx.room.Room;

import com.talnero.siplayer.database.PlayerDatabase;
import com.talnero.siplayer.database.PlayerRecord;

import app.common.AppContext;
import framework.base.utils.env.thread.ThreadUtil;

public class PlayerDatabaseManager {

    public static class SingletonHolder {
        public static final PlayerDatabaseManager instance = new PlayerDatabaseManager();

        public static PlayerDatabaseManager getInstance() {
            return instance;
        }
    }

    public PlayerDatabase database;

    public PlayerDatabaseManager() {
        createDatabase();
    }

    public final void createDatabase() {
        database = Room.databaseBuilder(AppContext.getContext(), PlayerDatabase.class, "player.db")
                .build();
    }

    public static PlayerDatabaseManager getInstance() {
        return SingletonHolder.getInstance();
    }
    /**
     * Returns before the write happens, so a getRecordDuration call right after may still see the
     * old row.
     */
    public void saveRecord(PlayerRecord record) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Stores a new record or replaces the one stored for its url.
                database.recordDao().update(record);
            }
        });
    }

    /**
     * Runs synchronously. Room, built here without allowMainThreadQueries, rejects this query on
     * the main thread.
     */
    @WorkerThread
    public int getRecordDuration(String url) {
        PlayerRecord record = database.recordDao().findByUrl(url);
        // A url with no stored row yields -1 instead of a duration.
        return record != null ? record.duration : -1;
    }
}
