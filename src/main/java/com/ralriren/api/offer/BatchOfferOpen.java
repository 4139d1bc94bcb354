/*
 * Carries server-sent notification settings: a 1-hour switch, a 24-hour switch and a daily cap on
 * recommendation prompts. toLocal writes them into AppPreferences. The static readers return the
 * stored values, or true, true and 15 before any write.
 */
package com.ralriren.api.offer;

import com.google.gson.Gson;
import app.prefs.AppPreferences;
import app.util.Logger;

public class BatchOfferOpen {

    private boolean notif_enabled;//通知栏提醒开关, 1小时
    private boolean notif_enabled_24h;//通知栏提醒开关, 24小时
    private int rcmd_oneday_times;//每天最多提示上限次数

    //获取配置信息
    public static boolean hour1NofiyEnabled(){
        return AppPreferences.getBoolean("notif_enabled_from_server", true);
    }
    public static boolean hour24NofiyEnabled(){
        return AppPreferences.getBoolean("notif_enabled_24h_from_server", true);
    }
    public static int oneDayCanRecommendMaxTimes(){
        // 15 applies only while no value has been stored; after any toLocal the server's number is
        // returned, even 0.
        return AppPreferences.getInt("rcmd_oneday_times_from_server", 15);
    }

    //转本地
    public static void toLocal(BatchOfferOpen batch_offer_open){
        // A null argument throws inside the try and is swallowed, so nothing is stored. A field
        // left unset on the object is false or 0 and is stored as such, replacing the defaults.
        try {
            if(Logger.debugEnabled) Logger.debug("ConfigTask", "batch_offer_open:" + new Gson().toJson(batch_offer_open));
            AppPreferences.putBoolean("notif_enabled_from_server", batch_offer_open.notif_enabled);
            AppPreferences.putBoolean("notif_enabled_24h_from_server", batch_offer_open.notif_enabled_24h);
            AppPreferences.putInt("rcmd_oneday_times_from_server", batch_offer_open.rcmd_oneday_times);
        } catch (Throwable th){
        }
    }

    public int getRcmd_oneday_times() {
        return rcmd_oneday_times;
    }

    public boolean isNotif_enabled() {
        return notif_enabled;
    }

    public boolean isNotif_enabled_24h() {
        return notif_enabled_24h;
    }

    public void setRcmd_oneday_times(int rcmd_oneday_times) {
        this.rcmd_oneday_times = rcmd_oneday_times;
    }

    public void setNotif_enabled(boolean notif_enabled) {
        this.notif_enabled = notif_enabled;
    }

    public void setNotif_enabled_24h(boolean notif_enabled_24h) {
        this.notif_enabled_24h = notif_enabled_24h;
    }

}
