/*
 * Process-wide singleton over an AppDatabase for library screens. It exposes LiveData queries for
 * playlists with added music, favorites and recent plays, a blocking favorite count, and a write
 * that keeps one track's favorite flag in step across the music, playlist and recent-play tables.
 */
package app.library.data;

import androidx.lifecycle.LiveData;

import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.PlayListEntity;
import com.ralriren.dao.entity.RecentPlayListEntity;

import app.util.AppExecutors;
import app.util.Logger;

import java.util.List;

public class LocalMusicRepository {

    public final AppDatabase database;
    public static LocalMusicRepository instance;

    private LocalMusicRepository(AppDatabase database) {
        this.database = database;
    }

    /**
     * The first call fixes the database; any later argument is ignored.
     */
    public static LocalMusicRepository getInstance(AppDatabase database) {
        if (instance == null) {
            synchronized (LocalMusicRepository.class) {
                if (instance == null) {
                    instance = new LocalMusicRepository(database);
                }
            }
        }
        return instance;
    }

    public LiveData<List<PlayListEntity>> getAddedMusicPlayList() {
        return database.playListDao().getAddedMusicPlayList();
    }

    /**
     * Queries directly on the caller's thread, unlike updateFavoriteStatus.
     */
    public int getLocalFavoriteCount() {
        return database.musicDao().getAllFavoriteMusicCount();
    }

    public LiveData<List<MusicEntity>> getLocalFavoriteList() {
        return database.musicDao().getAllFavoriteMusic();
    }

    public LiveData<List<RecentPlayListEntity>> getRecentPlayList() {
        // Only recent plays newer than seven days (604,800,000 ms) before the call are returned.
        return database.recentPlayListDao().getRecentPlayList(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000);
    }

    public void updateFavoriteStatus(MusicEntity oldEntity) {
        AppExecutors.getInstance().diskIo().execute(() -> {
            database.musicDao().update(oldEntity);

            if (Logger.debugEnabled) {
                Logger.error("updateFavoriteStatus", "oldEntity.getUri()=" + oldEntity.getUri() + ",oldEntity.isFavorites()=" + oldEntity.isFavorites() + ",getFilePath=" + oldEntity.getFilePath());
            }

            // The music row is written first. Its favorite flag is then copied as 1 or 0 into
            // playlist and recent-play rows matched by the track URI string, all inside one disk
            // task.
            database.playListDao().updateFavoriteStatus((oldEntity.isFavorites() ? 1 : 0), oldEntity.getUri().toString());
            database.recentPlayListDao().updateFavoriteStatus((oldEntity.isFavorites() ? 1 : 0), oldEntity.getUri().toString());
        });
    }
}
