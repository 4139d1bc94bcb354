/*
 * Shows and hides the pendant in a host container by observing a LiveData of AFEntity, with the
 * activity as lifecycle owner. A non-null value adds the pendant once and reports a show event; a
 * null value removes it. A click first checks for network, then re-reads the current entity from
 * AFPendantController. On an IO executor it checks whether the offered package is installed or a
 * downloaded APK still matches its MD5. Back on the main thread it posts click and attribution
 * data and opens the installer. destroy detaches the observers and drops the view reference.
 */
package com.ralriren.af.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.ralriren.af.entity.AFEntity;
import com.ralriren.af.entity.AFMessage;
import com.ralriren.ui.MainActivity;
import com.mx.in.R;

import attribution.install.AFInstallLauncher;
import attribution.install.AFPendantController;
import attribution.post.AttrPoster;
import app.util.AppExecutors;
import app.util.EventLogger;
import app.util.Logger;
import app.util.Md5Utils;
import app.util.PackageUtils;
import app.util.ToastUtils;
import app.net.NetworkTypeHelper;

import java.io.File;

public class PendantViewHolder implements LifecycleObserver {
    public static final String TAG = "PendantViewHolder";

    public final Context context;
    public final LiveData<AFEntity> entityLiveData;

    public MainActivity activity;
    public ViewGroup container;

    public AFPendantLayout pendantLayout;

    public PendantViewHolder(Context context, MainActivity activity, LiveData<AFEntity> liveData
            , ViewGroup container, ViewGroup.LayoutParams params) {
        this.context = context;
        this.entityLiveData = liveData;
        this.activity = activity;
        this.container = container;
        // The observer is bound to the activity's lifecycle, and the same params object is reused
        // every time the pendant is added.
        liveData.observe(activity, entity -> bindData(container, params, entity));
    }

    private void bindData(ViewGroup container, ViewGroup.LayoutParams params, AFEntity entity) {
        // The layout and its click listener are created once and reused across later emissions.
        if (pendantLayout == null) {
            pendantLayout = new AFPendantLayout(this.context);

            pendantLayout.setOnClickListener(v -> {
                clickOption();
            });
        }

        // The index check stops repeated non-null values from adding the view twice or posting the
        // show event again.
        if (pendantLayout != null && entity != null && container.indexOfChild(pendantLayout) < 0) {
            pendantLayout.loadBg(AFMessage.getAFPendantIcon());
            container.addView(pendantLayout, params);
            AttrPoster.postAFPendantShow(entity);
            EventLogger.logEvent("show_af_gift_icon");
        }

        if (pendantLayout != null && entity == null && container.indexOfChild(pendantLayout) >= 0) {
            container.removeView(pendantLayout);
        }
    }

    /**
     * Mutates the entity in place, so the posts that follow on the main thread see the updated
     * open flag or the cleared path.
     */
    @WorkerThread
    private void checkAfterClick(AFEntity entity) {
        boolean installed = PackageUtils.isInstalled(activity, entity.getOffer_pn());
        if (installed) {//检测是不是真的安装了
            entity.setOpenApk(true);
        } else if (entity.isApkExist() && !md5Match(entity.getMd5(), entity.getPath())){//检测本地文件是否还存在 md5是否匹配
            entity.setPath(null);
            entity.setApkExist(AFEntity.NOT_EXIST);
        }
    }

    private void clickOption() {
        if (NetworkTypeHelper.isNetWorkNotAvailable()) {
            ToastUtils.show(activity, R.string.download_pre_check_no_internet, Toast.LENGTH_SHORT);
        } else {
            // Uses the controller's current value, not the last one bound here. Null means the
            // offer is gone, so the pendant is removed.
            AFEntity entity = AFPendantController.getValue();
            if (entity != null) {
                AppExecutors.getInstance().localScanIo().execute(new Runnable() {
                    @Override
                    public void run() {
                        checkAfterClick(entity);
                        // Hopping back runs the posts and the installer launch on the main thread,
                        // after the file check has finished.
                        AppExecutors.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                AttrPoster.postAFPendantClick(entity);
                                AttrPoster.postAttr(entity);
                                if (Logger.debugEnabled) {
                                    Logger.debug(TAG, "post to server and af attr when pendant click");
                                }
                                AFInstallLauncher.gotoAFInstaller(activity);
                            }
                        });
                    }
                });
            }else {
                if (pendantLayout != null && container.indexOfChild(pendantLayout) >= 0) {
                    container.removeView(pendantLayout);
                }
            }
        }
    }

    /**
     * True only when the file exists and its computed MD5 equals the expected value. A missing
     * file or a mismatch both return false.
     */
    private boolean md5Match(String expectedMd5, String path) {
        File file = new File(path);
        if (file.exists()) {
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "af apk already exists");
            }
            if (TextUtils.equals(expectedMd5, Md5Utils.computeMd5(Uri.fromFile(file)))) {
                if (Logger.debugEnabled) {
                    Logger.debug(TAG, "find downloaded af apk path: " + path);
                }
                return true;
            } else {
                if (Logger.debugEnabled) {
                    Logger.debug(TAG, " downloaded af apk not match delete");
                }
            }
        }
        return false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "destroy ----");
        }
        // Removes every observer this activity registered on the LiveData, not only the one added
        // in the constructor.
        entityLiveData.removeObservers(activity);
        // Only the reference is cleared; a pendant already added stays in the container.
        pendantLayout = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "start ----");
        }
    }
}
