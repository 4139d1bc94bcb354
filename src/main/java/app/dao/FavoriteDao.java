package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralriren.dao.entity.FavoriteEntity;

import java.util.List;

/**
 * 收藏数据库操作
 */
@Dao
public interface FavoriteDao {
    /**
     * A favourite already stored is kept as it is.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<FavoriteEntity> bean);

    /**
     * Inserts or replaces the row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void update(FavoriteEntity bean);

    @Query("DELETE FROM tb_favorite WHERE uri == :uri")
    void delete(String uri);

    @Query("DELETE FROM tb_favorite")
    void clearAll();

    @Query("SELECT  * FROM tb_favorite ORDER BY tb_favorite.id DESC")
    LiveData<List<FavoriteEntity>> queryAll();
}
