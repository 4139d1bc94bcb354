/*
 * Keeps the new-songs list in newsLiveData, which mirrors the database's getAllNews LiveData. A
 * NewSongsFetchTask is started on the network executor at construction and on every retry, and
 * each one receives noNetworkLiveData. After a caller passes a shared download-state map to
 * setDownloadStateLiveData, any change to that map or to the stored list is merged into the list
 * items. The positions whose state changed are then published through updateLiveData, and
 * changeDownloadState writes into the same map.
 */
package com.ralriren.ui.discover.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralriren.dao.NetApiDatabase;
import com.ralriren.discover.dao.entity.NewEntity;

import discover.fetch.NewSongsFetchTask;
import app.util.Logger;
import app.util.AppContext;
import app.util.AppExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewViewModel extends AndroidViewModel {

    public MediatorLiveData<List<NewEntity>> newsLiveData;
    public MutableLiveData<Boolean> noNetworkLiveData;
    public MediatorLiveData<Set<Integer>> updateLiveData;
    public MediatorLiveData<Map<String, Integer>> downloadStateLiveData;

    public NewViewModel(@NonNull Application application) {
        super(application);

        noNetworkLiveData = new MutableLiveData<>();
        newsLiveData = new MediatorLiveData<>();
        updateLiveData = new MediatorLiveData<>();
        updateLiveData.setValue(new HashSet<>());
        // Every database emission replaces the list and then reapplies the current download
        // states; before setDownloadStateLiveData runs the states are null, so the list is only
        // set again.
        newsLiveData.addSource(NetApiDatabase.getInstance(AppContext.getInstance()).newDao().getAllNews(), newEntities -> {
            newsLiveData.setValue(newEntities);
            mergeDataWithDownloadState(newEntities, downloadStateLiveData == null ? null : downloadStateLiveData.getValue());
        });

        AppExecutors.getInstance().networkIo().execute(new NewSongsFetchTask(noNetworkLiveData));

    }

    /**
     * Gives the merge an empty list to walk before the database has emitted, so a state change
     * that arrives first has nothing to update.
     */
    private List<NewEntity> getData() {
        if (newsLiveData.getValue() == null) {
            return new ArrayList<>();
        }
        return newsLiveData.getValue();
    }

    /**
     * Compares each entity's th_id with every key of states and copies any differing state onto
     * the entity in place, recording the entity's index. Example: states {"a": 2} and the list
     * [b(state 0), a(state 0)] set the second item to 2 and add 1 to the published set. With null
     * or empty states the list is only republished.
     */
    private void mergeDataWithDownloadState(List<NewEntity> newEntities, Map<String, Integer> states) {
        if (newEntities == null) {
            return;
        }
        if (states == null || states.isEmpty()) {
            newsLiveData.setValue(newEntities);
            return;
        }
        Set<String> keys = states.keySet();
        for (NewEntity entity : newEntities) {
            for (String key : keys) {
                if (TextUtils.equals(entity.getTh_id(), key)) {
                    if (entity.getDownloadState() != states.get(key)) {
                        entity.setDownloadState(states.get(key));

                        // publish the positions whose download state changed
                        Set<Integer> updates = updateLiveData.getValue();
                        if (updates == null) {
                            updates = new HashSet<>();
                        }
                        // The index is added to the set updateLiveData already holds, so earlier
                        // positions stay in it and the same set object is published again.
                        updates.add(newEntities.indexOf(entity));
                        updateLiveData.setValue(updates);
                    }
                }
            }
        }
    }

    public LiveData<List<NewEntity>> getAllNews() {
        return newsLiveData;
    }

    public LiveData<Boolean> getNoNetworkLiveData() {
        return noNetworkLiveData;
    }

    public LiveData<Set<Integer>> getUpdateLiveData() {
        return updateLiveData;
    }

    public boolean hasData() {
        return newsLiveData.getValue() != null && !newsLiveData.getValue().isEmpty();
    }

    public void netWorkTryAgain() {
        AppExecutors.getInstance().networkIo().execute(new NewSongsFetchTask(noNetworkLiveData));
    }

    /**
     * Returns early until setDownloadStateLiveData has run. Otherwise it puts thId into the shared
     * map in place and republishes the map, which triggers the merge through the source added
     * there.
     */
    public void changeDownloadState(String thId, int state) {
        if (downloadStateLiveData == null) {
            return;
        }
        Map<String, Integer> dlState = downloadStateLiveData.getValue();
        if (dlState == null) {
            dlState = new HashMap<>();
        }
        dlState.put(thId, state);
        downloadStateLiveData.setValue(dlState);
    }

    /**
     * Only the first map passed in is kept and observed; later calls return early. Because the map
     * becomes a source of newsLiveData, merges run only while newsLiveData has an active observer.
     */
    public void setDownloadStateLiveData(MediatorLiveData<Map<String, Integer>> downloadStateLiveData) {
        if (this.downloadStateLiveData != null) {
            return;
        }
        this.downloadStateLiveData = downloadStateLiveData;
        newsLiveData.addSource(downloadStateLiveData, stringIntegerMap -> {
            if (Logger.debugEnabled) {
                Logger.error("download_state", "downloadStateLiveData changed states=" + stringIntegerMap);
            }
            if (stringIntegerMap == null || stringIntegerMap.isEmpty()) {
                return;
            }
            mergeDataWithDownloadState(getData(), stringIntegerMap);
        });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // After this, changeDownloadState returns early.
        downloadStateLiveData = null;
    }
}
