/*
 * Process-wide singleton that wraps the download-history DAO of an AppDatabase for deleting
 * entries and observing recent history.
 */
package app.download.history;

import androidx.lifecycle.LiveData;

import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.DownloadHistoryEntity;

import app.util.AppExecutors;

import java.util.List;

public class DownloadHistoryRepository {

    public final AppDatabase database;

    public static DownloadHistoryRepository instance;

    private DownloadHistoryRepository(AppDatabase database) {
        this.database = database;
    }

    /**
     * Only the first call's database is kept; later calls return the cached instance and ignore
     * their argument.
     */
    public static DownloadHistoryRepository getInstance(AppDatabase database) {
        if (instance == null) {
            synchronized (DownloadHistoryRepository.class) {
                if (instance == null) {
                    instance = new DownloadHistoryRepository(database);
                }
            }
        }
        return instance;
    }


    public void delete(DownloadHistoryEntity entity) {
        AppExecutors.getInstance().diskIo().execute(() -> {
            database.downloadHistoryDao().delete(entity);
        });
    }

    /**
     * Unlike delete, this runs on the calling thread rather than on the disk executor.
     */
    public void deleteByPath(String path) {
        database.downloadHistoryDao().deleteByUri(path);
    }

    public LiveData<List<DownloadHistoryEntity>> getHistory() {
        // The window is seven days: 7*24*60*60*1000 = 604,800,000 ms, which still fits in int
        // arithmetic.
        return database.downloadHistoryDao().getAllHistoryLimit7(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000);
    }
}
