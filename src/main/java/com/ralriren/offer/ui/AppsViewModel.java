/*
 * Builds the single list of offer apps shown on the apps page by merging three LiveData sources
 * (activation offers, installed offer entities and download offers), keyed by package name. It
 * keeps that list current with progress from the shared web download manager. Each source change
 * triggers a full re-merge. Each progress event updates matching download entries in place and
 * records their list indexes in one of two sets, so the UI can refresh only those rows. A
 * completed download is removed from the download store and its APK path is handed to the install
 * manager. Once all three sources have delivered, one delayed analytics event reports how the list
 * is made up.
 */
package com.ralriren.offer.ui;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralriren.offer.down.OfferDownloadInfo;
import com.ralriren.utils.download.WebDownloadInfo;

import app.analytics.PushEventPoster;
import app.activate.AppActivateManager;
import app.activate.OfferDownloadManager;
import app.activate.OfferInstallManager;
import app.offer.download.OfferDownloadListManager;
import app.offer.event.OfferClickDownOkEvent;
import app.download.offer.ActiveOffer;
import app.download.offer.DownOffer;
import app.download.offer.OfferApp;
import app.download.offer.OfferEntity;
import app.util.AppExecutors;
import app.util.EventLogger;
import app.util.Logger;
import app.download.fast.WebDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppsViewModel extends AndroidViewModel {
    /**
     * Set once the list-composition event has been scheduled, so it is logged at most once per
     * ViewModel.
     */
    public final AtomicBoolean statsLogged = new AtomicBoolean(false);
    /**
     * Replaced wholesale by each re-merge, but its DownOffer items are also changed in place by
     * progress events.
     */
    public final MediatorLiveData<List<OfferApp>> allOffers = new MediatorLiveData<>();
    //下载进度
    public final MutableLiveData<OfferDownloadInfo> downloadInfo = new MutableLiveData<>();
    /**
     * Indexes of rows whose download state changed; the progress handler adds to whatever set is
     * current and re-posts that same set.
     */
    public final MutableLiveData<Set<Integer>> changedIndexes = new MutableLiveData<>(new HashSet<>());
    /**
     * Indexes of rows whose progress moved while their state stayed the same.
     */
    public final MutableLiveData<Set<Integer>> progressIndexes = new MutableLiveData<>(new HashSet<>());
    /**
     * Whether each source has emitted at least once: open for activation offers, install for
     * entities, get for downloads.
     */
    public final Map<String, Boolean> offerLoaded = new HashMap<>();

    public AppsViewModel(@NonNull Application application) {
        super(application);
        offerLoaded.put("open", false);
        offerLoaded.put("install", false);
        offerLoaded.put("get", false);
        LiveData<List<ActiveOffer>> activatedListLiveData = AppActivateManager.getInstance().loadNeedActivateData();
        LiveData<List<DownOffer>> downOfferLiveData = OfferDownloadManager.getInstance().load();

        LiveData<List<OfferEntity>> offerEntityLiveData = OfferInstallManager.getInstance().load();
        // Each source re-merges with the latest values of the other two, which stay null until
        // those sources emit; mergeData skips null lists.
        allOffers.addSource(offerEntityLiveData, offerEntities -> {
            offerLoaded.put("install", true);
            allOffers.setValue(mergeData(offerEntities, activatedListLiveData.getValue(), downOfferLiveData.getValue()));
        });
        allOffers.addSource(activatedListLiveData, activatedList -> {
            offerLoaded.put("open", true);
            allOffers.setValue(mergeData(offerEntityLiveData.getValue(), activatedList, downOfferLiveData.getValue()));
        });

        allOffers.addSource(downOfferLiveData, downList -> {
            offerLoaded.put("get", true);
            allOffers.setValue(mergeData(offerEntityLiveData.getValue(), activatedListLiveData.getValue(), downList));
        });

        // Registers a progress adapter that is given downloadInfo; updates arriving there drive
        // the source observed below.
        WebDownloadManager.getInstance().addProgressAdapter(new OfferDownloadListManager(null, downloadInfo));
        allOffers.addSource(downloadInfo, offerDownloadInfo -> {
            List<OfferApp> offers = allOffers.getValue();
            Set<Integer> changedIndexSet = changedIndexes.getValue();
            Set<Integer> progressIndexSet = progressIndexes.getValue();
            if (Logger.debugEnabled && offerDownloadInfo != null) {
                Logger.debug("apps_f", "down state:" + offerDownloadInfo.getDownload_state());
            }
            if (offers != null && offerDownloadInfo != null) {
                for (int index = 0; index < offers.size(); index++) {
                    OfferApp offerApp = offers.get(index);
                    if (offerApp instanceof DownOffer) {
                        DownOffer downOffer = (DownOffer) offerApp;
                        // Matching is by package name rather than task id, so every DownOffer with
                        // this package is updated.
                        if (TextUtils.equals(offerDownloadInfo.getPackageName(), offerApp.getPkgName())) {
                            downOffer.setDownloadPercent((int) offerDownloadInfo.getProgress());
                            int preState = downOffer.getDownState();
                            downOffer.setDownState(offerDownloadInfo.getDownload_state());
                            // A row that is still downloading with an unchanged state needs only a
                            // progress redraw; any state transition, including one into
                            // downloading, needs a full row refresh.
                            if (downOffer.isDownloading() && downOffer.getDownState() == preState) {
                                progressIndexSet.add(index);
                            } else {
                                changedIndexSet.add(index);
                            }
                            if (downOffer.isDownloadFinished()) {
                                if (Logger.debugEnabled) {
                                    Logger.debug("apps_v", "down success,post event");
                                }
                                PushEventPoster.sendEvent(new OfferClickDownOkEvent(downOffer));
                            }
                        }
                    }
                }
            }
            // Each set is posted only when non-empty, so an event for a package that is not listed
            // does not wake observers.
            if (!changedIndexSet.isEmpty()) {
                changedIndexes.setValue(changedIndexSet);
            }
            if (!progressIndexSet.isEmpty()) {
                progressIndexes.setValue(progressIndexSet);
            }
            // On success the stored download entry is deleted and the APK path goes to the install
            // manager, whether or not any row matched.
            if (offerDownloadInfo != null && offerDownloadInfo.getDownload_state() == WebDownloadInfo.STATE_DOWNLOAD_SUCCESS) {
                if (Logger.debugEnabled) {
                    Logger.debug("apps_v", "down success,path:" + offerDownloadInfo.getPath());
                }
                OfferDownloadManager.getInstance().deleteByPkgName(offerDownloadInfo.getPackageName());
                OfferInstallManager.getInstance().oneApkDownloadSuccess(offerDownloadInfo.getPath());
            }
        });
    }

    /**
     * True only if every flag in offerLoaded is true, which with the three preset keys means all
     * sources have emitted.
     */
    private boolean allOfferLoaded() {
        boolean result = true;
        Set<String> keys = offerLoaded.keySet();
        for (String key : keys) {
            if (!result || !offerLoaded.get(key)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Uses an insertion-ordered map keyed by package name. Activation offers go in first, entities
     * are added only for new packages, and downloads replace any entry for their package while
     * keeping its position. E.g. active [a], entities [a, b], downloads [b, c] gives a (activation
     * offer), b (download), c (download).
     */
    private List<OfferApp> mergeData(List<OfferEntity> entities, List<ActiveOffer> activeOffers, List<DownOffer> downList) {
        Map<String, OfferApp> allData = new LinkedHashMap<>();
        if (activeOffers != null) {
            for (ActiveOffer activeOffer : activeOffers) {
                allData.put(activeOffer.getPkgName(), activeOffer);
            }
        }
        if (entities != null) {
            for (OfferEntity entity : entities) {
                if (!allData.containsKey(entity.getPkgName())) {
                    allData.put(entity.getPkgName(), entity);
                }
            }
        }
        if (downList != null) {
            for (DownOffer downOffer : downList) {
                // Refreshes each download offer from its live task, so a re-merge keeps the
                // current progress; when no task is found, the stored values stay.
                WebDownloadInfo info = WebDownloadManager.getInstance().getTask(downOffer.getTaskId());
                if (info != null) {
                    downOffer.setDownloadPercent((int) info.getProgress());
                    downOffer.setDownState(info.getDownload_state());
                }
                allData.put(downOffer.getPkgName(), downOffer);
            }
        }
        return new ArrayList<>(allData.values());
    }

    /**
     * Safe to call repeatedly: nothing happens until all sources have loaded, and compareAndSet
     * lets only one caller schedule the event.
     */
    public void firebaseLogEventAppsListIfNeed() {
        if (!statsLogged.get() && allOfferLoaded() && statsLogged.compareAndSet(false, true)) {
            // Runs on the main thread 10000 ms later and counts whatever list is current then; if
            // that list is null, nothing is logged, and because the flag stays set there is no
            // retry.
            AppExecutors.getInstance().mainThreadPostDelay(() -> {
                LiveData<List<OfferApp>> liveData = allOffers;
                List<OfferApp> offerApps = liveData == null ? new ArrayList<>() : liveData.getValue();
                if (offerApps == null) {
                    return;
                }
                if (Logger.debugEnabled) {
                    Logger.debug("apps_v", "statistics list size:" + offerApps.size());
                }
                int openedCount = 0;
                int completeCount = 0;
                int downloadCount = 0;
                int allCount = offerApps.size();
                // Counts by runtime type; number is the full list size, including items of none of
                // these types.
                for (OfferApp offerApp : offerApps) {
                    if (offerApp instanceof DownOffer) {
                        downloadCount++;
                    }
                    if (offerApp instanceof OfferEntity) {
                        completeCount++;
                    }
                    if (offerApp instanceof ActiveOffer) {
                        openedCount++;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putInt("open_c", openedCount);
                bundle.putInt("install_c", completeCount);
                bundle.putInt("get_c", downloadCount);
                bundle.putInt("number", allCount);
                EventLogger.logEvent("show_app_page", bundle);
            }, 10000);
        }
    }

    public LiveData<List<OfferApp>> getAllOffers() {
        return allOffers;
    }

    public LiveData<Set<Integer>> getNeedNotifyChangedIndex() {
        return changedIndexes;
    }

    public LiveData<Set<Integer>> getNeedNotifyProgressIndex() {
        return progressIndexes;
    }

    /**
     * Removes a progress adapter from the shared download manager when this ViewModel is
     * discarded.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        WebDownloadManager.getInstance().removeAdapter(13);
    }
}
