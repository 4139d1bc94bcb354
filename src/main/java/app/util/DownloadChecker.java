package app.util;

import android.app.Activity;
import android.widget.Toast;

import com.mx.in.R;

import app.net.NetworkTypeHelper;
import app.prefs.AppPreferences;

/**
 * Checks run when the user taps a download button, before the download dialog opens.
 */
public class DownloadChecker {

    /**
     * False, with a toast, when there is no network.
     */
    public static boolean check(Activity activity) {
        if (NetworkTypeHelper.isNetWorkNotAvailable()) {
            ToastUtils.show(activity, R.string.download_pre_check_no_internet, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Counts today's download taps. Once they pass the daily limit from the server config, the
     * share dialog is due, until the user shares (BaseFragment then resets the tap count) or the
     * dialog has been answered by a share as many times today as the config allows. A limit of 0
     * (nothing configured) never asks. Both counts start again on a new day.
     */
    public static boolean checkNeedShowForceShareDialog() {
        String today = DateUtils.getLocalDate(System.currentTimeMillis(), "yyyyMMdd");
        if (!today.equals(AppPreferences.getTodayShowForceShareTime())) {
            AppPreferences.setTodayShowForceShareTime(today);
            AppPreferences.setTodayClickDownloadCount(0);
            AppPreferences.setTodayHadShowForceShareCount(0);
        }
        int limit = AppPreferences.getDayClickDownloadLimitCount();
        if (limit <= 0 || AppPreferences.getTodayHadShowForceShareCount() >= AppPreferences.getTodayShowForceShareLimitCount()) {
            return false;
        }
        int clicks = AppPreferences.getTodayClickDownloadCount() + 1;
        AppPreferences.setTodayClickDownloadCount(clicks);
        return clicks > limit;
    }
}
