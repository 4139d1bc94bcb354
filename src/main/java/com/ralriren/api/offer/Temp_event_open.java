/*
 * Groups server-sent event-reporting switches into nine nested sections that share one pattern.
 * Each has instance fields filled from the response, a static toLocal that copies them into
 * AppPreferences under fixed keys, and static readers that return the stored value or a default.
 * The outer static toLocal logs the whole object when debugging, then calls every section's
 * toLocal in turn. Readers consult only AppPreferences, never the object, so new values take
 * effect only after toLocal has run.
 */
package com.ralriren.api.offer;

import com.google.gson.Gson;
import app.prefs.AppPreferences;
import app.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Temp_event_open {

    private App_active_event app_active_event; //新安装用户激活上报的开关及配置
    private App_active_scene_event app_active_scene_event; //功能点新安装用户激活上报的开关及配置
    private Up_log up_log; //日志上报的开关及配置
    private Ad_install ad_install;
    private Install_click install_click;
    private Offer_click_down offer_click_down;
    private App_offer_list app_offer_list;
    private Apk_offer_list apk_offer_list;
    private Af_http af_http;

    /**
     * Holds the install-activation switch and the number of days an activation stays valid; the
     * readers give true and 7 when nothing is stored.
     */
    public static class App_active_event {

        private boolean enabled; //新安装用户激活上报的开关
        private int acti_valid_days; //激活有效天数, 默认7天

        /**
         * Reads AppPreferences rather than this object, so the result reflects the last toLocal
         * call, or true if none ran.
         */
        public static boolean enabled(){
            return AppPreferences.getBoolean("app_activate_enabled_from_server", true);//默认true
        }
        public static int getAppActivateValidDays(){
            return AppPreferences.getInt("app_activate_valid_days_from_server", 7);//7天
        }

        public static void toLocal(App_active_event app_active_event){
            // Each section's toLocal wraps its writes in a try that drops any exception. A null
            // section therefore leaves its stored keys unchanged, and the outer toLocal still goes
            // on to the other sections.
            try {
                AppPreferences.putBoolean("app_activate_enabled_from_server", app_active_event.enabled);
                // Stored as given, so an unset acti_valid_days is saved as 0 and replaces the
                // 7-day default.
                AppPreferences.putInt("app_activate_valid_days_from_server", app_active_event.acti_valid_days);
            } catch (Throwable th){
            }
        }

        public int getActi_valid_days() {
            return acti_valid_days;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setActi_valid_days(int acti_valid_days) {
            this.acti_valid_days = acti_valid_days;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * A single switch under its own key, read back as true until something is stored.
     */
    public static class App_active_scene_event {

        private boolean enabled; //新安装用户激活上报的开关

        public static boolean enabled(){
            return AppPreferences.getBoolean("app_active_scene_event_enabled_from_server", true);//默认true
        }

        public static void toLocal(App_active_scene_event app_active_scene_event){
            try {
                AppPreferences.putBoolean("app_active_scene_event_enabled_from_server", app_active_scene_event.enabled);
            } catch (Throwable th){
            }
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
    /**
     * Carries log-upload settings: the batch interval in minutes, an on/off switch, a list of
     * event ids and an expiry in days.
     */
    public static class Up_log {

        private int batch_t_min; //批量上报间隔(分钟)
        private boolean enabled; //日志上报的开关
        /**
         * Saved as a set, so duplicates merge, and the original order is not kept when the ids are
         * read back.
         */
        private List<String> false_exclude_eventids;
        private int invalid_uploadlog_day; //日志上报失效天数

        public static boolean canUpLog(){
            return AppPreferences.getBoolean("up_log_enabled_from_server", true);//默认true
        }
        public static int invalid_uploadlog_day(){
            return AppPreferences.getInt("invalid_uploadlog_day_from_server", 30);//默认30天
        }
        public static List<String> getFalse_exclude_eventids_from_server(){
            // Copies the stored set into a new list, so changing the returned list leaves the
            // stored set untouched.
            return new ArrayList<String>(AppPreferences.getStringSet("false_exclude_eventids_from_server"));
        }
        public static long upInterval(){
            // Converts stored minutes to milliseconds: the default 3 gives 3*60*1000 = 180000. The
            // product is computed as an int and widened to long afterwards, so it stays exact only
            // up to 35791 minutes.
            return AppPreferences.getInt("up_event_interval", 3) * 60 * 1000;
        }

        public static void toLocal(Up_log up_log){
            try {
                // Order matters. If false_exclude_eventids is null, the HashSet copy throws after
                // the expiry and the switch are saved, so up_event_interval keeps its old value.
                AppPreferences.putInt("invalid_uploadlog_day_from_server", up_log.invalid_uploadlog_day);
                AppPreferences.putBoolean("up_log_enabled_from_server", up_log.enabled);
                AppPreferences.putStringSet("false_exclude_eventids_from_server", new HashSet<String>(up_log.false_exclude_eventids));
                AppPreferences.putInt("up_event_interval", up_log.batch_t_min);
            } catch (Throwable th){
            }
        }

        public int getBatch_t_min() {
            return batch_t_min;
        }

        public List<String> getFalse_exclude_eventids() {
            return false_exclude_eventids;
        }

        public int getInvalid_uploadlog_day() {
            return invalid_uploadlog_day;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setBatch_t_min(int batch_t_min) {
            this.batch_t_min = batch_t_min;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setFalse_exclude_eventids(List<String> false_exclude_eventids) {
            this.false_exclude_eventids = false_exclude_eventids;
        }

        public void setInvalid_uploadlog_day(int invalid_uploadlog_day) {
            this.invalid_uploadlog_day = invalid_uploadlog_day;
        }
    }

    /**
     * Holds a single switch stored under ad_install_enabled_from_server, read back as true until
     * stored.
     */
    public static class Ad_install {

        private boolean enabled;


        public static boolean enabled(){
            return AppPreferences.getBoolean("ad_install_enabled_from_server", true);
        }

        public static void toLocal(Ad_install ad_install){
            try {
                AppPreferences.putBoolean("ad_install_enabled_from_server", ad_install.enabled);
            } catch (Throwable th){
            }
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Single switch with the same pattern, stored under install_click_enabled_from_server with
     * default true.
     */
    public static class Install_click {

        private boolean enabled;

        public static boolean enabled(){
            return AppPreferences.getBoolean("install_click_enabled_from_server", true);
        }

        public static void toLocal(Install_click install_click){
            try {
                AppPreferences.putBoolean("install_click_enabled_from_server", install_click.enabled);
            } catch (Throwable th){
            }
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Single switch with the same pattern, stored under offer_click_down_enabled_from_server with
     * default true.
     */
    public static class Offer_click_down {

        private boolean enabled;

        public static boolean enabled(){
            return AppPreferences.getBoolean("offer_click_down_enabled_from_server", true);
        }

        public static void toLocal(Offer_click_down offer_click_down){
            try {
                AppPreferences.putBoolean("offer_click_down_enabled_from_server", offer_click_down.enabled);
            } catch (Throwable th){
            }
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }


    /**
     * Holds a switch and a repeat interval in hours; intervalHours gives 7 * 24 = 168 when nothing
     * is stored.
     */
    public static class App_offer_list {

        private boolean enabled;
        private int interval_hour;

        public static boolean enabled(){
            return AppPreferences.getBoolean("applist_enabled_from_server", true);
        }
        public static int intervalHours(){
            return AppPreferences.getInt("applist_interval_hour_from_server", 7 * 24);
        }

        public static void toLocal(App_offer_list app_offer_list){
            try {
                AppPreferences.putBoolean("applist_enabled_from_server", app_offer_list.enabled);
                // An unset interval_hour is saved as 0, replacing the 168-hour default.
                AppPreferences.putInt("applist_interval_hour_from_server", app_offer_list.interval_hour);
            } catch (Throwable th){
            }
        }

        public int getInterval_hour() {
            return interval_hour;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setInterval_hour(int interval_hour) {
            this.interval_hour = interval_hour;
        }
    }

    /**
     * Same shape as App_offer_list but stored under separate apklist keys, so the two can hold
     * different values.
     */
    public static class Apk_offer_list {

        private boolean enabled;
        private int interval_hour;

        public static boolean enabled(){
            return AppPreferences.getBoolean("apklist_enabled_from_server", true);
        }
        public static int intervalHours(){
            return AppPreferences.getInt("apklist_interval_hour_from_server", 7 * 24);
        }

        public static void toLocal(Apk_offer_list apk_offer_list){
            try {
                AppPreferences.putBoolean("apklist_enabled_from_server", apk_offer_list.enabled);
                AppPreferences.putInt("apklist_interval_hour_from_server", apk_offer_list.interval_hour);
            } catch (Throwable th){
            }
        }

        public int getInterval_hour() {
            return interval_hour;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setInterval_hour(int interval_hour) {
            this.interval_hour = interval_hour;
        }
    }

    /**
     * Single switch whose reader defaults to false, unlike every other section here, so it stays
     * off until a true value is stored.
     */
    public static class Af_http {

        private boolean enabled;


        public static boolean enabled(){
            return AppPreferences.getBoolean("af_http_enabled_from_server", false);
        }

        public static void toLocal(Af_http af_http){
            try {
                AppPreferences.putBoolean("af_http_enabled_from_server", af_http.enabled);
            } catch (Throwable th){
            }
        }

        public boolean isEnabled() {
            return enabled;
        }
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }



    //当前的上报信息转本地
    public static void toLocal(Temp_event_open temp_event_open){
        // Gson serialization runs only when debug logging is on. This method has no try of its
        // own, so a null temp_event_open throws NullPointerException at the first field access.
        if(Logger.debugEnabled) Logger.debug("ConfigTask", "temp_event_open3:" + new Gson().toJson(temp_event_open));
        // Sections are written one after another. Because each section's toLocal catches its own
        // errors, a failure in one, such as Up_log with a null id list, does not stop Ad_install
        // or the sections after it.
        App_active_event.toLocal(temp_event_open.app_active_event);
        App_active_scene_event.toLocal(temp_event_open.app_active_scene_event);
        Up_log.toLocal(temp_event_open.up_log);
        Ad_install.toLocal(temp_event_open.ad_install);
        Install_click.toLocal(temp_event_open.install_click);
        Offer_click_down.toLocal(temp_event_open.offer_click_down);
        App_offer_list.toLocal(temp_event_open.app_offer_list);
        Apk_offer_list.toLocal(temp_event_open.apk_offer_list);
        Af_http.toLocal(temp_event_open.af_http);
    }

    public Ad_install getAd_install() {
        return ad_install;
    }

    public Af_http getAf_http() {
        return af_http;
    }

    public Apk_offer_list getApk_offer_list() {
        return apk_offer_list;
    }

    public App_active_event getApp_active_event() {
        return app_active_event;
    }

    public App_active_scene_event getApp_active_scene_event() {
        return app_active_scene_event;
    }

    public App_offer_list getApp_offer_list() {
        return app_offer_list;
    }

    public Install_click getInstall_click() {
        return install_click;
    }

    public Offer_click_down getOffer_click_down() {
        return offer_click_down;
    }

    public Up_log getUp_log() {
        return up_log;
    }

    public void setAd_install(Ad_install ad_install) {
        this.ad_install = ad_install;
    }

    public void setAf_http(Af_http af_http) {
        this.af_http = af_http;
    }

    public void setApk_offer_list(Apk_offer_list apk_offer_list) {
        this.apk_offer_list = apk_offer_list;
    }

    public void setApp_active_event(App_active_event app_active_event) {
        this.app_active_event = app_active_event;
    }

    public void setApp_active_scene_event(App_active_scene_event app_active_scene_event) {
        this.app_active_scene_event = app_active_scene_event;
    }

    public void setApp_offer_list(App_offer_list app_offer_list) {
        this.app_offer_list = app_offer_list;
    }

    public void setInstall_click(Install_click install_click) {
        this.install_click = install_click;
    }

    public void setOffer_click_down(Offer_click_down offer_click_down) {
        this.offer_click_down = offer_click_down;
    }

    public void setUp_log(Up_log up_log) {
        this.up_log = up_log;
    }
}
