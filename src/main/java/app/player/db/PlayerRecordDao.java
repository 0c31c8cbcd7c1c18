package app.player.db;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Update;

import com.talnero.siplayer.database.PlayerRecord;

@Dao
public interface PlayerRecordDao {
    /**
     * Returns null when no row in tb_record matches the url.
     */
    @Query("SELECT * FROM tb_record WHERE url = :url")
    PlayerRecord findByUrl(String url);

    @Update
    void update(PlayerRecord playerRecord);
}
