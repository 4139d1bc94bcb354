package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ralriren.dao.entity.DownloadHistoryEntity;

import java.util.List;

/**
 * 下载历史数据库操作
 */
@Dao
public interface DownloadHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<DownloadHistoryEntity> entities);

    @Update
    void update(DownloadHistoryEntity entity);

    @Delete
    void delete(DownloadHistoryEntity entity);

    @Query("DELETE FROM tb_download_history WHERE uri=:uri")
    void deleteByUri(String uri);

    @Query("DELETE FROM tb_download_history WHERE path in(:paths)")
    void deleteByPaths(List<String> paths);

    @Query("DELETE FROM tb_download_history WHERE uri in(:uris)")
    void deleteByUris(List<String> uris);

    /**
     * Downloads finished after time, newest first.
     */
    @Query("SELECT * FROM tb_download_history WHERE time>:time ORDER BY time DESC")
    LiveData<List<DownloadHistoryEntity>> getAllHistoryLimit7(long time);

    /**
     * Same as getAllHistoryLimit7, audio downloads only.
     */
    @Query("SELECT * FROM tb_download_history WHERE time>:time AND category='audio' ORDER BY time DESC")
    LiveData<List<DownloadHistoryEntity>> getAllHistoryLimit7OnlyMusic(long time);
}
