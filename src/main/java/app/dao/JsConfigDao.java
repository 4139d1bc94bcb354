/*
 * Room access for js_tab: a LiveData of all rows, a REPLACE insert of a list, a full delete, and
 * insertAfterDeleteAll, which swaps the whole table for a new list as one transaction.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.ralriren.dao.entity.JsConfigEntity;

import java.util.List;

@Dao
public abstract class JsConfigDao {
    @Transaction
    public void insertAfterDeleteAll(List<JsConfigEntity> entityList) {
        deleteAll();
        insert(entityList);
    }

    @Query("SELECT * FROM js_tab")
    public abstract LiveData<List<JsConfigEntity>> getAllConfigs();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<JsConfigEntity> entityList);

    @Query("DELETE FROM js_tab")
    public abstract void deleteAll();
}
