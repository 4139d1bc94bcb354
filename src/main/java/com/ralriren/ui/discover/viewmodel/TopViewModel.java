/*
 * Keeps the chart list in topsLiveData, which mirrors the database's getAllTop LiveData. A
 * ChartSongsFetchTask is started on the network executor when the view model is built and on each
 * retry. Once a shared download-state map is given to setDownloadStateLiveData, changes to either
 * the map or the list are merged into the items. Changed positions are then published through
 * updateLiveData, and changeDownloadState feeds that map.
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

import discover.fetch.ChartSongsFetchTask;
import app.util.Logger;
import app.util.AppContext;
import app.util.AppExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TopViewModel extends AndroidViewModel {

    public MediatorLiveData<List<NewEntity>> topsLiveData;
    public MutableLiveData<Boolean> noNetworkLiveData;
    public MediatorLiveData<Set<Integer>> updateLiveData;
    public MediatorLiveData<Map<String, Integer>> downloadStateLiveData;

    public TopViewModel(@NonNull Application application) {
        super(application);

        noNetworkLiveData = new MutableLiveData<>();
        topsLiveData = new MediatorLiveData<>();
        updateLiveData = new MediatorLiveData<>();
        updateLiveData.setValue(new HashSet<>());
        // Each database emission is published and then merged with the current download states;
        // before a map is attached the states count as null and the list is just set again.
        topsLiveData.addSource(NetApiDatabase.getInstance(AppContext.getInstance()).newDao().getAllTop(), newEntities -> {
            topsLiveData.setValue(newEntities);
            mergeDataWithDownloadState(newEntities, downloadStateLiveData == null ? null : downloadStateLiveData.getValue());
        });

        // Takes the same argument 17L as netWorkTryAgain, so a retry repeats the initial request.
        AppExecutors.getInstance().networkIo().execute(new ChartSongsFetchTask(noNetworkLiveData, 17L));

    }

    public LiveData<List<NewEntity>> getAllTops() {
        return topsLiveData;
    }

    public LiveData<Boolean> getNoNetworkLiveData() {
        return noNetworkLiveData;
    }

    public LiveData<Set<Integer>> getUpdateLiveData() {
        return updateLiveData;
    }

    public boolean hasData() {
        return topsLiveData.getValue() != null && !topsLiveData.getValue().isEmpty();
    }

    public void netWorkTryAgain() {
        AppExecutors.getInstance().networkIo().execute(new ChartSongsFetchTask(noNetworkLiveData, 17L));
    }

    /**
     * Returns an empty list until the database has emitted, so an early state change updates
     * nothing.
     */
    private List<NewEntity> getData() {
        if (topsLiveData.getValue() == null) {
            return new ArrayList<>();
        }
        return topsLiveData.getValue();
    }

    /**
     * Copies each mapped state onto the entity whose th_id equals the key, in place, when it
     * differs. Example: states {"x": 3} and the list [x(state 1)] set the item to 3 and add
     * position 0 to updateLiveData. Null or empty states only republish the list.
     */
    private void mergeDataWithDownloadState(List<NewEntity> newEntities, Map<String, Integer> states) {
        if (newEntities == null) {
            return;
        }
        if (states == null || states.isEmpty()) {
            topsLiveData.setValue(newEntities);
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
                        // The index joins the set updateLiveData already holds, so positions from
                        // earlier merges remain and the same set is published again.
                        updates.add(newEntities.indexOf(entity));
                        updateLiveData.setValue(updates);
                    }
                }
            }
        }
    }

    /**
     * Returns early while no map is attached. Otherwise it updates the shared map in place and
     * republishes it, which runs the merge through the source added in setDownloadStateLiveData.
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
     * The first map passed in wins and later calls are ignored. Merges run only while topsLiveData
     * has an active observer, because the map is one of its sources.
     */
    public void setDownloadStateLiveData(MediatorLiveData<Map<String, Integer>> downloadStateLiveData) {
        if (this.downloadStateLiveData != null) {
            return;
        }
        this.downloadStateLiveData = downloadStateLiveData;
        topsLiveData.addSource(downloadStateLiveData, stringIntegerMap -> {
            if (Logger.debugEnabled) {
                Logger.error("download_state", "downloadStateLiveData changed");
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
        // From here on changeDownloadState returns early.
        downloadStateLiveData = null;
    }
}
