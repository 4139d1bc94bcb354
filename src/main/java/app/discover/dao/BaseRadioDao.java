package app.discover.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.ralriren.discover.dao.entity.RadioEntity;

import java.util.List;

/**
 * Cache of the discover radio stations (tb_d_radio). The first page replaces the cache, later pages
 * are appended.
 */
@Dao
public abstract class BaseRadioDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<RadioEntity> entityList);

    @Query("DELETE FROM tb_d_radio")
    public abstract void deleteAll();

    @Query("SELECT * FROM tb_d_radio")
    public abstract LiveData<List<RadioEntity>> getAllRadios();

    /**
     * The delete and the insert share one transaction, so a failed insert keeps the old stations.
     */
    @Transaction
    public void insertAfterDeleteAll(List<RadioEntity> entityList) {
        deleteAll();
        insert(entityList);
    }
}
