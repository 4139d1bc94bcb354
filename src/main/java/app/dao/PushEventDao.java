/*
 * Room access to x_push, a store of events waiting to be sent. Rows with up_state=0 and a
 * save_time at or after a cutoff can be loaded, and deleteAndClearExpired removes handled rows
 * together with everything saved before that cutoff.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.ralriren.dao.entity.PushEventEntity;

import java.util.List;

@Dao
public abstract class PushEventDao {
    @Transaction
    public void deleteAndClearExpired(List<PushEventEntity> entities, long canUpSaveTime) {
        delete(entities);
        deleteExpired(canUpSaveTime);
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(PushEventEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<PushEventEntity> entity);

    /**
     * Also requires event_id to be in the given list, which Room expands to one placeholder per
     * element, and returns at most limit rows.
     */
    @Query("SELECT * FROM x_push where up_state=0 and save_time>= :canUpSaveTime and event_id in (:upEventList) limit :limit")
    public abstract List<PushEventEntity> loadNotifyNotPushSync(long canUpSaveTime, int limit, List<String> upEventList);

    @Query("SELECT * FROM x_push where up_state=0 and save_time>= :canUpSaveTime limit :limit")
    public abstract List<PushEventEntity> loadAllNotPushSync(long canUpSaveTime, int limit);

    @Delete
    public abstract void delete(List<PushEventEntity> entities);

    @Query("delete FROM x_push where save_time < :canUpSaveTime")
    public abstract void deleteExpired(long canUpSaveTime);

    @Update
    public abstract void update(List<PushEventEntity> entities);
}
