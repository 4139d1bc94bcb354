/*
 * Keeps the download list that DownloadFragment shows, and the device storage figures. The list
 * LiveData merges two sources: history entries from the repository, and running downloads fed by a
 * converter registered with WebDownloadManager. Whenever either source emits, the list is rebuilt
 * with running downloads first. Storage usage is measured with StatFs on a background executor,
 * and measured again when the app's file add/delete LiveData emits a value not yet consumed. Its
 * result is posted as a DownloadHistoryEntity that carries the percentage and the byte count.
 */
package com.ralriren.ui.offline;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ralriren.MusiXApp;
import com.ralriren.dao.entity.DownloadHistoryEntity;

import app.download.history.DownloadHistoryConverter;
import app.download.history.DownloadHistoryRepository;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;
import app.download.fast.DownloadLiveDataHolder;
import app.download.fast.WebDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Download view model: manage the download history
 */
public class DownloadViewModel extends AndroidViewModel {

    public DownloadHistoryRepository historyRepository;

    public LiveData<List<DownloadHistoryEntity>> historyLiveData;

    /**
     * Filled by the converter that generateProgressAdapter registers with WebDownloadManager; the
     * list is only ever read here.
     */
    public MediatorLiveData<List<DownloadHistoryEntity>> downloadingLiveData = new MediatorLiveData<>();

    /**
     * Merged list exposed to the fragment. changeDownloadProgress edits the entities inside it in
     * place.
     */
    public MediatorLiveData<List<DownloadHistoryEntity>> downloadedLiveData = new MediatorLiveData<>();
    public MediatorLiveData<DownloadHistoryEntity> storageLiveData = new MediatorLiveData<>();

    public DownloadViewModel(@NonNull MusiXApp application) {
        super(application);
        historyRepository = application.getHistoryDataRepository();

        historyLiveData = historyRepository.getHistory();
        // Both sources call the same mergeData, so a change in either one rebuilds the whole list
        // from the latest values of both.
        downloadedLiveData.addSource(historyLiveData, downloadHistoryEntities -> mergeData());
        downloadedLiveData.addSource(downloadingLiveData, downloadHistoryEntities -> mergeData());
        WebDownloadManager.getInstance().addProgressAdapter(generateProgressAdapter(downloadingLiveData));

        storageLiveData.addSource(application.getFileDeleteOrAddLiveData(), oneShotData -> {
            if (Logger.debugEnabled){
                Logger.error("DownloadViewModel", "getFileDeleteOrAddLiveData="+oneShotData);
            }
            // Storage is measured again only for a non-null value whose isGeted() is false.
            if (oneShotData!=null && !oneShotData.isGeted()) {
                updateStorageInfo();
            }
        });
    }

    /**
     * Copies the history list so that inserting into it never touches the repository's list. With
     * history [A, B] and downloads [C], the result is [C, A, B]. postValue lets this run from any
     * thread.
     */
    private void mergeData() {
        List<DownloadHistoryEntity> tmp = null;
        if (historyLiveData.getValue() != null) {
            tmp = new ArrayList<>(historyLiveData.getValue());
        } else {
            tmp = new ArrayList<>();
        }

        if (downloadingLiveData.getValue() != null) {
            tmp.addAll(0, downloadingLiveData.getValue());
        }
        downloadedLiveData.postValue(tmp);
    }

    /**
     * Linear search by task id over the merged list. The first match is updated in place: name,
     * status 0, progress, unique key, and its index as position. It then returns the match.
     * Returns null when nothing has been merged yet or no entry has that id. Example: a match at
     * the third entry gets position 2.
     */
    public DownloadHistoryEntity changeDownloadProgress(String taskId, float progress, String name, String uniqueKey) {
        if (Logger.debugEnabled){
            Logger.debug("test","taskId:"+taskId +"  progress:"+progress);
        }
        List<DownloadHistoryEntity> list = downloadedLiveData.getValue();
        if (list == null) {
            return null;
        }
        int index =0;
        for (DownloadHistoryEntity entity : list) {
            if (TextUtils.equals(entity.getTaskId(), taskId)) {
                entity.setName(name);
                // downloading
                entity.setStatus(0);
                entity.setProgress(progress);
                entity.setPosition(index);
                entity.setUniquekey(uniqueKey);
                return entity;
            }
            index++;
        }
        return null;
    }

    public void delete(DownloadHistoryEntity entity) {
        historyRepository.delete(entity);
    }

    public DownloadLiveDataHolder<DownloadHistoryEntity> generateProgressAdapter(MutableLiveData<List<DownloadHistoryEntity>> downloadingLiveData) {
        // Wraps the running-download LiveData in the history converter; null and 12 are passed
        // through unchanged.
        return new DownloadHistoryConverter(downloadingLiveData, null, 12);
    }

    public LiveData<List<DownloadHistoryEntity>> getDownloadedLiveData() {
        return downloadedLiveData;
    }

    public MediatorLiveData<DownloadHistoryEntity> getStorageLiveData() {
        return storageLiveData;
    }

    /**
     * Measures the external cache directory when one exists, and otherwise the external storage
     * root. If the StatFs cannot be created, the method returns without posting anything.
     */
    public void updateStorageInfo(){
        AppExecutors.getInstance().localScanIo().execute(()->{
            StatFs statFs = null;
            try {
                String path = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
                if ( AppContext.getInstance().getExternalCacheDir()!=null) {
                    path = AppContext.getInstance().getExternalCacheDir().getAbsolutePath();
                }
                statFs = new StatFs(path);
                if (Logger.debugEnabled){
                    Logger.error("DownloadViewModel", "path="+path);
                }
            } catch (Exception e) {
                if (Logger.debugEnabled){
                    Logger.error("DownloadViewModel", "e="+e);
                }
            }
            if (Logger.debugEnabled){
                Logger.error("DownloadViewModel", "statFs="+statFs);
            }
            if (statFs ==null){
                return;
            }
            long size = statFs.getAvailableBytes();
            long totalSize = statFs.getTotalBytes();
            if (Logger.debugEnabled){
                Logger.error("DownloadViewModel", "available="+Formatter.formatFileSize(AppContext.getInstance(), size));
                Logger.error("DownloadViewModel", "total="+ Formatter.formatFileSize(AppContext.getInstance(), totalSize));
                Logger.error("DownloadViewModel", "used="+Formatter.formatFileSize(AppContext.getInstance(), totalSize-size));
            }
            try{
                // Used percentage, truncated. With 64 GB total and 16 GB available this gives 48 *
                // 100 / 64 = 75. A total of 0 throws ArithmeticException, which the catch below
                // absorbs, so nothing is posted.
                int progress = (int) ((totalSize - size) * 100 / totalSize);
                DownloadHistoryEntity downloadHistoryEntity = new DownloadHistoryEntity();
                // The total-size field carries the available bytes, not the device total, and the
                // fragment formats this field into its text.
                downloadHistoryEntity.setTotalSize(size);
                downloadHistoryEntity.setProgress(progress);
                storageLiveData.postValue(downloadHistoryEntity);
            }catch (Throwable throwable){
                if (Logger.debugEnabled){
                    Logger.error("DownloadViewModel", "statFs e="+throwable);
                }
            }

        });
    }

    /**
     * Builds the view model with the app instance it holds, whatever class is requested, so it
     * should only be used to obtain DownloadViewModel.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        @NonNull
        public final MusiXApp app;

        public Factory(@NonNull MusiXApp app) {
            this.app = app;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new DownloadViewModel(app);
        }
    }
}
