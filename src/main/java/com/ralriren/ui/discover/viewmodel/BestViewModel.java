/*
 * Exposes the best-songs list stored in the database, with each song's download state merged in.
 * The constructor mirrors the DAO's LiveData into allBests and starts a ChartSongsFetchTask on the
 * network executor; netWorkTryAgain repeats that task, and noNetwork is its status output.
 * Download states come from a shared map LiveData that setDownloadStateLiveData attaches once.
 * Each new list and each state change is merged, so changed songs take their new state and their
 * indices are gathered in updateState.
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

public class BestViewModel extends AndroidViewModel {

  public MediatorLiveData<List<NewEntity>> allBests;
  public MediatorLiveData<Set<Integer>> updateState;
  public MediatorLiveData<Map<String, Integer>> downloadState;
  public MutableLiveData<Boolean> noNetwork = new MutableLiveData<>();

  public BestViewModel(@NonNull Application application) {
    super(application);
    allBests = new MediatorLiveData<>();
    updateState = new MediatorLiveData<>();
    updateState.setValue(new HashSet<>());

    allBests.addSource(NetApiDatabase.getInstance(AppContext.getInstance()).newDao().getAllBest(),
        newEntities -> {
          // The list is set first and then set again or patched by the merge, so observers receive
          // it even when no download states exist.
          allBests.setValue(newEntities);
          mergeDataWithDownloadState(newEntities, downloadState == null ? null : downloadState.getValue());
        });
    AppExecutors.getInstance().networkIo().execute(new ChartSongsFetchTask(noNetwork, 18L));
  }

  private List<NewEntity> getData() {
    List<NewEntity> value = allBests.getValue();
    // Never returns null, so the download-state observer can merge before any list arrives from
    // the database.
    return value == null ? new ArrayList<>() : value;
  }

  private void mergeDataWithDownloadState(List<NewEntity> list, Map<String, Integer> update) {
    if (list == null) {
      return;
    }
    if (update == null || update.isEmpty()) {
      allBests.setValue(list);
      return;
    }

    Set<String> keys = update.keySet();
    for (NewEntity res : list) {
      for (String item : keys) {
        if (TextUtils.equals(res.getTh_id(), item)) {
          // Example: list [A, B] with update {A: 1} and A at 0 sets A to 1 and adds index 0 to
          // updateState; songs already at the mapped state are left alone.
          if (res.getDownloadState() != update.get(item)) {
            res.setDownloadState(update.get(item));
            Set<Integer> value = updateState.getValue();
            if (value == null) {
              value = new HashSet<>();
            }
            value.add(list.indexOf(res));
            updateState.setValue(value);
          }
        }
      }
    }
  }

  public void changeDownloadState(String id, int state) {
    if (downloadState == null) {
      return;
    }
    // The map is changed in place and set again so the observer added in setDownloadStateLiveData
    // runs; nothing happens before one is attached.
    Map<String, Integer> integers = downloadState.getValue();
    if (integers == null) {
      integers = new HashMap<>();
    }
    integers.put(id, state);
    downloadState.setValue(integers);
  }

  public LiveData<List<NewEntity>> getAllBests() {
    return allBests;
  }

  public LiveData<Boolean> getNoNetworkLiveData() {
    return noNetwork;
  }

  public LiveData<Set<Integer>> getUpdateLiveData() {
    return updateState;
  }

  public boolean hasData() {
    return allBests.getValue() != null && !allBests.getValue().isEmpty();
  }

  public void netWorkTryAgain() {
    AppExecutors.getInstance().networkIo().execute(new ChartSongsFetchTask(noNetwork, 18L));
  }

  @Override
  public void onCleared() {
    super.onCleared();
    downloadState = null;
  }

  public void setDownloadStateLiveData(MediatorLiveData<Map<String, Integer>> downloadStateLiveData) {
    // Only the first attached LiveData is used; later calls return early.
    if (downloadState != null) {
      return;
    }
    this.downloadState = downloadStateLiveData;
    allBests.addSource(downloadStateLiveData, downloadStates -> {
      if (Logger.debugEnabled) {
        Logger.error("download_state", "downloadStateLiveData changed");
      }
      // Null or empty maps leave the songs' states unchanged.
      if (downloadStates == null || downloadStates.isEmpty()) {
        return;
      }
      mergeDataWithDownloadState(getData(), downloadStates);
    });
  }
}
