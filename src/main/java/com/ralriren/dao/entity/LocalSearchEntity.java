package com.ralriren.dao.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One search keyword in tb_h_label, keyed by the keyword itself, so searching it again replaces the
 * row with a new save time.
 */
@Entity(tableName = "tb_h_label")
public class LocalSearchEntity {
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "n")
    private String name = "";

    @ColumnInfo(name = "st")
    private long saveTime;

    public static LocalSearchEntity newInstance(@NonNull String name) {
        LocalSearchEntity entity = new LocalSearchEntity();
        entity.name = name;
        entity.saveTime = System.currentTimeMillis();
        return entity;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
