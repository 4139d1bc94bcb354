/*
 * Holds the two lists shown by the search-entry screen. Hot labels are filled by HotLabelLoader on
 * the network executor, and recent local searches are forwarded from a DAO LiveData through a
 * MediatorLiveData. Loading starts in the constructor, so the first fetch happens once per view
 * model scope. loadHotLabel runs the same loader again against the same LiveData.
 */
package com.ralriren.ui.downloader;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.LocalSearchEntity;

import app.search.hot.HotLabelLoader;
import app.search.hot.SearchLabelResponse;
import app.util.AppContext;
import app.util.AppExecutors;

import java.util.List;

public class HotLabelViewModel extends AndroidViewModel {
    public  MutableLiveData<List<SearchLabelResponse.SearchLabel>> hotLabelLiveData = new MutableLiveData<>();
    public  MediatorLiveData<List<LocalSearchEntity>> localSearchLiveData = new MediatorLiveData<>();
    public HotLabelViewModel(@NonNull Application application) {
        super(application);
        // The loader is given the LiveData it fills. The history source registered next uses a
        // cutoff timestamp computed once here, so the cutoff stays fixed for the life of the view
        // model.
        AppExecutors.getInstance().networkIo().execute(new HotLabelLoader(hotLabelLiveData));
        //加载缓存的搜索历史
        localSearchLiveData.addSource(AppDatabase.getInstance(AppContext.getInstance()).localHistoryDao().findLatestData(11,System.currentTimeMillis() - 604800000), new Observer<List<LocalSearchEntity>>() {
            @Override
            public void onChanged(List<LocalSearchEntity> labelList) {
                localSearchLiveData.setValue(labelList);
             }
        });
    }

    public LiveData<List<SearchLabelResponse.SearchLabel>> getLabelLiveData() {
        return hotLabelLiveData;
    }

    public LiveData<List<LocalSearchEntity>> getLocalSearchLiveData() {
        return localSearchLiveData;
    }

    /**
     * Returns false both when nothing has loaded (null) and when the list is empty, so onResume
     * treats an empty response as missing and loads again.
     */
    public boolean hasHotLabel() {
        return hotLabelLiveData.getValue() != null && !hotLabelLiveData.getValue().isEmpty();
    }

    public void loadHotLabel() {
        AppExecutors.getInstance().networkIo().execute(new HotLabelLoader(hotLabelLiveData));
    }
}
