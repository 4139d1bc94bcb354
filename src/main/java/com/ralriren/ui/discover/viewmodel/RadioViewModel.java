/*
 * Holds the radio list in radiosLiveData, which mirrors the database's getAllRadios LiveData. A
 * RadiosFetchTask runs on the network executor at construction, on retry and on loadMore. Each
 * task gets the same noNetworkLiveData and pageLiveData, so the page value lives in this view
 * model across calls.
 */
package com.ralriren.ui.discover.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralriren.dao.NetApiDatabase;
import com.ralriren.discover.dao.entity.RadioEntity;

import discover.fetch.RadiosFetchTask;
import app.util.Logger;
import app.util.AppContext;
import app.util.AppExecutors;

import java.util.List;

public class RadioViewModel extends AndroidViewModel {

    public MediatorLiveData<List<RadioEntity>> radiosLiveData;

    public MutableLiveData<Boolean> noNetworkLiveData;
    /**
     * Set to 1 here before the first task is queued, and written nowhere else in this class.
     */
    public MediatorLiveData<Integer> pageLiveData;

    public RadioViewModel(@NonNull Application application) {
        super(application);

        noNetworkLiveData = new MutableLiveData<>();
        radiosLiveData = new MediatorLiveData<>();
        pageLiveData = new MediatorLiveData<>();
        pageLiveData.setValue(1);
        radiosLiveData.addSource(NetApiDatabase.getInstance(AppContext.getInstance()).radiosDao().getAllRadios(), radioEntities -> {
            if (Logger.debugEnabled) {
                // The list size is read only when debug logging is on.
                Logger.error("FetchRadios", "getAllRadios radioEntities=" + radioEntities.size());
            }
            radiosLiveData.setValue(radioEntities);
        });

        AppExecutors.getInstance().networkIo().execute(new RadiosFetchTask(noNetworkLiveData, pageLiveData));

    }

    public LiveData<List<RadioEntity>> getAllRadios() {
        return radiosLiveData;
    }

    public LiveData<Boolean> getNoNetworkLiveData() {
        return noNetworkLiveData;
    }

    public boolean hasData() {
        return radiosLiveData.getValue() != null && !radiosLiveData.getValue().isEmpty();
    }

    public void netWorkTryAgain() {
        AppExecutors.getInstance().networkIo().execute(new RadiosFetchTask(noNetworkLiveData, pageLiveData));
    }

    /**
     * Identical to netWorkTryAgain: both reuse pageLiveData rather than passing a page number.
     */
    public void loadMore() {
        AppExecutors.getInstance().networkIo().execute(new RadiosFetchTask(noNetworkLiveData, pageLiveData));
    }
}
