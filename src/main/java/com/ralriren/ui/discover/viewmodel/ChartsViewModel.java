/*
 * Holds a charts screen: the chart list mirrored from the database, a grid or list display mode,
 * and the songs of the most recently clicked chart. The constructor starts a ChartsFetchTask,
 * netWorkTryAgain repeats it, and noNetwork is its status output. onChartsClicked fetches an
 * album's songs into a temporary LiveData that feeds resultSongs. Download states arrive through a
 * shared map LiveData that setDownloadStateLiveData attaches once. They are merged into
 * resultSongs, and the indices of changed rows are gathered in updateState.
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
import com.ralriren.discover.dao.entity.ChartsEntity;
import com.ralriren.discover.dao.entity.NewEntity;

import discover.fetch.AlbumSongsFetchTask;
import discover.fetch.ChartsFetchTask;
import app.util.Logger;
import app.util.AppContext;
import app.util.AppExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChartsViewModel extends AndroidViewModel {

  public MediatorLiveData<List<ChartsEntity>> allCharts;
  /**
   * 0 is grid and 1 is list, as read by isModelGrid and isModelList; a null value counts as grid.
   */
  public MediatorLiveData<Integer> model;
  public MediatorLiveData<List<NewEntity>> resultSongs;
  public MediatorLiveData<Set<Integer>> updateState;
  public MediatorLiveData<Map<String, Integer>> downloadState;
  public MutableLiveData<Boolean> noNetwork = new MutableLiveData<>();
  /**
   * Source of the last clicked album's songs, kept so the next click can detach it from
   * resultSongs.
   */
  private LiveData<List<NewEntity>> albumSongsSource;

  public ChartsViewModel(@NonNull Application application) {
    super(application);
    allCharts = new MediatorLiveData<>();
    resultSongs = new MediatorLiveData<>();
    updateState = new MediatorLiveData<>();
    updateState.setValue(new HashSet<>());
    model = new MediatorLiveData<>();
    model.setValue(0);
    NetApiDatabase db = NetApiDatabase.getInstance(AppContext.getInstance());
    allCharts.addSource(db.chartsDao().getAllData(), allCharts::setValue);
    AppExecutors.getInstance().networkIo().execute(new ChartsFetchTask(noNetwork));
  }

  private void mergeDataWithDownloadState(List<NewEntity> list, Map<String, Integer> update) {
    if (list == null) {
      return;
    }
    // With no states to apply, the list is simply set.
    if (update == null || update.isEmpty()) {
      resultSongs.setValue(list);
      return;
    }

    Set<String> keys = update.keySet();
    // Songs whose th_id maps to a different state take the new state, and their index is added to
    // updateState; for example, songs [A, B, C] with update {C: 3} and C at 0 mark index 2.
    // Nothing here clears the set.
    for (NewEntity res : list) {
      for (String item : keys) {
        if (TextUtils.equals(res.getTh_id(), item)) {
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
    // Changed in place and set again so the observer added in setDownloadStateLiveData runs; does
    // nothing while no LiveData is attached.
    Map<String, Integer> integers = downloadState.getValue();
    if (integers == null) {
      integers = new HashMap<>();
    }
    integers.put(id, state);
    downloadState.setValue(integers);
  }

  public void changeModelGrid() {
    model.setValue(0);
  }

  public void changeModelList() {
    model.setValue(1);
  }

  public LiveData<List<ChartsEntity>> getAllCharts() {
    return allCharts;
  }

  public List<ChartsEntity> getChartsList() {
    List<ChartsEntity> value = allCharts.getValue();
    // Returns an empty list instead of null before the database emits.
    return value == null ? new ArrayList<>() : value;
  }

  public int getCurrentModel() {
    int result;
    if (model.getValue() == null) {
      result = 0;
    } else {
      result = model.getValue();
    }
    return result;
  }

  public LiveData<Boolean> getNoNetworkLiveData() {
    return noNetwork;
  }

  public LiveData<List<NewEntity>> getResultLiveData() {
    return resultSongs;
  }

  public LiveData<Set<Integer>> getUpdateLiveData() {
    return updateState;
  }

  public boolean hasData() {
    return allCharts.getValue() != null && !allCharts.getValue().isEmpty();
  }

  public boolean isModelGrid() {
    return getCurrentModel() == 0;
  }

  public boolean isModelList() {
    return getCurrentModel() == 1;
  }

  public void netWorkTryAgain() {
    AppExecutors.getInstance().networkIo().execute(new ChartsFetchTask(noNetwork));
  }

  public void onChartsClicked(long albumId) {
    MediatorLiveData<List<NewEntity>> temp = new MediatorLiveData<>();
    if (albumSongsSource != null) {
      resultSongs.removeSource(albumSongsSource);
    }
    albumSongsSource = temp;
    AppExecutors.getInstance().networkIo().execute(new AlbumSongsFetchTask(temp, albumId));
    // Each click replaces the previous temp source, so only the latest clicked album's result
    // sets resultSongs.
    resultSongs.addSource(temp, list -> {
      // The raw list is set first, then patched with any known download states.
      resultSongs.setValue(list);
      mergeDataWithDownloadState(list, downloadState == null ? null : downloadState.getValue());
    });
  }

  @Override
  public void onCleared() {
    super.onCleared();
    // Detaches the download map, so later changeDownloadState calls do nothing.
    downloadState = null;
  }

  public void setDownloadStateLiveData(MediatorLiveData<Map<String, Integer>> downloadStateLiveData) {
    // Only the first attached LiveData is used; later calls return early.
    if (downloadState != null) {
      return;
    }
    this.downloadState = downloadStateLiveData;
    resultSongs.addSource(downloadStateLiveData, downloadStates -> {
      if (Logger.debugEnabled) {
        Logger.error("download_state", "downloadStateLiveData changed");
      }
      // Null or empty maps leave the songs' states unchanged.
      if (downloadStates == null || downloadStates.isEmpty()) {
        return;
      }
      mergeDataWithDownloadState(resultSongs.getValue(), downloadStates);
    });
  }
}
