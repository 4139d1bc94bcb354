/*
 * Turns the stored upgrade instruction, a push-message row of type 2 holding JSON, into an
 * UpgradeModel and decides whether and how to upgrade, keeping the chosen link in the static
 * storeLink. updateJson writes JSON into that row, creating it when absent, on the disk executor;
 * queryModel reads it back synchronously; isUpgrade classifies a model and overwrites storeLink as
 * a side effect. getUpgradeUlr returns storeLink and consults the stored model only when storeLink
 * is empty. The check interval is a long preference with a default.
 */
package app.update;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.PushMessageEntity;
import com.ralriren.model.UpgradeModel;

import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;
import app.util.TaskIdUtils;

public class UpgradeUtil {
    /**
     * Static and shared by all callers; isUpgrade and getUpgradeUlr overwrite it.
     */
    public static String storeLink = "https://play.google.com/store/apps/details?id=com.mx.in";

    public static long getUpgradeInterval() {
        // Without a stored value the default is 86,400,000 ms, which is 24 hours.
        return AppPreferences.getLong("upgrade_interval_from_server", 86400000L);
    }

    public static String getUpgradeUlr() {
        // storeLink starts non-empty, so this lookup runs only after it was set empty or null, for
        // example by isUpgrade copying an empty link from a model.
        if (TextUtils.isEmpty(storeLink)) {
            UpgradeModel upgradeModel = queryModel();
            if (upgradeModel != null) {
                if (upgradeModel.isAppInfo()) {
                    if (TextUtils.isEmpty(upgradeModel.getStorelinkurl())) {
                        storeLink = upgradeModel.getDownloadurl();
                    } else {
                        storeLink = upgradeModel.getStorelinkurl();
                    }
                } else {
                    storeLink = upgradeModel.getPlayStoreLink();
                }
            }
        }
        return storeLink;
    }

    public static UpgradeModel instruction2UpgradeModel(String json, String messageId, long clickTime, long noticTime, long updateTime) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        UpgradeModel model = null;
        try {
            JsonParser parser = new JsonParser();
            // With an appinfo object only that object is mapped and flagged appInfo; otherwise the
            // whole document is mapped and flagged false.
            JsonObject obj = parser.parse(json).getAsJsonObject();
            if (obj.has("appinfo")) {
                model = gson.fromJson(obj.get("appinfo"), UpgradeModel.class);
                model.setAppInfo(true);
            } else {
                model = gson.fromJson(json, UpgradeModel.class);
                model.setAppInfo(false);
            }

            // The message id and timestamps come from the stored row, not from the JSON.
            model.setClickTime(clickTime);
            model.setNotifyTime(noticTime);
            model.setUpdateTime(updateTime);
            model.setX_mid(messageId);
        } catch (Exception e) {
           // Invalid or non-object JSON, or a null model from gson that makes the setter throw,
           // all end here as null.
           return null;
        }

        return model;
    }

    /**
     * @param model
     * @return 0 do nothing
     *          <br>1 upgrade via store link, 2 forced
     *          <br>3 upgrade via download url, 4 forced
     *          <br>otherwise the result of {@code matchUpgrade}
     */
    public static int isUpgrade(UpgradeModel model) {
        if (model == null) {
            return 0;
        }
        if (model.isAppInfo()) {

            // The server version must be strictly greater: with 118 installed, appver 118 returns
            // 0 and 119 goes on.
            if (model.getAppver() <= AppPreferences.getVersionCode()) {
                return 0;
            }
            if (TextUtils.isEmpty(model.getStorelinkurl())) {
                // storeLink is set before returning so a later getUpgradeUlr gives the link that
                // matches the code: appver 120, no store link and updatectrl 1 store the download
                // URL and return 4.
                storeLink = model.getDownloadurl();

                if (model.getUpdatectrl() == 1) {
                    return 4;
                }
                return 3;
            }
            storeLink = model.getStorelinkurl();

            if (model.getUpdatectrl() == 1) {
                return 2;
            }
            return 1;
        } else {
            // condition update
            storeLink = model.getPlayStoreLink();
            // storeLink is already overwritten even when this package check then returns 0.
            if (!"com.mx.in".equals(model.getPackageName())) {
                return 0;
            }
            String channel = AppPreferences.getCurrentChannel();

            return model.matchUpgrade(AppPreferences.getVersionCode(), channel);
        }
    }

    public static UpgradeModel queryModel() {
        // Synchronous read; null when no row exists or when its instruction can't be parsed.
        PushMessageEntity entity = AppDatabase.getInstance(AppContext.getInstance())
                .pushMessageDao().loadByTypeSync(Integer.parseInt("2"));
        if (entity != null) {
            String json = entity.getInstruction();
            if (Logger.debugEnabled) {
                Logger.debug("UpgradeUtil","json:"+json);
            }
            return instruction2UpgradeModel(json, entity.getX_mid(), entity.getClickTime(),
                    entity.getNotifyTime(), entity.getUpdateTime());
        }
        return null;
    }

    public static void setUpgradeInterval(long time) {
        AppPreferences.putLong("upgrade_interval_from_server", time);
    }

    public static void updateCheckTime(final String x_mid) {
        // Returns at once; the row for x_mid gets the current time as its update time on the disk
        // executor.
        AppExecutors.getInstance().diskIo().execute(() ->
                AppDatabase.getInstance(AppContext.getInstance()).pushMessageDao()
                        .updateUpdateTime(x_mid, System.currentTimeMillis())
        );
    }

    public static PushMessageEntity updateJson(@NonNull String json) {
        if (Logger.debugEnabled) {
            Logger.debug("UpgradeUtil","updateJson:"+json);
        }
        // The read is synchronous but the write below is queued, so the returned entity already
        // holds the new JSON while a queryModel made right away may still see the old instruction.
        PushMessageEntity entity = AppDatabase.getInstance(AppContext.getInstance())
                .pushMessageDao().loadByTypeSync(Integer.parseInt("2"));
        if (entity == null) {
            // A new row gets a generated "mct_" id, zero click, notify and update times, and the
            // current receive time.
            entity = new PushMessageEntity();
            entity.setType(Integer.parseInt("2"));
            entity.setX_mid("mct_" + TaskIdUtils.generateTaskId());
            entity.setClickTime(0);
            entity.setNotifyTime(0);
            entity.setUpdateTime(0);
            entity.setReceiveTime(System.currentTimeMillis());
            entity.setParam2(String.valueOf(199));
        }
        entity.setInstruction(json);
        final PushMessageEntity finalEntity = entity;
        AppExecutors.getInstance().diskIo().execute(() ->
                AppDatabase.getInstance(AppContext.getInstance()).pushMessageDao().insert(finalEntity));
        return finalEntity;
    }

}
