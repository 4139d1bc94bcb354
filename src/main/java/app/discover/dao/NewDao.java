package app.discover.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.ralriren.discover.dao.entity.NewEntity;

import java.util.List;

/**
 * Cache of the discover songs (tb_d_new). Songs of the Top chart are stored with album_id 17, those
 * of the Best chart with 18, the New songs as the server gives them; each of the three lists is
 * replaced on its own.
 */
@Dao
public abstract class NewDao {
    public static final long ALBUM_TOP = 17;
    public static final long ALBUM_BEST = 18;

    public LiveData<List<NewEntity>> getAllNews() {
        return getAllExceptAlbums(ALBUM_TOP, ALBUM_BEST);
    }

    public LiveData<List<NewEntity>> getAllTop() {
        return getAllByAlbumId(ALBUM_TOP);
    }

    public LiveData<List<NewEntity>> getAllBest() {
        return getAllByAlbumId(ALBUM_BEST);
    }

    @Transaction
    public void insertAfterDeleteAll(List<NewEntity> entityList) {
        deleteExceptAlbums(ALBUM_TOP, ALBUM_BEST);
        insert(entityList);
    }

    @Transaction
    public void insertAfterDeleteAllTop(List<NewEntity> entityList) {
        deleteByAlbumId(ALBUM_TOP);
        insert(entityList);
    }

    @Transaction
    public void insertAfterDeleteAllBest(List<NewEntity> entityList) {
        deleteByAlbumId(ALBUM_BEST);
        insert(entityList);
    }

    @Query("SELECT * FROM tb_d_new WHERE album_id = :albumId")
    public abstract LiveData<List<NewEntity>> getAllByAlbumId(long albumId);

    @Query("SELECT * FROM tb_d_new WHERE album_id != :top AND album_id != :best")
    public abstract LiveData<List<NewEntity>> getAllExceptAlbums(long top, long best);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<NewEntity> entityList);

    @Query("DELETE FROM tb_d_new WHERE album_id = :albumId")
    public abstract void deleteByAlbumId(long albumId);

    @Query("DELETE FROM tb_d_new WHERE album_id != :top AND album_id != :best")
    public abstract void deleteExceptAlbums(long top, long best);
}
