/*
 * Declares queries over tb_push, where x_mid picks one row. Inserts replace on conflict, the
 * update methods return how many rows changed, and loadByTypeSync returns the newest row of a type
 * by receiveTime.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ralriren.dao.entity.PushMessageEntity;

import java.util.List;

@Dao
public interface PushMessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(PushMessageEntity entity);

    @Update
    public int update(PushMessageEntity entity);

    @Update
    public int update(List<PushMessageEntity> entityList);

    /**
     * Returns null when no row has this x_mid.
     */
    @Query("SELECT * FROM tb_push where x_mid = :mid")
    public PushMessageEntity loadByMidSync(String mid);

    @Query("SELECT * FROM tb_push where type = :type order by receiveTime desc limit 1")
    public PushMessageEntity loadByTypeSync(int type);

    @Query("delete FROM tb_push where type=:type")
    public void deleteType(int type);


    @Query("update tb_push set notifyTime = :notifyTime where x_mid=:x_mid")
    void updateNotifyTime(String x_mid, long notifyTime);

    @Query("update tb_push set updateTime = :updateTime where x_mid=:x_mid")
    void updateUpdateTime(String x_mid, long updateTime);
}
