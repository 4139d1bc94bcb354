/*
 * Holds the state of an artists screen with two modes: a paged list of network artists merged with
 * locally followed artists, and a paged song list for one chosen artist. Network pages arrive from
 * fetch tasks on the network executor. Each fetch writes into a temporary LiveData that is added
 * as a source to artists or songsByArtist. New artist pages and every followedIds change pass
 * through checkFollow, which sets follow flags and emits artists; that emission then rebuilds
 * allData, which puts a title row first and, when it is checked, the local artists. The paging
 * keys artistLastKey and songsLastKey are cleared as soon as a request starts and set again from
 * each response. Download states come from a shared map LiveData, and changeDownloadState does
 * nothing until one is attached through setDownloadStateLiveData.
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
import com.ralriren.dao.entity.MusixEntity;
import com.ralriren.dao.entity.OfflineArtistTitleEntity;
import com.ralriren.discover.dao.entity.ArtistEntity;
import com.ralriren.discover.dao.entity.ArtistNetEntity;
import com.ralriren.discover.dao.entity.NewEntity;
import com.ralriren.discover.data.Artist;
import com.ralriren.discover.data.Song;

import discover.fetch.ArtistFetchTask;
import discover.fetch.ArtistSongsFetchTask;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.CommonUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArtistViewModel extends AndroidViewModel {
  /**
   * Network artists gathered across pages; loadData appends each new page, and checkFollow emits
   * the list again with follow flags that match followedIds.
   */
  public MediatorLiveData<List<ArtistNetEntity>> artists;
  public MediatorLiveData<List<NewEntity>> songsByArtist;
  /**
   * Paging key for the current artist's songs: when it is empty, loadMoreSongs makes no request;
   * '-1' also stops paging; any other value is sent with the next page request.
   */
  public MediatorLiveData<String> songsLastKey;
  /**
   * Id of the artist whose songs are shown, reused by loadMoreSongs for the following pages.
   */
  public MediatorLiveData<Long> songsArtistId;
  /**
   * -1 means no saved position; the view stores a position through setRecycleFirstVisiblePosition.
   */
  public MediatorLiveData<Integer> recycleFirstVisiblePosition;
  /**
   * 0 shows artists and 1 shows songs, as read by isModelArtist and isModelSongs; a null value
   * counts as 0.
   */
  public MediatorLiveData<Integer> model;
  /**
   * Indices in songsByArtist whose download state changed; mergeDataWithDownloadState adds to this
   * set and nothing here removes entries.
   */
  public MediatorLiveData<Set<Integer>> stateUpdate;
  /**
   * Follows the same rules as songsLastKey, but for the artist pages fetched by loadData.
   */
  public MediatorLiveData<String> artistLastKey;

  /**
   * When true, allData holds the local ArtistEntity rows directly after the title row.
   */
  public MutableLiveData<Boolean> titleChecked = new MutableLiveData<>();
  public LiveData<List<Long>> followedIds;
  /**
   * The rows the list shows: the title row at index 0, then local artists if the title is checked,
   * then the network artists.
   */
  public MediatorLiveData<List<MusixEntity>> allData;
  public MediatorLiveData<Integer> localArtistUpdate = new MediatorLiveData<>();
  public final MutableLiveData<Boolean> noNetwork = new MutableLiveData<>();
  /**
   * Download states keyed by song th_id; null until setDownloadStateLiveData runs and again after
   * onCleared.
   */
  public MediatorLiveData<Map<String, Integer>> downloadState;

  public ArtistViewModel(@NonNull Application application) {
    super(application);
    artists = new MediatorLiveData<>();
    artists.setValue(new ArrayList<>());
    songsByArtist = new MediatorLiveData<>();
    songsByArtist.setValue(new ArrayList<>());
    songsLastKey = new MediatorLiveData<>();
    songsLastKey.setValue("");
    songsArtistId = new MediatorLiveData<>();
    recycleFirstVisiblePosition = new MediatorLiveData<>();
    resetRecycleFirstVisiblePosition();

    model = new MediatorLiveData<>();
    model.setValue(0);

    stateUpdate = new MediatorLiveData<>();
    stateUpdate.setValue(new HashSet<>());

    artistLastKey = new MediatorLiveData<>();
    artistLastKey.setValue("");

    // Merge two LiveData here.
    // 将所有歌手数据 和已经follow的歌手id 合并起来，进行一个 check,每当任意一个数据
    // 发生改变时 ，就会进行一次check.
    followedIds = NetApiDatabase.getInstance(AppContext.getInstance()).artistDao().getAllData();
    allData = new MediatorLiveData<>();
    // A change in followedIds sets the follow flags again on the current artist list; checkFollow
    // then sets artists, and that in turn rebuilds allData.
    artists.addSource(followedIds, integers -> {
      checkFollow(getArtistData(), integers);
    });

    // 当歌手数据发生改变时
    allData.addSource(artists, integers -> {
      if (Logger.debugEnabled) {
        Logger.debug("ArtistViewModel", "allArtists size=" + integers.size()
            + ",artistLastKey=" + artistLastKey.getValue());
      }
      // A new list is built each time, so the title row never goes into the artists list itself.
      if (integers != null && !integers.isEmpty()) {
        List<MusixEntity> netAndLocalArtists = new ArrayList<>(integers);
        OfflineArtistTitleEntity title = new OfflineArtistTitleEntity();
        title.setChecked(titleChecked.getValue() != null && titleChecked.getValue());
        netAndLocalArtists.add(0, title);
        artistTitleClicked(title.isChecked(), netAndLocalArtists);
      } else {
        // An empty artists list clears allData only while no next-page key is stored.
        if (TextUtils.isEmpty(artistLastKey.getValue())) {
          allData.setValue(new ArrayList<>());
        }
      }
    });

    // Requests the first artist page as soon as the view model exists.
    loadData();
  }

  /**
   * 初始化和 followedIds 数据改变时，进行一个checkFollow
   */
  private void checkFollow(List<ArtistNetEntity> artistData, List<Long> integers) {
    // followedIds发生变化：has，none data
    if (integers == null || integers.isEmpty()) {
      // With no followed ids, each followed entry is replaced by an unfollowed clone, and the same
      // list object is set back on artists.
      for (int i = 0; i < artistData.size(); i++) {
        ArtistNetEntity entity = artistData.get(i);
        if (!entity.isFollow()) {
          continue;
        }
        // Entries that change are replaced by clones rather than modified, so entity objects
        // already handed to observers keep their old follow flag.
        ArtistNetEntity clone = entity.cloneMyself();
        clone.setFollow(false);
        artistData.set(i, clone);
      }
      artists.setValue(artistData);
    } else {
      // 显示已经关注过的歌手列表
      for (int i = 0; i < artistData.size(); i++) {
        ArtistNetEntity art = artistData.get(i);
        // Example: followed ids [7], with artist 7 not followed and artist 9 followed, give a
        // followed clone for 7 and an unfollowed clone for 9; entries that don't change stay the
        // same objects.
        if (integers.contains(art.getId())) {
          if (art.isFollow()) {
            continue;
          }
          ArtistNetEntity clone = art.cloneMyself();
          clone.setFollow(true);
          artistData.set(i, clone);
        } else {
          if (!art.isFollow()) {
            continue;
          }
          ArtistNetEntity clone = art.cloneMyself();
          clone.setFollow(false);
          artistData.set(i, clone);
        }
      }
      // This branch emits a new list instance, unlike the branch for empty ids.
      artists.setValue(new ArrayList<>(artistData));
    }
  }

  /**
   * 只剩一个已关注的本地歌手时，取消本地歌手 title 的选中状态
   */
  private void checkNeedUpdateArtistTitleState() {
    // With nothing in allData there is no title row to uncheck.
    if (getData() == null || getData().isEmpty()) {
      return;
    }
    // The count query runs on the disk executor; unfollow queues it before it queues its own
    // delete.
    AppExecutors.getInstance().diskIo().execute(() -> {
      NetApiDatabase database = NetApiDatabase.getInstance(AppContext.getInstance());
      List<ArtistEntity> allArtist = database.artistDao().getAllArtist();

      // When exactly one artist is stored, the title's checked state is cleared on both the row
      // object and titleChecked, and localArtistUpdate is pinged so the view can refresh.
      if (allArtist != null && allArtist.size() == 1) {
        // Relies on allData's first element being the title row that the artists observer inserts.
        OfflineArtistTitleEntity r = (OfflineArtistTitleEntity) getData().get(0);
        r.setChecked(false);
        titleChecked.postValue(false);
        localArtistUpdate.postValue(0);
      }
    });
  }

  /**
   * Returns the live list held by artists, which the constructor starts as an empty list;
   * checkFollow changes this list in place.
   */
  private List<ArtistNetEntity> getArtistData() {
    //noinspection ConstantConditions
    return artists.getValue();
  }

  /**
   * 本地歌手 title 状态改变时调用
   */
  public void artistTitleClicked(final boolean has, final List<MusixEntity> artists) {
    // titleChecked is updated even when no list is passed in.
    titleChecked.setValue(has);
    if (artists == null) {
      return;
    }
    // Needs a non-empty list and expects the title row at index 0.
    MusixEntity entity = artists.get(0);
    if (entity instanceof OfflineArtistTitleEntity) {
      ((OfflineArtistTitleEntity) entity).setChecked(has);
    }
    // Local ArtistEntity rows are dropped first, so toggling the title never adds them twice.
    List<MusixEntity> netEntities = new ArrayList<>();
    for (MusixEntity r : artists) {
      if (r instanceof ArtistEntity) {
        continue;
      }
      netEntities.add(r);
    }

    if (has) {
      // Local artists are read on the disk executor and inserted at index 1, just after the title;
      // for example, [title, netA, netB] with two local rows becomes [title, local1, local2, netA,
      // netB].
      AppExecutors.getInstance().diskIo().execute(() -> {
        NetApiDatabase database = NetApiDatabase.getInstance(AppContext.getInstance());
        List<ArtistEntity> allArtist = database.artistDao().getAllArtist();
        if (allArtist != null) {
          netEntities.addAll(1, allArtist);
          allData.postValue(netEntities);
        }
      });
    } else {
      allData.postValue(netEntities);
    }
  }

  /**
   * Does nothing until a download-state LiveData is attached; the map is changed in place and set
   * again so its observers, including the one added in setDownloadStateLiveData, run.
   */
  public void changeDownloadState(String id, int state) {
    if (downloadState == null) {
      return;
    }
    Map<String, Integer> integers = downloadState.getValue();
    if (integers == null) {
      integers = new HashMap<>();
    }
    integers.put(id, state);
    downloadState.setValue(integers);
  }

  public void changeModelArtist() {
    model.setValue(0);
  }

  public void changeModelSongs() {
    model.setValue(1);
  }

  /**
   * 根据当前首个可见位置获取首个可见字母
   *
   * @param firstVisiblePosition 首个可见位置
   * @return Letter
   */
  public String findFirstVisibleLetter(int firstVisiblePosition) {
    // Returns the first character of the artist name at that position, or '#' when is_alpha
    // rejects that character; an empty list or a position out of range gives "".
    List<MusixEntity> data = getData();
    if (data == null || data.isEmpty()) {
      return "";
    }
    if (data.size() <= firstVisiblePosition || firstVisiblePosition < 0) {
      return "";
    }
    MusixEntity entity = data.get(firstVisiblePosition);
    String name;
    if (entity instanceof ArtistNetEntity) {
      name = String.valueOf(((ArtistNetEntity) entity).getName().charAt(0));
      if (!CommonUtils.is_alpha(name)) {
        name = "#";
      }
      return name;
    }
    // If the row at that position isn't an ArtistNetEntity, the first ArtistNetEntity in the list
    // supplies the letter instead.
    for (MusixEntity r : data) {
      if (r instanceof ArtistNetEntity) {
        name = String.valueOf(((ArtistNetEntity) r).getName().charAt(0));
        if (!CommonUtils.is_alpha(name)) {
          name = "#";
        }
        return name;
      }
    }
    return "";
  }

  /**
   * 根据传入的字母获取当前的“覆盖field”
   *
   * @param letter 字母
   * @return 所获取的field当前的索引位置信息
   */
  public int findSkipPositionByLetter(String letter) {
    List<MusixEntity> data = getData();
    if (data == null || data.isEmpty()) {
      return -1;
    }
    // A letter is compared with the upper-cased first character of each artist name, so it must be
    // upper case to match; for example, 'B' finds the first 'bob' or 'Bob'. Any other first
    // character, such as '#', finds the first artist whose name starts with a character is_alpha
    // rejects. The letter must not be empty, and -1 means no match.
    if (CommonUtils.is_alpha(String.valueOf(letter.charAt(0)))) {
      for (int i = 0; i < data.size(); i++) {
        MusixEntity entity = data.get(i);
        if (!(entity instanceof ArtistNetEntity)) {
          continue;
        }
        if (((ArtistNetEntity) entity).getName().toUpperCase().charAt(0) == letter.charAt(0)) {
          return i;
        }
      }
    } else {
      for (int i = 0; i < data.size(); i++) {
        MusixEntity entity = data.get(i);
        if (!(entity instanceof ArtistNetEntity)) {
          continue;
        }
        if (!CommonUtils.is_alpha(String.valueOf(((ArtistNetEntity) entity).getName().charAt(0)))) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * @param artist 要关注的歌手
   */
  public void follow(ArtistNetEntity artist, int pos) {
    //noinspection ConstantConditions
    AppExecutors.getInstance().diskIo().execute(() -> {
      // Only the database is written here; the list on screen changes when followedIds emits and
      // checkFollow runs.
      NetApiDatabase database = NetApiDatabase.getInstance(AppContext.getInstance());
      database.artistDao().insert(ArtistEntity.changeArtistNetEntityToArtistEntity(artist));
    });
  }

  public LiveData<List<MusixEntity>> getAllData() {
    return allData;
  }

  public int getCurrentModel() {
    int result;
    // A missing value counts as artist mode.
    if (model.getValue() == null) {
      result = 0;
    } else {
      result = model.getValue();
    }
    return result;
  }

  public List<MusixEntity> getData() {
    //noinspection ConstantConditions
    return allData.getValue();
  }

  public LiveData<Integer> getLocalArtistUpdateLiveData() {
    return localArtistUpdate;
  }

  public LiveData<Boolean> getNoNetworkLiveData() {
    return noNetwork;
  }

  public Integer getRecycleFirstVisiblePosition() {
    return recycleFirstVisiblePosition.getValue();
  }

  public LiveData<List<NewEntity>> getSongsByArtistLiveData() {
    return songsByArtist;
  }

  public LiveData<Set<Integer>> getStateUpdateLiveData() {
    return stateUpdate;
  }

  public boolean hasData() {
    // Counts network artists only, not the title row or the local rows in allData.
    return artists.getValue() != null && !artists.getValue().isEmpty();
  }

  public boolean isModelArtist() {
    return getCurrentModel() == 0;
  }

  public boolean isModelSongs() {
    return getCurrentModel() == 1;
  }

  public void loadData() {
    MediatorLiveData<Artist> temp = new MediatorLiveData<>();
    String lastkey;
    // The stored key is sent only when artists already holds a page; otherwise the first page is
    // requested with an empty key.
    if (artists.getValue() != null && artists.getValue().size() > 0) {
      lastkey = artistLastKey.getValue();
    } else {
      lastkey = "";
    }
    AppExecutors.getInstance().networkIo().execute(new ArtistFetchTask(noNetwork, lastkey, temp));
    // Clearing the key right after the request starts makes loadMoreArtist ignore further calls
    // until this response stores the next key.
    artistLastKey.setValue("");
    // Each call adds its own temporary source, so every response is handled by a separate
    // observer.
    artists.addSource(temp, artistNetResult -> {
      // A failed fetch leaves artists unchanged and artistLastKey empty, so paging resumes only
      // through another loadData, such as netWorkTryAgain.
      if (artistNetResult == null || artistNetResult.getResult() == null) {
        if (artists.getValue() == null) {
          artists.setValue(new ArrayList<>());
        }
        return;
      }
      List<ArtistNetEntity> artists = artistNetResult.getResult().getArtists();
      String lastkeyInner = artistNetResult.getResult().getLastkey();
      if (Logger.debugEnabled) {
        Logger.debug("ArtistViewModel", "last key is=" + lastkeyInner + ",size="
            + (artists == null ? 0 : artists.size()));
      }
      if (artists == null || artists.isEmpty()) {
        // An empty page clears the list only when the response key is '1'; otherwise the artists
        // already shown stay.
        if (TextUtils.equals(lastkeyInner, "1")) {
          this.artists.setValue(new ArrayList<>());
        }
        return;
      }
      // The page is appended to the existing list, then checkFollow sets the follow flags and sets
      // artists, which rebuilds allData.
      artistLastKey.setValue(lastkeyInner);
      List<ArtistNetEntity> artistInner = this.artists.getValue();
      if (artistInner != null) {
        artistInner.addAll(artists);
      } else {
        artistInner = new ArrayList<>(artists);
      }
      checkFollow(artistInner, followedIds.getValue());
    });
  }

  /**
   * 加载更多歌手
   */
  public void loadMoreArtist() {
    if (Logger.debugEnabled) {
      Logger.debug("ArtistViewModel", "loadMoreArtist artistLastKey=" + artistLastKey.getValue());
    }
    // Loads the next page only when a key is stored and it isn't '-1'.
    if (!TextUtils.isEmpty(artistLastKey.getValue())
        && !TextUtils.equals(artistLastKey.getValue(), "-1")) {
      loadData();
    }
  }

  /**
   * 加载更多该歌手所有歌曲
   */
  public void loadMoreSongs() {
    if (Logger.debugEnabled) {
      Logger.debug("ArtistViewModel", "loadMoreSongs songsId=" + songsArtistId.getValue() + ","
          + "songsLastKey=" + songsLastKey.getValue());
    }
    // Needs a chosen artist as well as a usable key.
    if (songsArtistId.getValue() != null && !TextUtils.isEmpty(songsLastKey.getValue())
        && !TextUtils.equals(songsLastKey.getValue(), "-1")) {
      loadSongsMoreByArtistId(songsArtistId.getValue());
    }
  }

  /**
   * 加载更多根据 artistId 获取该歌手对应的所有歌曲
   *
   * @param id 歌手id
   */
  private void loadSongsMoreByArtistId(long id) {
    songsArtistId.setValue(id);
    MediatorLiveData<Song> temp = new MediatorLiveData<>();
    // Sends the stored key and then clears it, so loadMoreSongs waits for this response.
    AppExecutors.getInstance().networkIo().execute(new ArtistSongsFetchTask(temp, id,
        songsLastKey.getValue()));
    songsLastKey.setValue("");

    songsByArtist.addSource(temp, allSongsByArtistResult -> {
      if (allSongsByArtistResult == null || allSongsByArtistResult.getResult() == null) {
        if (songsByArtist.getValue() == null) {
          songsByArtist.setValue(new ArrayList<>());
        }
        return;
      }
      String lastkeyInner = allSongsByArtistResult.getResult().getLastkey();
      // The response key is stored before the check for an empty page, so the key from an empty
      // page still controls later paging.
      songsLastKey.setValue(lastkeyInner);
      List<NewEntity> array = allSongsByArtistResult.getResult().getSongs();
      if (array == null || array.isEmpty()) {
        // An empty later page keeps the songs already shown.
        return;
      }
      List<NewEntity> artistValue = songsByArtist.getValue();
      if (artistValue != null) {
        // The page is appended in place to the current list; setValue then emits it again, and the
        // download states are applied.
        artistValue.addAll(array);
      } else {
        artistValue = new ArrayList<>(array);
      }
      songsByArtist.setValue(artistValue);
      mergeDataWithDownloadState(artistValue, downloadState == null ? null : downloadState.getValue());
    });
  }

  /**
   * 根据 artistId 获取该歌手对应的所有歌曲
   *
   * @param id 歌手id
   */
  public void loadSongsWhenClick(long id) {
    // Resetting the key first makes the fetch ask for the first page for the new artist.
    songsLastKey.setValue("");
    songsArtistId.setValue(id);
    MediatorLiveData<Song> temp = new MediatorLiveData<>();
    AppExecutors.getInstance().networkIo().execute(new ArtistSongsFetchTask(temp, id,
        songsLastKey.getValue()));

    songsByArtist.addSource(temp, allSongsByArtistResult -> {
      if (allSongsByArtistResult == null || allSongsByArtistResult.getResult() == null) {
        // A failed fetch empties the song list, while the paging path keeps it.
        songsByArtist.setValue(new ArrayList<>());
        return;
      }
      String lastkeyInner = allSongsByArtistResult.getResult().getLastkey();
      songsLastKey.setValue(lastkeyInner);
      List<NewEntity> array = allSongsByArtistResult.getResult().getSongs();
      // The first page replaces any songs left from the previous artist.
      if (array != null && !array.isEmpty()) {
        songsByArtist.setValue(array);
        mergeDataWithDownloadState(array, downloadState == null ? null : downloadState.getValue());
      } else {
        songsByArtist.setValue(new ArrayList<>());
      }
    });
  }

  public void netWorkTryAgain() {
    loadData();
  }

  @Override
  public void onCleared() {
    super.onCleared();
    // With downloadState null, changeDownloadState no longer does anything.
    downloadState = null;
  }

  public void resetRecycleFirstVisiblePosition() {
    recycleFirstVisiblePosition.setValue(-1);
  }

  private void mergeDataWithDownloadState(List<NewEntity> list, Map<String, Integer> update) {
    if (list == null) {
      return;
    }
    // With no states to apply, the list is simply set.
    if (update == null || update.isEmpty()) {
      songsByArtist.setValue(list);
      return;
    }

    Set<String> keys = update.keySet();
    // For each song whose th_id is a key mapped to a different state, the entity takes the new
    // state and its index is added to stateUpdate, which is emitted again for each change; for
    // example, songs [A, B] with update {B: 2} and B at 0 set B to 2 and add index 1.
    for (NewEntity d : list) {
      for (String k : keys) {
        if (TextUtils.equals(d.getTh_id(), k)) {
          if (d.getDownloadState() != update.get(k)) {
            d.setDownloadState(update.get(k));
            Set<Integer> value = stateUpdate.getValue();
            if (value == null) {
              value = new HashSet<>();
            }
            value.add(list.indexOf(d));
            stateUpdate.setValue(value);
          }
        }
      }
    }
  }

  public void setDownloadStateLiveData(MediatorLiveData<Map<String, Integer>> downloadStateLiveData) {
    // Only the first attached LiveData is used; later calls return early while one is attached.
    if (downloadState != null) {
      return;
    }
    this.downloadState = downloadStateLiveData;
    songsByArtist.addSource(downloadStateLiveData, downloadStates -> {
      if (Logger.debugEnabled) {
        Logger.error("download_state", "downloadStateLiveData changed");
      }
      // Null or empty maps are skipped, so songs keep their current states.
      if (downloadStates == null || downloadStates.isEmpty()) {
        return;
      }
      mergeDataWithDownloadState(songsByArtist.getValue(), downloadStates);
    });
  }

  public void setRecycleFirstVisiblePosition(int first) {
    recycleFirstVisiblePosition.setValue(first);
  }

  public void unfollow(long id, int pos) {
    checkNeedUpdateArtistTitleState();
    //noinspection ConstantConditions
    AppExecutors.getInstance().diskIo().execute(() -> {
      NetApiDatabase database = NetApiDatabase.getInstance(AppContext.getInstance());
      database.artistDao().delete(id);
    });
  }
}
