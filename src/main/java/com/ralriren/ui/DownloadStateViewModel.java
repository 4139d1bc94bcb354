/*
 * Keeps a map from URL to an integer download state as LiveData. The map is seeded empty, so
 * changeDownloadState always finds a value to update.
 */
package com.ralriren.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import java.util.HashMap;
import java.util.Map;

public class DownloadStateViewModel extends AndroidViewModel {
    public MediatorLiveData<Map<String, Integer>> downloadStateData;

    public DownloadStateViewModel(@NonNull Application application) {
        super(application);
        downloadStateData = new MediatorLiveData<>();
        downloadStateData.setValue(new HashMap<>());
    }

    public void changeDownloadState(String url, int state) {
        Map<String, Integer> mValue = downloadStateData.getValue();
        // Puts the entry into the same map instance, so a repeated URL overwrites its earlier
        // state. The map is then set again, which notifies observers even though the reference is
        // unchanged.
        mValue.put(url, state);
        downloadStateData.setValue(mValue);
    }

    public MediatorLiveData<Map<String, Integer>> getDownloadStateLiveData() {
        return downloadStateData;
    }
}
