/*
 * Room access to tb_h_label: a REPLACE insert of one entry, a full delete, and findLatestData,
 * which returns at most limit entries whose st is strictly greater than time, largest st first.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralriren.dao.entity.LocalSearchEntity;

import java.util.List;

@Dao
public abstract class LocalSearchDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(LocalSearchEntity entity);

    @Query("SELECT * FROM tb_h_label WHERE st >:time ORDER BY st DESC limit :limit")
    public abstract LiveData<List<LocalSearchEntity>> findLatestData(int limit, long time);

    @Query("DELETE FROM tb_h_label")
    public abstract void deleteAll();
}
