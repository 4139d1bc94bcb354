/*
 * Room access to tb_music_play_list, whose rows serve two roles. Rows with a NULL list_title are
 * read as the play queue, of which only the newest is returned, and rows with a list_title belong
 * to a named playlist. Rows can be deleted by title, file path or uri.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ralriren.dao.entity.PlayListEntity;

import java.util.List;

@Dao
public interface PlayListDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void add(PlayListEntity playList);

    /**
     * Returns a list of at most one row: the latest by addTime among rows with no title.
     */
    @Query("SELECT * FROM tb_music_play_list WHERE list_title IS NULL ORDER BY addTime DESC limit 1")
    LiveData<List<PlayListEntity>> getMusicPlayList();

    /**
     * Rows with a NULL uri are left out, so a playlist row without a song does not show up as an
     * entry.
     */
    @Query("SELECT * FROM tb_music_play_list WHERE list_title=:listTitle AND uri IS NOT NULL ORDER BY addTime DESC")
    LiveData<List<PlayListEntity>> getMusicPlayListByListTitle(String listTitle);

    @Query("SELECT list_title FROM tb_music_play_list WHERE list_title IS NOT NULL GROUP BY list_title ORDER BY addTime DESC")
    List<String> getMusicPlayListName();

    @Query("SELECT * FROM tb_music_play_list WHERE list_title IS NOT NULL ORDER BY addTime DESC")
    LiveData<List<PlayListEntity>> getAddedMusicPlayList();

    @Update
    void update(PlayListEntity playList);

    @Delete
    void delete(PlayListEntity playList);

    @Query("SELECT * FROM tb_music_play_list WHERE list_title=:listTitle AND uri IS NOT NULL ORDER BY addTime DESC")
    List<PlayListEntity> getMusicsInPlayList(String listTitle);

    /**
     * fav is written as given into isFavorites on every row with this uri, across all playlists
     * and the queue.
     */
    @Query("UPDATE tb_music_play_list SET isFavorites =:fav WHERE uri=:uri")
    void updateFavoriteStatus(int fav, String uri);

    @Query("DELETE FROM tb_music_play_list WHERE list_title =:title")
    void deletePlayList(String title);

    /**
     * Room expands the list into one placeholder per element, so two paths become filePath
     * in(?,?).
     */
    @Query("DELETE FROM tb_music_play_list WHERE filePath in(:paths)")
    void deleteByPath(List<String> paths);

    @Query("DELETE FROM tb_music_play_list WHERE uri in(:paths)")
    void deleteByUri(List<String> paths);
}
