package offer.batch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralriren.offer.httpapi.OfferListMessage;
import com.xx.obatch.BatchContext;
import com.xx.obatch.db.ATopDatabase;

import app.activate.OfferChecker;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.dao.BatchOfferDao;
import app.download.dao.DownloadRecord;
import app.util.PackageUtils;
import d.h.b.download.BatchResultListener;
import d.h.b.download.DownloadState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Batch offers: the offers of the offer list that are not installed become records of a group in
 * b_o; one batch downloads the first record still to download through the download engine into
 * the cache. A record not downloaded within a day expires.
 */
public class BatchOfferManager {
    public static final String TAG = "batch_offer";
    public static final long EXPIRE_MILLIS = 24 * 3600 * 1000L;

    public final Context context;

    private BatchOfferManager(Context context, int intervalHours) {
        this.context = context;
        BatchContext.init(context);
        DownloadState.setBatchIntervalHours(intervalHours);
        DownloadManager.init(context);
    }

    public static BatchOfferManager newInstance(Context context, int intervalHours) {
        return new BatchOfferManager(context, intervalHours);
    }

    private BatchOfferDao getDao() {
        return ATopDatabase.getInstance(context).boDao();
    }

    /**
     * False while the last check, less than the batch interval ago, found nothing to fetch.
     */
    public boolean canDoBatchTasks() {
        return !DownloadState.checkFailedRecently();
    }

    /**
     * Unless the group still holds records that have not expired, fills it from the offer list.
     */
    public void startCheckIfNeeded(String groupId) {
        if (!getDao().deleteExpiredAndGetListByGroupid(groupId).isEmpty()) {
            return;
        }
        OfferChecker checker = OfferChecker.newAllCapabilitiesInstance();
        List<DownloadRecord> records = new ArrayList<>();
        for (String pkgName : checker.allConfigPkgs()) {
            OfferListMessage.Item item = checker.getOfferConfig(pkgName);
            if (TextUtils.isEmpty(item.getUrl()) || PackageUtils.isInstalled(context, pkgName)) {
                continue;
            }
            DownloadRecord record = new DownloadRecord();
            record.setPn(pkgName);
            record.setGi(groupId);
            record.setDu(item.getUrl());
            record.setSize(item.getSize());
            record.setSign(item.getMd5());
            record.setOsign(item.getMd5());
            record.setGt(System.currentTimeMillis());
            record.setEt(EXPIRE_MILLIS);
            record.setDet(EXPIRE_MILLIS);
            records.add(record);
        }
        if (BatchContext.logV())
            Log.d(TAG, "group " + groupId + " checked, records:" + records.size());
        if (records.isEmpty()) {
            DownloadState.checkFailed();
        } else {
            getDao().insertAll(records);
        }
    }

    /**
     * Downloads the first record still to download; the listener hears of the file or of the
     * failure.
     */
    public void startBatchIfCan(BatchResultListener listener) {
        List<DownloadRecord> records = getDao().getNeedDownloadList();
        if (records.isEmpty()) {
            listener.onFailed(2);
            return;
        }
        DownloadRecord record = records.get(0);
        DownloadState.downHappened();
        app.download.model.DownloadTask task = new app.download.model.DownloadTask(record.getDu(), new ArrayList<>(),
                context.getCacheDir().getAbsolutePath(), record.getPn() + ".apk", null, null, true, 4);
        DownloadTask.start(task, 1.0f, null, context, new DownloadTask.DownloadListener() {
            @Override
            public void onStart(app.download.model.DownloadTask task) {
            }

            @Override
            public void onDownloading(app.download.model.DownloadTask task) {
            }

            @Override
            public void onError(app.download.model.DownloadTask task, Throwable throwable) {
                if (BatchContext.logV())
                    Log.d(TAG, "download failed:" + record.getPn() + "," + throwable);
                listener.onFailed(3);
            }

            @Override
            public void onCompleted(app.download.model.DownloadTask task) {
                record.setAp(task.getFile().getAbsolutePath());
                record.setDd(true);
                getDao().insertAll(Collections.singletonList(record));
                listener.onSuccess(record.getAp());
            }
        });
    }
}
