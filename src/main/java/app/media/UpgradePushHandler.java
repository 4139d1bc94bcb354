/*
 * Shows an update notification when a push carries upgrade instructions as JSON.
 * notificationCanShow parses the JSON into an UpgradeModel and allows display only when three
 * things hold: the model matches the installed version code and channel, it asks for a
 * notification, and no update screen is flagged as showing. showNotification parses the JSON again
 * and builds the notification on the main thread, then records it as shown.
 */
package app.media;

import android.content.Context;

import com.ralriren.dao.entity.PushMessageEntity;
import com.ralriren.model.UpgradeModel;

import app.prefs.AppPreferences;
import app.update.UpgradeNotification;
import app.util.AppExecutors;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class UpgradePushHandler extends PushHandler {

    //检查更新页面展示
    public static AtomicBoolean upgradeItemShowing = new AtomicBoolean(false);

    public UpgradePushHandler(Context context, Map<String, String> data) {
        super(context, data);
    }

    public UpgradePushHandler(Context context, PushMessageEntity entity) {
        super(context, entity);
    }

    /**
     * 检查更新
     * 根据渠道名判断是否展示通知：当前包的版本号可以更新推送的内容&&允许通知
     *
     * @param upgradeModel upgradeModel
     *
     * @return boolean 判断是否需要展示检查更新的通知
     */
    private boolean needShowUpgradeNotification(UpgradeModel upgradeModel) {
        String channelName = AppPreferences.getCurrentChannel();
        // Any non-zero result from matchUpgrade counts as a match for this version code and
        // channel.
        return upgradeModel.matchUpgrade(AppPreferences.getVersionCode(), channelName) != 0
               && upgradeModel.isShowNotify();
    }

    public static void setUpgradeItemIsShowing(boolean isShow) {
        // The flag is static and shared by every handler, so while it is true no upgrade push
        // passes notificationCanShow.
        upgradeItemShowing.set(isShow);
    }

    @Override
    public boolean notificationCanShow(PushMessageEntity entity) {
        boolean show = false;
        // Unparseable or missing JSON, or any exception during the check, gives false, so such a
        // message is never shown.
        try {
            UpgradeModel upgradeModel = new Gson().fromJson(entity.getInstruction(), UpgradeModel.class);
            if (needShowUpgradeNotification(upgradeModel) && !upgradeItemShowing.get()) {
                show = true;
            }
        } catch (Exception ignored) {}
        return show;
    }

    @Override
    public void showNotification(PushMessageEntity entity) {
        try {
            UpgradeModel upgradeModel = new Gson().fromJson(entity.getInstruction(), UpgradeModel.class);
            // Parsing runs on the calling worker thread. Building the notification and then
            // marking it shown run on the main thread, in that order.
            AppExecutors.getInstance().mainThread().execute(() -> {
                        new UpgradeNotification(context, entity, upgradeModel).createNotification();
                        notificationShowed(entity);
                    }
            );
        } catch (Exception ignored) {}
    }
}
