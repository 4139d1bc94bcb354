/*
 * Decides when to fetch the country list and show the country picker, and loads the country that
 * is currently chosen. The constructor starts loadSelectedCtCode, which posts that country's item
 * from a background executor. needShowCountryDialog runs at most one fetch at a time on the
 * network executor and posts either the config list or null, wrapped in OneShotData, to
 * showDialogLiveData. A stored preference keeps the automatic, non-forced path active until one
 * fetch succeeds. switchCountryHappen uses setValue, so it must be called on the main thread.
 */
package com.ralriren.country;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.country.CountryConfig;
import app.country.CountryListSyncer;
import app.prefs.AppPreferences;
import app.util.AppExecutors;
import app.util.OneShotData;

import com.ralriren.utils.exception.MxNoInternetException;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CountryDialogViewModel extends AndroidViewModel {
    /**
     * Set while a fetch is in flight; compareAndSet lets only one caller start a fetch, and
     * overlapping calls are dropped without posting anything.
     */
    public final AtomicBoolean fetching = new AtomicBoolean(false);
    public final MutableLiveData<OneShotData<List<CountryListItem>>> showDialogLiveData = new MutableLiveData<>();
    public final MutableLiveData<OneShotData<Boolean>> switchCountryLiveData = new MutableLiveData<>();
    public final MutableLiveData<CountryListItem> selectedCtCodeLiveData = new MutableLiveData<>();

    public CountryDialogViewModel(@NonNull Application application) {
        super(application);
        loadSelectedCtCode();
    }

    public LiveData<CountryListItem> getSelectedCtCodeLiveData() {
        return selectedCtCodeLiveData;
    }

    public LiveData<OneShotData<List<CountryListItem>>> getShowDialogLiveData() {
        return showDialogLiveData;
    }

    public LiveData<OneShotData<Boolean>> getSwitchCountryHappenLiveData() {
        return switchCountryLiveData;
    }

    // ☆☆☆――――――――――――――――――――――――――――――――――――――】
    // FUNCTION： 加载当前默认国家Code所在的先项item
    // ――――――――――――――――――――――――――――――――――――――〖☆】
    public void loadSelectedCtCode() {
        // The lookup runs off the main thread, so the result is delivered with postValue rather
        // than setValue.
        AppExecutors.getInstance().localScanIo().execute(() -> selectedCtCodeLiveData.postValue(CountryConfig.generateOneItemByCtCode(CountryConfig.getSelectedCountryCode())));
    }

    // ☆☆☆――――――――――――――――――――――――――――――――――――――】
    // FUNCTION： 切换国家假如配置了，同时默认国家code没有设置过，则通知业务端刷新
    // ☆参数说明☆ forceShow 强制显示
    // ――――――――――――――――――――――――――――――――――――――〖☆】
    public void needShowCountryDialog(boolean forceShow) {
        // A forced call skips the first-time preference; otherwise the dialog appears only while
        // that preference is still true.
        if (forceShow || firstComein()) {
            if (fetching.compareAndSet(false, true)) {
                AppExecutors.getInstance().networkIo().execute(() -> {
                    try {
                        // The preference is cleared only after a successful fetch, so the next
                        // non-forced call retries after a failure or a missing connection.
                        if (new CountryListSyncer().fetchFromServerSync()) {
                            hasFetchedCountryList();
                            showDialogLiveData.postValue(new OneShotData<>(CountryConfig.generateConfig()));
                        } else {
                            // Posting null instead of skipping lets the observer tell that the
                            // fetch failed and react to it.
                            showDialogLiveData.postValue(new OneShotData<>(null));
                        }
                    } catch (MxNoInternetException e) {
                        showDialogLiveData.postValue(new OneShotData<>(null));
                    } finally {
                        // Done in finally so that a fetch that throws still frees the flag, and
                        // later calls can start a new fetch.
                        fetching.set(false);
                    }
                });
            }
        }
    }

    public void switchCountryHappen() {
        // setValue delivers synchronously and must run on the main thread, unlike the postValue
        // calls used on worker threads.
        switchCountryLiveData.setValue(new OneShotData<>(true));
    }

    private boolean firstComein() {
        // Defaults to true, so a fresh install with no stored key counts as the first visit.
        return AppPreferences.getBoolean("mx_first_comin_show_country", true);
    }

    private void hasFetchedCountryList() {
        AppPreferences.putBoolean("mx_first_comin_show_country", false);
    }
}
