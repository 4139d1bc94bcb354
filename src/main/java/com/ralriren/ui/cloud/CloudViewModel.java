/*
 * Serves the library data. It takes playlist rows, recent plays and favorites from the app's
 * LocalMusicRepository and exposes them as LiveData. Playlist rows are grouped by title into one
 * entry per list with a song count, ordered by where each title first appears. Both fragments in
 * this package get it through Factory, each with its own instance.
 */
package com.ralriren.ui.cloud;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ralriren.MusiXApp;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.PlayListEntity;
import com.ralriren.dao.entity.RecentPlayListEntity;

import app.library.data.LocalMusicRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloudViewModel extends AndroidViewModel {
    public LocalMusicRepository cloudRepository;
    public LiveData<List<PlayListEntity>> addedPlayListLiveData;
    public LiveData<List<MusicEntity>> favoriteListLiveData;
    public LiveData<List<RecentPlayListEntity>> recentPlayListLiveData;
    public MediatorLiveData<String> msg = new MediatorLiveData<>();

    public CloudViewModel(@NonNull MusiXApp application) {
        super(application);

        cloudRepository = application.getCloudDataRepository();

        LiveData<List<PlayListEntity>> entityList = cloudRepository.getAddedMusicPlayList();
        // switchMap runs this on every new row list and returns a fresh LiveData holding the
        // grouped result. The first row seen for a title becomes that title's entry, and its
        // listCount is changed in place.
        addedPlayListLiveData = Transformations.switchMap(entityList, list -> {
            MediatorLiveData data = new MediatorLiveData();
            List<PlayListEntity> resultList = new ArrayList<>();
            Map<String, PlayListEntity> map = new LinkedHashMap<>();
            for (PlayListEntity entity : list) {
                String listTitle = entity.getList_title();
                int count = 0;
                PlayListEntity playListEntity = null;
                // A first row with a music entity starts the count at 1. A first row without one
                // is stored unchanged, so a title whose rows all lack a music entity keeps
                // whatever listCount that row already had.
                if (!map.containsKey(listTitle)) {
                    if (entity.getMusicEntity() != null) {
                        count += 1;
                        playListEntity = entity;
                        playListEntity.setListCount(count);
                        map.put(listTitle, entity);
                    } else {
                        map.put(listTitle, entity);
                    }
                } else {
                    // Later rows with a music entity add one to the stored count. For example,
                    // rows A(song), B(none), A(song) give A a count of 2 and leave B at its
                    // original count.
                    if (map.get(listTitle) != null)
                        count = map.get(listTitle).getListCount();
                    playListEntity = map.get(listTitle);
                    if (playListEntity != null && entity.getMusicEntity() != null) {
                        playListEntity.setListCount(++count);
                    }
                }
            }
            // LinkedHashMap keeps insertion order, so the result follows the repository order of
            // each title's first row.
            for (String key : map.keySet()) {
                resultList.add(map.get(key));
            }
            data.setValue(resultList);
            return data;
        });
        this.recentPlayListLiveData = cloudRepository.getRecentPlayList();
        // favoriteListLiveData is null until this call, so it must run before any fragment calls
        // getFavoriteListLiveData.
        refreshList();
    }

    public LiveData<List<PlayListEntity>> getAddedPlayListLiveData() {
        return addedPlayListLiveData;
    }

    public LiveData<List<MusicEntity>> getFavoriteListLiveData() {
        return favoriteListLiveData;
    }

    public LiveData<List<RecentPlayListEntity>> getRecentPlayListLiveData() {
        return recentPlayListLiveData;
    }

    public MediatorLiveData<String> getMsg() {
        return msg;
    }

    public void refreshList() {
        // Loads the repository's favorite-song LiveData into the field returned by
        // getFavoriteListLiveData.
        favoriteListLiveData = cloudRepository.getLocalFavoriteList();
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        @NonNull
        public final MusiXApp app;

        public Factory(@NonNull MusiXApp application) {
            app = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Builds a CloudViewModel for any requested class; the unchecked cast holds because
            // both callers ask for CloudViewModel.
            return (T) new CloudViewModel(app);
        }
    }

    public void deleteLikeMusic(MusicEntity entity) {
        // The passed entity is marked not favorite in place before the repository writes the
        // change.
        entity.setFavorites(false);
        cloudRepository.updateFavoriteStatus(entity);
    }
}
