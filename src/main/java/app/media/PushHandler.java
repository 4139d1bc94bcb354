/*
 * Turns a push data payload into a stored message and decides whether, and when, to show it.
 * handlePushData parses the map into an entity and applies four checks: the install filters, the
 * subclass's notificationCanShow, a duplicate check by message id and the expiry test. A message
 * that passes all four is saved, then shown at once or handed to a scheduled job after a random
 * delay. handleImmediatelyData is the later path for an entity given to the second constructor,
 * and it repeats the checks before showing. Subclasses supply showNotification and can veto
 * through notificationCanShow.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.PushMessageEntity;

import app.music.repository.MusicDataRepository;
import app.util.AppContext;
import app.util.Logger;
import app.util.PackageUtils;
import app.work.WorkScheduler;

import java.util.Map;
import java.util.Random;

public abstract class PushHandler {

    /**
     * Set only by the payload constructor, and handlePushData parses it, so that method needs this
     * constructor.
     */
    public Map<String, String> data;
    public Context context;

    /**
     * Set only by the entity constructor and read by handleImmediatelyData; it stays null for
     * handlers built from a payload.
     */
    public PushMessageEntity pendingMessage;

    public PushHandler(Context context, Map<String, String> data) {
        this.context = context;
        this.data = data;
    }

    public PushHandler(Context context, PushMessageEntity entity) {
        this.context = context;
        this.pendingMessage = entity;
    }

    /**
     *
     * 二次确认用户是否需要接收
     *
     */
    @WorkerThread
    public boolean secondFilter(PushMessageEntity entity) {
        // Both filters must pass, and exclude is not called when contain fails.
        return contain(entity) && exclude(entity);
    }

    @WorkerThread
    private PushMessageEntity formatData(Map<String, String> params) {
        PushMessageEntity entity = new PushMessageEntity();
        entity.setReceiveTime(System.currentTimeMillis());
        entity.setX_mid(params.get("x_mid"));
        entity.setAppid(params.get("appid"));
        // Missing or malformed numeric and boolean fields are skipped and keep the entity's
        // defaults. Boolean.parseBoolean never throws; it gives false for null or anything other
        // than "true", ignoring case.
        try {
            entity.setType(Integer.parseInt(params.get("type")));
        } catch (Exception ignored) {
        }
        entity.setTitle(params.get("title"));
        entity.setDesc(params.get("desc"));
        try {
            entity.setSound(Boolean.parseBoolean(params.get("sound")));
        } catch (Exception ignored) {
        }
        try {
            entity.setViberate(Boolean.parseBoolean(params.get("viberate")));
        } catch (Exception ignored) {
        }
        try {
            entity.setExpire(Long.parseLong(params.get("expire")));
        } catch (Exception ignored) {
        }
        entity.setIconurl(params.get("iconurl"));
        entity.setContain(params.get("contain"));
        entity.setContainexpression(params.get("containexpression"));
        entity.setExclude(params.get("exclude"));
        entity.setExcludeexpression(params.get("excludeexpression"));
        entity.setInstruction(params.get("instruction"));
        entity.setParam1(params.get("param1"));
        // param2 is always the fixed string "199", whatever the payload carries.
        entity.setParam2(String.valueOf(199));
        entity.setParam3(params.get("param3"));
        entity.setParam4(params.get("param4"));
        try {
            entity.setJobsplit(Integer.parseInt(params.get("jobsplit")));
        } catch (Exception ignored) {
        }
        return entity;
    }

    public boolean notificationCanShow(PushMessageEntity entity) {
        //do nothing here
        return true;
    }

    @WorkerThread
    public abstract void showNotification(PushMessageEntity entity);

    /**
     * 第二次筛选：检查 contain 中的包是否已安装
     */
    @WorkerThread
    public boolean contain(PushMessageEntity entity) {
        // With no required packages the message passes. The expression defaults to "or", where one
        // installed package is enough, while "and" needs every package; any other expression
        // passes.
        if (TextUtils.isEmpty(entity.getContain())) {
            return true;
        } else {
            String expression = entity.getContainexpression();
            String[] apps = entity.getContains();
            if (TextUtils.isEmpty(expression)) {
                expression = "or";
            }
            if ("or".equals(expression)) {
                for (String app : apps) {
                    if (PackageUtils.isInstalled(AppContext.getInstance(), app)) {
                        return true;
                    }
                }
                return false;
            } else if ("and".equals(expression)) {
                for (String app : apps) {
                    if (!PackageUtils.isInstalled(AppContext.getInstance(), app)) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * 第二次筛选：exclude
     */
    @WorkerThread
    public boolean exclude(PushMessageEntity entity) {
        // 未检查排除条件，始终通过
        if (TextUtils.isEmpty(entity.getExclude())) {
            return true;
        }
        return true;
    }

    private long randomDelaySeconds(int minute) {
        // Draws whole seconds in [0, minute*60). Zero or negative minutes give 0, as does a
        // product that overflows to a non-positive value, because nextInt then throws and the
        // exception is swallowed.
        if (minute <= 0) return 0L;
        long seconds = 0L;
        try {
            seconds = new Random().nextInt(minute * 60);
        } catch (Exception e) {
        }
        return seconds;
    }

    @WorkerThread
    public boolean isExpired(PushMessageEntity entity) {
        // expire is compared in epoch seconds and counts as expired at that exact second; a
        // message without one (0) never expires.
        return entity.getExpire() > 0 && System.currentTimeMillis()/1000 >= entity.getExpire();
    }

    public void uploadPushArrivedEvent() {
        if (data != null) {
            // 结果未使用
            TextUtils.equals(data.get("uploadlog"), "1");
        }
    }

    @WorkerThread
    public void handlePushData() {
        uploadPushArrivedEvent();
        PushMessageEntity entity = formatData(data);
        boolean secondFilter = secondFilter(entity);
        boolean check = notificationCanShow(entity);
        // The message id is looked up among stored messages, so a repeat delivery of an already
        // saved message is dropped.
        boolean exist = AppDatabase.getInstance(AppContext.getInstance()).pushMessageDao().loadByMidSync(entity.getX_mid()) != null;
        boolean expired = isExpired(entity);
        Logger.debug("PushMessageManager", "secondFilter:" + secondFilter + ",notificationCanShow:" + check
                                           + ",message id exist:" + exist
                                           + ",isExpired:" + expired);
        if (secondFilter && check && !exist && !expired) {
            // The row is stored before showing or scheduling. The scheduled job receives only the
            // message id, and this row is what makes a later copy count as a duplicate.
            AppDatabase.getInstance(AppContext.getInstance()).pushMessageDao().insert(entity);
            long delay = randomDelaySeconds(entity.getJobsplit());
            Logger.error("PushMessageManager", "show notification delay " + delay + " seconds");
            // Delays up to 300 seconds are shown at once. For example, jobsplit 3 gives at most
            // 179 s and always shows now, while jobsplit 10 gives 0–599 s, so a draw of 420 s is
            // scheduled.
            if (delay <= 5 * 60L) {
                showNotification(entity);
                Log.e("PushMessageManager", "delay time < 300 seconds,show it immediately:" + entity.getX_mid());
            } else {
                //show notification after a delay time
                WorkScheduler.getInstance().doShowPushNotificationWorker(entity.getX_mid(),delay);
            }
        }
    }

    @WorkerThread
    public void handleImmediatelyData() {
        if (pendingMessage == null) {
            Log.e("PushMessageManager", "no data need handle immediately");
            return;
        }

        Log.e("PushMessageManager", "this message executed:" + pendingMessage.isExecuted());
        // The checks run again because installed packages, subclass state and the clock may have
        // changed since storage. A message already marked executed is not shown twice. The
        // duplicate check is left out because this entity is the stored row itself.
        if (!secondFilter(pendingMessage) || !notificationCanShow(pendingMessage) || isExpired(pendingMessage)
            || pendingMessage.isExecuted()) {
            return;
        }

        showNotification(pendingMessage);
    }


    public void notificationShowed(PushMessageEntity entity) {
        // Sets the executed flag on the entity and records the display time against its message id
        // through the music repository.
        entity.setExecuted(true);
        MusicDataRepository.getInstance(AppDatabase.getInstance(AppContext.getInstance()))
                .updateNotifyTime(entity.getX_mid(), System.currentTimeMillis());
    }
}
