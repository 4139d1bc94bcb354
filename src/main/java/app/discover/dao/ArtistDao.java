package app.discover.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralriren.discover.dao.entity.ArtistEntity;

import java.util.List;

/**
 * The followed artists (tb_d_artist): following inserts the artist, unfollowing deletes it by id.
 */
@Dao
public abstract class ArtistDao {
    /**
     * Ids of the followed artists; emits again whenever one is followed or unfollowed.
     */
    @Query("SELECT id FROM tb_d_artist")
    public abstract LiveData<List<Long>> getAllData();

    @Query("SELECT * FROM tb_d_artist")
    public abstract List<ArtistEntity> getAllArtist();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(ArtistEntity entity);

    @Query("DELETE FROM tb_d_artist WHERE id = :id")
    public abstract void delete(long id);
}
