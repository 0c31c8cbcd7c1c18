/*
 * A Room entity mapped to tb_record. The URL is the primary key, so a URL has at most one row, and
 * duration is a plain int column.
 */
package com.talnero.siplayer.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * How long a video played (duration, ms), by its URL.
 */
@Entity(tableName = "tb_record")
public class PlayerRecord {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "url")
    public String url;

    @ColumnInfo(name = "duration")
    public int duration;

    public PlayerRecord(@NonNull String url, int duration) {
        this.url = url;
        this.duration = duration;
    }
}
