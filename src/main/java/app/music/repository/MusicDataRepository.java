package app.music.repository;

import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.DownloadHistoryEntity;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.PlayListEntity;
import com.ralriren.dao.entity.PushMessageEntity;
import com.ralriren.dao.entity.RecentPlayListEntity;
import com.mx.in.R;

import app.media.FileUtils;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;
import app.util.ToastUtils;
import app.util.Tokenizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicDataRepository {

    public final AppDatabase database;

    private MusicDataRepository(AppDatabase database) {
        this.database = database;
    }

    public static MusicDataRepository instance;

    /**
     * Only the first call's database is used; later calls return that same instance and ignore
     * their argument.
     */
    public static MusicDataRepository getInstance(AppDatabase database) {
        if (instance == null) {
            synchronized (MusicDataRepository.class) {
                if (instance == null) {

                    instance = new MusicDataRepository(database);
                }
            }
        }
        return instance;
    }

    public LiveData<List<MusicEntity>> getLocalMusicList() {
        return database.musicDao().getAllMusic();
    }

    public LiveData<List<MusicEntity>> getLocalOnlyMusicList() {
        return database.musicDao().getAllOnlyMusic();
    }

    public LiveData<List<MusicEntity>> getLocalFavoriteList() {
        return database.musicDao().getAllFavoriteMusic();
    }

    public LiveData<List<PlayListEntity>> getSingleSongPlayList() {
        return database.playListDao().getMusicPlayList();
    }

    public LiveData<List<PlayListEntity>> getSelectPlayList(String listTitle) {
        return database.playListDao().getMusicPlayListByListTitle(listTitle);
    }

    public LiveData<List<DownloadHistoryEntity>> getDownloadedMusicList() {
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which fits in an int before it is widened for
        // the long subtraction.
        long time7DaysBefore = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;

        return database.downloadHistoryDao().getAllHistoryLimit7OnlyMusic(time7DaysBefore);
    }

    public LiveData<List<RecentPlayListEntity>> getRecentPlayList() {
        // Same seven-day window as the download list: 604,800,000 ms before now.
        long time7DaysBefore = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;

        return database.recentPlayListDao().getRecentPlayList(time7DaysBefore);
    }

    public void insertMusic(List<MusicEntity> list, Runnable runnable) {
        // The callback runs on the disk I/O thread, and only after the insert returns; if the
        // insert throws, it is never run.
        AppExecutors.getInstance().diskIo().execute(() -> {
            // searchMusic matches the tokenized keywords against searchTitle, so each title is
            // stored in the same tokenized form.
            for (MusicEntity entity : list) {
                entity.setSearchTitle(Tokenizer.startTokenize(entity.getTitle()));
            }

            database.musicDao().insert(list);

            runnable.run();
        });
    }

    public void updateMusic(List<MusicEntity> list) {
        AppExecutors.getInstance().diskIo().execute(() -> {

            database.musicDao().updateList(list);
        });
    }

    public void clearFavoriteList() {
        // Favorite rows are removed first, then the music flags are reset; any failure is printed
        // and swallowed, so the flags may stay set.
        AppExecutors.getInstance().diskIo().execute(() -> {
            try {
                database.favoriteDao().clearAll();

                database.musicDao().clearFlag();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public void playMusic(MusicEntity entity) {

        if (entity == null) return;

        // Online entries and entries without a file path skip the existence check and are never
        // added to the play list.
        if (TextUtils.isEmpty(entity.getFilePath()) || entity.isOnline()) {
            return;
        }

        AppExecutors.getInstance().diskIo().execute(() -> {
            // The existence check runs on the disk thread; a missing file removes the entity and
            // its path and uri rows, and the toast is posted to the main thread.
            boolean exists = FileUtils.isContentUriExists(entity.parseUri());

            if (!exists) {
                deleteMusic(entity);

                AppExecutors.getInstance().mainThread().execute(() -> ToastUtils.show(AppContext.getInstance(), R.string.file_not_exists, 0));
                return;
            }

            if (Logger.debugEnabled) {
                Logger.error("MainDataRepository", "playMusic get Uri= " + entity.getUri() + ",getFilePath=" + entity.getFilePath() + ",isContentUriExists=" + exists);
            }


            PlayListEntity playListEntity = PlayListEntity.convert(entity);
            database.playListDao().add(playListEntity);
        });
    }


    public void playMusic(DownloadHistoryEntity history) {
        AppExecutors.getInstance().diskIo().execute(() -> {
            boolean isContentUriExists = FileUtils.isContentUriExists(history.getUri());
            if (Logger.debugEnabled) {
                Logger.error("MainDataRepository", "playMusic DownloadHistoryEntity get Uri= " + history.getUri() + ",getFilePath=" + history.getPath() + ",isContentUriExists=" + isContentUriExists);
            }
            // An empty string stands in for a null uri in the delete and lookup below.
            String uri = history.getUri() != null ? history.getUri()
                    .toString() : "";

            if (!isContentUriExists) {
                database.downloadHistoryDao().deleteByUri(uri);

                AppExecutors.getInstance().mainThread().execute(() -> ToastUtils.show(AppContext.getInstance(), R.string.file_not_exists, 0));
                return;
            }

            //find music entity exists
            MusicEntity musicEntity = database.musicDao().getMusicByUri(uri, history.getPath());

            if (Logger.debugEnabled) {
                Logger.debug("MainDataRepository", "playMusic DownloadHistoryEntity uri=" + uri + ",musicEntity=" + musicEntity);
            }

            // When no stored music row matches, a transient entity is built from the history
            // record just for the play list.
            if (musicEntity == null) {
                musicEntity = new MusicEntity();
                musicEntity.setUri(history.getUri()
                        .toString());
                if (history
                        .getUri()
                        .getScheme()
                        .equals("content")) {
                    try {
                        // For a content uri the last path segment is taken as the system id, e.g.
                        // ".../media/42" gives 42; a non-numeric segment leaves the default id.
                        musicEntity.setSysId(Long.parseLong(uri.substring(uri.lastIndexOf("/") + 1)));
                    } catch (NumberFormatException ignore) {
                    }
                }
                musicEntity.setFilePath(history.getPath());
                musicEntity.setTitle(history.getName());
                musicEntity.setArtist("<unknown>");
                musicEntity.setSize(history.getTotalSize());
            } else {
                //update uri
                history.setUri(Uri.parse(musicEntity.getUri()));

                database.downloadHistoryDao().update(history);
            }
            // The title always comes from the history name, even when a stored music row was
            // found.
            musicEntity.setTitle(history.getName());
            PlayListEntity playListEntity = PlayListEntity.convert(musicEntity);
            database.playListDao().add(playListEntity);
        });
    }

    /**
     * Runs on the caller's thread; empty keywords return a new empty list without touching the
     * database.
     */
    public List<MusicEntity> searchMusic(String keywords) {
        if (TextUtils.isEmpty(keywords)) {
            return new ArrayList<>();
        }

        keywords = Tokenizer.startTokenize(keywords);

        // The tokenized keywords are wrapped in % so the query matches them anywhere in the field.
        return database.musicDao().searchMusic("%" + keywords + "%");
    }

    /**
     * Runs on the caller's thread; related rows are removed by path and again by uri, since either
     * one may be what they were stored under.
     */
    public void deleteMusic(MusicEntity musicEntity) {
        database.musicDao().delete(musicEntity);
        if (Logger.debugEnabled) {
            Logger.error("MainDataRepository", "deleteMusic uri=" + musicEntity.getUri() + ",getFilePath=" + musicEntity.getFilePath() + ",getSysId=" + musicEntity.getSysId());
        }
        deleteDownloadAndPlayListByPath(Collections.singletonList(musicEntity.getFilePath()));
        deleteDownloadAndPlayListByUri(Collections.singletonList(musicEntity.getUri()));
    }

    public void deleteDownloadAndPlayListByPath(List<String> paths) {
        if (Logger.debugEnabled) {
            Logger.error("MainDataRepository", "deleteDownloadAndPlayListByPath paths=" + paths.size());
        }
        // If one delete throws, the remaining tables are skipped; the error is only logged in
        // debug builds and otherwise swallowed.
        try {
            database.downloadHistoryDao().deleteByPaths(paths);
            database.playListDao().deleteByPath(paths);
            database.recentPlayListDao().deleteByPath(paths);
        } catch (Throwable e) {
            if (Logger.debugEnabled) {
                Logger.error("MainDataRepository", "deleteDownloadAndPlayListByPath e=" + e);
            }
        }
    }

    public void deleteDownloadAndPlayListByUri(List<String> uris) {
        if (Logger.debugEnabled) {
            Logger.error("MainDataRepository", "deleteDownloadAndPlayListByUri uris=" + uris.size());
        }
        // If one delete throws, the remaining tables are skipped; the error is only logged in
        // debug builds and otherwise swallowed.
        try {
            database.downloadHistoryDao().deleteByUris(uris);
            database.playListDao().deleteByUri(uris);
            database.recentPlayListDao().deleteByUri(uris);
        } catch (Throwable e) {
            if (Logger.debugEnabled) {
                Logger.error("MainDataRepository", "deleteDownloadAndPlayListByUri e=" + e);
            }
        }
    }

    public void updatePlaylist(PlayListEntity playListEntity) {
        AppExecutors.getInstance().diskIo().execute(() -> {
            if (playListEntity == null) return;
            database.playListDao().update(playListEntity);
        });
    }

    public void updatePlaylistPlayTime(PlayListEntity playListEntity, String listTitle) {
        AppExecutors.getInstance().diskIo().execute(() -> {
            if (playListEntity == null) return;
            try {
                MusicEntity musicEntity = playListEntity.getMusicEntity();

                if (musicEntity == null) return;

                Uri uri1 = musicEntity.parseUri();
                String uri = uri1 != null ? uri1.toString() : "";
                RecentPlayListEntity exit;
                // Online non-radio tracks are matched by their YouTube file id; local tracks and
                // radio are matched by system id plus uri.
                if (musicEntity.isOnline() && !musicEntity.isRadio()) {
                    exit = database.recentPlayListDao().getPlayListItemByYbId(musicEntity.getYtFileId());
                } else {
                    exit = database.recentPlayListDao().getPlayListItemById(musicEntity.getSysId(), uri);
                }

                if (Logger.debugEnabled) {
                    Logger.error("MainDataRepository", "isOnline=" + musicEntity.isOnline() + ",updatePlaylistPlayTime exits=" + exit + ",getYtFileId=" + musicEntity.getYtFileId() + ",getSysId=" + musicEntity.getSysId() + ",uri=" + uri1 + ",getList_title=" + playListEntity.getList_title());
                }

                if (exit != null) {
                    // When playback comes from the recent-play list itself, the existing entry
                    // keeps its old play time.
                    if (!TextUtils.equals(listTitle, AppContext.getInstance().getString(R.string.recent_play_list_title))) {
                        if (musicEntity.isOnline() && !musicEntity.isRadio()) {
                            database.recentPlayListDao().updatePlayTimeByYbId(System.currentTimeMillis(), musicEntity.getYtFileId(), uri);
                        } else {
                            database.recentPlayListDao().updatePlayTimeById(System.currentTimeMillis(), musicEntity.getSysId(), uri);
                        }
                    }
                } else {
                    // A first play records the same current time as both add time and play time.
                    RecentPlayListEntity recentPlayListEntity = new RecentPlayListEntity();
                    recentPlayListEntity.setAddTime(System.currentTimeMillis());
                    recentPlayListEntity.setMusicEntity(playListEntity.getMusicEntity());
                    recentPlayListEntity.setPlayTime(System.currentTimeMillis());
                    database.recentPlayListDao().add(recentPlayListEntity);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * delete not exists data
     *
     * @param entities list
     */
    public void deleteNotExistsData(List<MusicEntity> entities) {

        // The music rows are deleted before their download, play list and recent entries; an empty
        // list makes the path and uri lists empty, so those deletes are skipped.
        AppExecutors.getInstance().diskIo().execute(() -> {
            database.musicDao().delete(entities);

            List<String> paths = new ArrayList<>();
            List<String> uris = new ArrayList<>();
            for (MusicEntity entity : entities) {
                paths.add(entity.getFilePath());
                uris.add(entity.getUri());
            }
            if (!paths.isEmpty()) {
                deleteDownloadAndPlayListByPath(paths);
            }
            if (!uris.isEmpty()) {
                deleteDownloadAndPlayListByUri(uris);
            }
        });
    }

    public void deletePlayList(PlayListEntity entity) {
        AppExecutors.getInstance().diskIo().execute(() -> {
            if (entity == null) return;
            database.playListDao().delete(entity);
        });
    }

    public void updateClickTime(String mid, long time) {
        AppExecutors.getInstance().diskIo().execute(() -> {
            try {
                if (Logger.debugEnabled) {
                    Logger.debug("MainDataRepository", "update click time ,get entity x mid:" + mid);
                }
                // Nothing is written when no message has this mid; any exception is swallowed.
                PushMessageEntity loadByMid = database.pushMessageDao().loadByMidSync(mid);
                if (loadByMid != null) {
                    loadByMid.setClickTime(time);
                    database.pushMessageDao().update(loadByMid);
                    if (Logger.debugEnabled) {
                        Logger.debug("MainDataRepository", "update click time success,and notify time:" + loadByMid.getNotifyTime() + ",click time:" + loadByMid.getClickTime());
                    }
                }
            } catch (Exception exception) {
            }
        });
    }

    public void updateNotifyTime(String mid, long time) {
        AppExecutors.getInstance().diskIo().execute(() -> {
            try {
                // Exceptions are swallowed, so a failed update leaves the notify time unchanged
                // without notice.
                database.pushMessageDao().updateNotifyTime(mid, time);
            } catch (Exception exception) {
                /// no-op
            }
        });
    }
}
