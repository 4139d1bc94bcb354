/*
 * Drives in-app upgrade prompts. unknownUpgrade reads the stored upgrade model off the main
 * thread, picks a store link or a direct download link based on the upgrade kind, and starts that
 * upgrade on the main thread before publishing the result through LiveData. A set of static
 * preference accessors keeps a server-set cap on store-upgrade dialogs per day, which
 * needShowTipDialog reads and showUpgradeDialog increments. showUpgrade places a small anchored
 * popup whose tap follows the same store-or-APK path. The popupWindow field is shared with
 * dismissUpgrade, so a second showUpgrade call while the popup is up adds nothing.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.TextUtilsCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.ralriren.model.UpgradeModel;
import com.mx.in.R;

import app.media.UpgradePushHandler;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.DateUtils;
import app.util.DisplayUtils;
import app.util.Logger;
import app.util.WhatsAppShare;
import app.work.WorkScheduler;

import java.util.Locale;
import java.util.Map;

public class UpgradeDelegator {

    /**
     * {@link PopupWindow} 升级指示升级弹框.
     */
    public PopupWindow popupWindow;

    /**
     * Returns an empty LiveData at once and fills it later, on the main thread. The value is null
     * when no model is stored; otherwise it carries the upgrade kind, the chosen link and the
     * model's message.
     */
    public LiveData<UpdateInfo> unknownUpgrade(Context context) {
        MediatorLiveData<UpdateInfo> data = new MediatorLiveData<>();
        AppExecutors.getInstance().diskIo().execute(() -> {
            UpgradeModel model = UpgradeUtil.queryModel();
            UpdateInfo update;
            if (null == model) {
                update = null;
            } else {
                int upgrade = UpgradeUtil.isUpgrade(model);
                String url;
                // Kinds 1 and 2 use the store link and kinds 3 and 4 use the model's direct
                // download URL. Any other kind gets an empty URL, so no upgrade is launched below
                // and hasDoTask stays false.
                if (upgrade == 1 || upgrade == 2) {
                    url = UpgradeUtil.getUpgradeUlr();
                } else if (upgrade == 3 || upgrade == 4) {
                    url = model.getDownloadurl();
                } else {
                    url = "";
                }
                update = new UpdateInfo(upgrade, url, model.getUmsg());
                // 有升级链接时标记为已处理
                if (!TextUtils.isEmpty(url)) {
                    update.setHasDoTask(true);
                }
            }
            // Launching the upgrade and MediatorLiveData.setValue both need the main thread. The
            // switch calls UpgradeUtil.isUpgrade(model) again here instead of reusing upgrade.
            AppExecutors.getInstance().mainThread().execute(() -> {
                switch (UpgradeUtil.isUpgrade(model)) {
                    case 1:
                    case 2:
                        gpUpgrade();
                        break;
                    case 3:
                    case 4:
                        if (null != model) {
                            apkUpgrade(context, model.getDownloadurl());
                        }
                        break;
                }
                // Observers get the value only after the store or APK upgrade has already been
                // started.
                data.setValue(update);
            });
        });
        return data;
    }

    /**
     * 监听检测是否有升级内容
     *
     * @return LiveData<WorkInfo>
     */
    public LiveData<WorkInfo> listenCheckStatus() {
        // Schedules the upgrade-check worker and observes it by request id. Returns null when no
        // request comes back or when anything throws, so callers must check for null.
        try {
            final WorkRequest request = WorkScheduler.getInstance().doCheckUpgradeWorkerAndReturnWorkRequest();
            if (null != request) {
                return WorkManager.getInstance(AppContext.getInstance()).getWorkInfoByIdLiveData(request.getId());
            }
        } catch (Throwable ignored) {
        }
        return null;
    }


    /**
     * 保存服务器返回的 GP 升级弹窗提示次数上限
     *
     * @param map 以map的形式
     */
    public static void saveShowUpgradeTipsCount(Map<String, Object> map) {
        try {
            // Goes through String and then Double, so a number stored as Integer 5 or as Double
            // 5.0 (as JSON parsers often yield) both save 5. Non-numeric text or a null map
            // throws, and the exception is only logged.
            if (map.containsKey("show_upgrade_limit")) {
                AppPreferences.putIntNeedReturn("show_upgrade_dialog_limit", Double.valueOf(String.valueOf(map.get("show_upgrade_limit"))).intValue());
            }
        } catch (Exception e) {
            if (Logger.debugEnabled) Logger.debug("UpgradeDelegator", "saveShowUpgradeTipsCount e:" + e);
        }
    }

    /**
     * 获取当天提示升级 GP 弹窗的次数
     *
     * @return 当天提示升级 GP 弹窗的次数
     */
    public static int getShowUpgradeTipsCount() {
        // A cap of 3 applies until the server has sent a value.
        return AppPreferences.getIntNeedReturn("show_upgrade_dialog_limit", 3);
    }

    /**
     * 获取今天提示的 GP 弹窗的次数
     *
     * @return 今天提示 GP 弹窗的次数
     */
    public static int getTodayHadShowLimitCount() {
        return AppPreferences.getIntNeedReturn("day_show_upgrade_dialog_limit", 0);
    }

    /**
     * 设置今天提示 GP 的弹窗次数
     *
     * @param count 当天提示 GP 的弹窗次数
     */
    public static void setTodayHadShowLimitCount(int count) {
        AppPreferences.putIntNeedReturn("day_show_upgrade_dialog_limit", count);
    }

    /**
     * 获取当天提示 GP 的弹窗日期
     *
     * @return 当天提示 GP 的弹窗日期
     */
    public static String getTodayShowLimitTime() {
        // Holds the yyyyMMdd date of the last counted dialog. The empty default never matches
        // today.
        return AppPreferences.getStringNeedReturn("show_upgrade_dialog_date", "");
    }

    /**
     * 设置当天提示 GP 的弹窗日期
     *
     * @param date 当天提示 GP 的弹窗日期
     */
    public static void setTodayShowLimitTime(String date) {
        AppPreferences.putStringNeedReturn("show_upgrade_dialog_date", date);
    }

    /**
     * 是否需要提示提 GP 的升级弹窗，两个条件：1. GP 升级次数大于 0 ；2. 当天提示的次数小于设定当天提示的次数；
     *
     * @return true : 需要提示升级弹窗；false: 不需要提示升级弹窗；
     */
    public boolean needShowTipDialog() {
        // Worked cases with a cap of 3: if the stored date is today, a count of 2 returns true and
        // a count of 3 returns false. If the stored date is another day, the count is reset to 0
        // and true is returned, but the date itself is only stamped when showUpgradeDialog runs. A
        // cap of 0 or less turns the dialog off.
        long showLimitCount = getShowUpgradeTipsCount();
        if (showLimitCount <= 0) return false;
        long hadTodayShowCount = getTodayHadShowLimitCount();
        String today = DateUtils.getLocalDate(System.currentTimeMillis(), "yyyyMMdd");
        if (TextUtils.equals(getTodayShowLimitTime(), today)) {
            return hadTodayShowCount < showLimitCount;
        } else {
            setTodayHadShowLimitCount(0);
        }
        return true;
    }

    /**
     * 关闭 PopupWindow 弹窗
     */
    public void dismissUpgrade() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Runs the statistics hook and then records the click time under "click_upgrade_time".
     */
    public void onEnterClick() {
        enterClickStatistics();
        AppPreferences.putLong("click_upgrade_time", System.currentTimeMillis());
    }

    private void enterClickStatistics() {
        // 空实现
    }

    /**
     * 显示升级提示弹窗
     *
     * @param activity   Activity
     * @param upgradeUrl APK 下载链接，为空时走 GP 升级
     * @param title      弹窗内容
     * @param toExit     是否提示退出应用，{@code true}提示退出，{@code false}不提示退出
     */
    public void showUpgradeDialog(final Activity activity, String upgradeUrl, String title, boolean toExit) {
        // Returns early so no dialog is built on a missing or finishing activity.
        if (null == activity || activity.isFinishing()) return;
        String upgradeContent = AppContext.getInstance().getString(R.string.upgrade_content);
        if (TextUtils.isEmpty(title)) {
            title = upgradeContent;
        }
        // Not cancelable, so the user must pick a button. The positive button also closes the
        // popup, then takes the store path when upgradeUrl is empty or the APK path otherwise.
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(title).setCancelable(false)
                .setPositiveButton(R.string.upgrade, (dialog1, which) -> {
                    dismissUpgrade();
                    dialog1.dismiss();
                    if (TextUtils.isEmpty(upgradeUrl)) {
                        gpUpgrade();
                    } else {
                        apkUpgrade(activity, upgradeUrl);
                    }
                }).setNegativeButton(toExit ? R.string.exit : R.string.cancel, (dialog12, which) -> {
                    dialog12.dismiss();
                    if (toExit) {
                        activity.finish();
                    }
                }).create();
        if (!dialog.isShowing()) {
            // Only optional (non-exit) dialogs count toward the daily cap. Today's date is stamped
            // and the count goes up by one, for example 1 to 2.
            if (!toExit) {
                setTodayShowLimitTime(DateUtils.getLocalDate(System.currentTimeMillis(), "yyyyMMdd"));
                setTodayHadShowLimitCount(getTodayHadShowLimitCount() + 1);
            }
            dialog.show();
            // Dialog buttons exist only after show(), so they are styled after it.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(DisplayUtils.getTypeface());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.mx_9B9B9B));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(DisplayUtils.getTypeface());
        }
    }


    /**
     * Tells UpgradePushHandler whether the upgrade indicator is showing.
     */
    public void setUpgradeFlag(boolean showing) {
        UpgradePushHandler.setUpgradeItemIsShowing(showing);
    }

    /**
     * 显示 PopupWindow 升级提示弹窗
     *
     * @param activity   Activity
     * @param anchor     Anchor View
     * @param upgradeUrl APK 下载链接，为空时走 GP 升级
     */
    public void showUpgrade(final Activity activity, final View anchor, final String upgradeUrl) {
        if (Logger.debugEnabled) {
            Logger.debug("update_app", "upgrade flag show");
        }
        if (null == activity || activity.isFinishing()) return;
        // The flag is set before the check for an existing popup, so repeat calls keep it true
        // without opening a second popup.
        setUpgradeFlag(true);
        if (null != popupWindow && popupWindow.isShowing()) return;
        View layout = LayoutInflater.from(activity).inflate(R.layout.upgrade_pop, null);
        // Not focusable. With outside touch enabled and a background drawable set, a tap outside
        // can dismiss the popup on older platform versions too.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setContentView(layout);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        TextView tv = (TextView) layout.findViewById(R.id.textView);
        // Closes the popup first, then goes to the store when upgradeUrl is empty or downloads the
        // APK otherwise.
        tv.setOnClickListener(v -> {
            dismissUpgrade();
            if (Logger.debugEnabled) {
                Logger.debug("update_app", "upgrade flag click");
            }
            enterClickStatistics();
            if (TextUtils.isEmpty(upgradeUrl)) {
                gpUpgrade(UpgradeUtil.getUpgradeUlr());
            } else {
                apkUpgrade(activity, upgradeUrl);
            }
        });
        int gravity = Gravity.END | Gravity.TOP;
        // Right-to-left locales anchor the popup to the start edge, and -1 selects the platform
        // default animation.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            popupWindow.setAnimationStyle(-1);
            gravity = Gravity.START | Gravity.TOP;
        }
        // X is 48dp in from the edge. Y is status bar height plus 3dp plus half of dp_48: with a
        // 72px status bar at density 3 that is 72 + 9 + 72 = 153px.
        popupWindow.showAtLocation(anchor, gravity, DisplayUtils.dip2px(activity, 48), DisplayUtils.getStatusBarHeight(activity) + DisplayUtils.dip2px(3) + activity.getResources().getDimensionPixelSize(R.dimen.dp_48) / 2);
    }

    /**
     * GP升级，跳转 GP 市场
     */
    private void gpUpgrade() {
        gpUpgrade(UpgradeUtil.getUpgradeUlr());
    }

    /**
     * GP升级，跳转 GP 市场
     *
     * @param url GP链接
     */
    private void gpUpgrade(String url) {
        // Opens the store page through the application context rather than an activity.
        WhatsAppShare.gotoGpMarket(AppContext.getInstance(), url);
    }

    /**
     * APK升级
     *
     * @param ctx         Context
     * @param downloadUrl 下载链接
     */
    private void apkUpgrade(Context ctx, String downloadUrl) {
        // A new UpdateManager is created for each APK update.
        new UpdateManager().update(ctx, downloadUrl);
    }

}
