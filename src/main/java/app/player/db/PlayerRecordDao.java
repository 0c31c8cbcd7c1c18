/*
 * Room DAO for tb_record: lookup by url returns null when no row matches. Insert replaces the
 * existing row on a key conflict.
 */
package app.player.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.talnero.siplayer.database.PlayerRecord;

@Dao
public interface PlayerRecordDao {
    @Query("SELECT * FROM tb_record WHERE url = :url")
    PlayerRecord findByUrl(String url);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void update(PlayerRecord playerRecord);
}
