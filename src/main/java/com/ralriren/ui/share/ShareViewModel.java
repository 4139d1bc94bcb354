/*
 * Holds the share screen's state: the selection mode, the local music list, the checked entities,
 * and a set of row indices waiting to be redrawn. localMusicList is a mediator fed by the app's
 * name-sorted music and by modelState. A change to either source stamps the multi-share flag on
 * every entity and republishes the list. Selection changes update the entities' checked flags and
 * the selected list in place, then set the LiveData again so observers fire.
 */
package com.ralriren.ui.share;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ralriren.MusiXApp;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.ui.MainViewModel;

import app.util.EventLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareViewModel extends AndroidViewModel {
    // 0 = single share mode, 1 = multiple select mode
    public MediatorLiveData<Integer> modelState = new MediatorLiveData<>();
    public MediatorLiveData<List<MusicEntity>> localMusicList = new MediatorLiveData<>();
    public MediatorLiveData<List<MusicEntity>> selectedMusicList = new MediatorLiveData<>();
    /**
     * The fragment's observer consumes these indices and clears the set afterwards. updateIndex
     * adds to whatever set is current.
     */
    public MediatorLiveData<Set<Integer>> itemUpdates = new MediatorLiveData<>();

    public ShareViewModel(@NonNull MusiXApp application, MainViewModel mainViewModel) {
        super(application);
        // The mode is set to 0 before the sources are added, so the first music list that arrives
        // is flagged for single mode.
        modelState.setValue(0);
        localMusicList.addSource(application.getLocalMusicByNameLiveData(), (List<MusicEntity> list) -> {
            optData(list, modelState.getValue());
        });

        // A mode change re-flags the current list. If no list has arrived yet, optData publishes
        // an empty one.
        localMusicList.addSource(modelState, (Integer model) -> {
            optData(localMusicList.getValue(), model);
        });

        selectedMusicList.setValue(new ArrayList<>());
    }

    /**
     * The flag comes from isMultipleModel, so it reflects modelState at the moment of the call.
     * Null or empty input is published as a new empty list, never as null.
     */
    private void optData(List<MusicEntity> list, Integer model) {
        if (list != null && !list.isEmpty()) {
            boolean shareMultiple = isMultipleModel();
            for (MusicEntity entity : list) {
                entity.setShareMultiple(shareMultiple);
            }

            localMusicList.setValue(list);
        } else {
            localMusicList.setValue(new ArrayList<>());
        }
    }

    /**
     * Null counts as single, so the first toggle moves to 1 and logs the click. Leaving multiple
     * mode logs nothing.
     */
    public void changeModel() {
        if (isSingleModel(modelState.getValue())) {
            EventLogger.logEvent("click_multiple_select");
            modelState.setValue(1);
        } else {
            modelState.setValue(0);
        }
    }

    public boolean isSingleModel(Integer model) {
        // Null means single mode. isMultipleModel, by contrast, needs an exact 1.
        return model == null || model == 0;
    }

    public boolean isMultipleModel() {
        return modelState.getValue() != null && modelState.getValue() == 1;
    }

    public LiveData<Integer> getModelLiveData() {
        return modelState;
    }

    public LiveData<List<MusicEntity>> getLocalMusicByNameLiveData() {
        return localMusicList;
    }

    public LiveData<List<MusicEntity>> getSelectedMusicLiveData() {
        return selectedMusicList;
    }

    public LiveData<Set<Integer>> getItemUpdateLiveData() {
        return itemUpdates;
    }

    /**
     * Assumes the selected list is non-null, which the constructor ensures. Selecting the same
     * entity twice adds it twice; deselecting removes one occurrence.
     */
    public void selected(MusicEntity entity, boolean selected) {
        List<MusicEntity> list = selectedMusicList.getValue();

        entity.setChecked(selected);
        if (selected) {
            list.add(entity);
        } else {
            list.remove(entity);
        }

        selectedMusicList.setValue(list);
    }

    /**
     * Each selected entity is unchecked, and its row index in the local list is queued for redraw.
     * For example, an entity at index 4 queues 4, and one not in the list queues nothing. A new
     * empty list then replaces the selection.
     */
    public void removeAllSelected() {
        List<MusicEntity> localList = localMusicList.getValue();
        List<MusicEntity> list = selectedMusicList.getValue();
        for (MusicEntity entity : list) {
            entity.setChecked(false);
            int index = localList.indexOf(entity);
            if (index > -1) {
                updateIndex(index);
            }
        }
        selectedMusicList.setValue(new ArrayList<>());
    }

    /**
     * Indices queued before the observer runs accumulate: queuing 2 and then 5 gives {2, 5}.
     */
    public void updateIndex(int index) {
        Set<Integer> set;
        if (itemUpdates.getValue() == null) {
            set = new HashSet<>();
        } else {
            set = itemUpdates.getValue();
        }

        set.add(index);
        itemUpdates.setValue(set);
    }

    /**
     * Returns the selection list object itself, not a copy.
     */
    public List<MusicEntity> getShareEntities() {
        return selectedMusicList.getValue();
    }

    /**
     * Builds the view model from the app and the main view model. create returns a ShareViewModel
     * whatever class is requested.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        public final MusiXApp app;

        public MainViewModel mainModel;

        public Factory(@NonNull MusiXApp application, MainViewModel mainViewModel) {
            app = application;
            mainModel = mainViewModel;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new ShareViewModel(app, mainModel);
        }
    }
}
