/*
 * A single app-wide LiveData channel for MusicEntity items. addMediaFile wraps each item in
 * OneShotData and publishes it with setValue, which LiveData requires on the main thread.
 * Observers subscribe through getNeedViewOutSideMediaFile.
 */
package app.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralriren.dao.entity.MusicEntity;

public class MediaFileBus {
    public static MediaFileBus instance;

    public MutableLiveData<OneShotData<MusicEntity>> mediaFileLiveData = new MutableLiveData<>();

    private MediaFileBus() {
    }

    public static MediaFileBus getInstance() {
        if (instance == null) {
            instance = new MediaFileBus();
        }
        return instance;
    }

    public void addMediaFile(MusicEntity mediaFile) {
        mediaFileLiveData.setValue(new OneShotData<>(mediaFile));
    }

    public LiveData<OneShotData<MusicEntity>> getNeedViewOutSideMediaFile() {
        return mediaFileLiveData;
    }
}
