package attribution.install;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ralriren.af.download.AFDownloadInfo;
import com.ralriren.af.entity.AFEntity;
import com.ralriren.utils.download.WebDownloadInfo;

import app.download.fast.DownloadLiveDataHolder;
import app.download.fast.WebDownloadManager;
import app.file.util.FileOpener;
import app.media.DownloadStarter;
import app.util.AppContext;
import app.util.PackageUtils;
import app.util.TaskIdUtils;

/**
 * What a click on the pendant leads to: the installed app opens, a downloaded APK goes to the
 * installer, otherwise the APK is downloaded (type 14) and goes to the installer when done.
 */
public class AFInstallLauncher {
    public static final MutableLiveData<AFDownloadInfo> downloadLiveData = new MutableLiveData<>();

    public static void gotoAFInstaller(Activity activity) {
        AFEntity entity = AFPendantController.getValue();
        if (entity == null) {
            return;
        }
        if (entity.isOpenApk()) {
            PackageUtils.openOtherApp(activity, entity.getOffer_pn());
        } else if (entity.isApkExist()) {
            FileOpener.openFile(activity, entity.getPath());
        } else {
            listenDownload();
            new DownloadStarter(activity).startAFDownload(TaskIdUtils.generateTaskId(), entity.getOffer_pn(),
                    entity.getUrl(), entity.getName(), entity.getMd5());
        }
    }

    /**
     * Registered once, on the main thread: a finished download of the pendant's package becomes its
     * APK and is opened for install.
     */
    private static void listenDownload() {
        if (downloadLiveData.hasObservers()) {
            return;
        }
        WebDownloadManager.getInstance().addProgressAdapter(new DownloadLiveDataHolder<AFDownloadInfo>(null, downloadLiveData, 14) {
            @Override
            public AFDownloadInfo getT(WebDownloadInfo webDownloadInfo) {
                return (AFDownloadInfo) webDownloadInfo;
            }

            @Override
            public boolean isMyItem(WebDownloadInfo webDownloadInfo) {
                return webDownloadInfo instanceof AFDownloadInfo;
            }
        });
        downloadLiveData.observeForever(info -> {
            AFEntity entity = AFPendantController.getValue();
            if (info.isDownloadSuccess() && entity != null && !entity.isApkExist()
                    && TextUtils.equals(entity.getOffer_pn(), info.getPackageName())) {
                entity.setPath(info.getPath());
                entity.setApkExist(AFEntity.EXIST);
                FileOpener.openFile(AppContext.getInstance(), info.getPath());
            }
        });
    }
}
