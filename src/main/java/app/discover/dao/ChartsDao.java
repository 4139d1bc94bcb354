package app.discover.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.ralriren.discover.dao.entity.ChartsEntity;

import java.util.List;

/**
 * Cache of the discover chart list (tb_d_charts), replaced as a whole on each fetch.
 */
@Dao
public abstract class ChartsDao {
    @Query("SELECT * FROM tb_d_charts")
    public abstract LiveData<List<ChartsEntity>> getAllData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<ChartsEntity> entityList);

    @Query("DELETE FROM tb_d_charts")
    public abstract void deleteAll();

    /**
     * The delete and the insert share one transaction, so a failed insert keeps the old charts.
     */
    @Transaction
    public void insertAfterDeleteAll(List<ChartsEntity> entityList) {
        deleteAll();
        insert(entityList);
    }
}
