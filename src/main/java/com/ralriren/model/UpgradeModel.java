/*
 * Decides, for an installed version code and a distribution channel, whether to offer an upgrade
 * and whether to force it, and separately whether a reminder may be shown again. Fields are filled
 * through setters or by Gson, which reads the JSON key exclusive-channels into exclusiveChannels.
 * matchUpgrade first checks the channel against the include list minus the exclude list, then
 * checks the version against targetVersion and minimumVersion, and returns one of the three
 * UPGRADE_* codes. isShowNotify does not depend on matching; it only compares the stored notify
 * and click times with the configured interval.
 */
package com.ralriren.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import app.update.UpgradeUtil;

import java.util.List;

// 升级策略相关类（提示升级和强制升级）
public class UpgradeModel {
    public static final int APK_UPGRADE_SHOW = 3;
    public static final int APK_UPGRADE_FORCE = 4;
    /**
     * UPGRADE_NONE, UPGRADE_SHOW and UPGRADE_FORCE are the three results matchUpgrade can return.
     */
    public static final int UPGRADE_NONE = 0;
    public static final int UPGRADE_SHOW = 1;
    public static final int UPGRADE_FORCE = 2;

    private String channel;

    private String downloadurl;
    private int minimumVersion;
    private int targetVersion;
    private String packageName;
    private String md5str;
    private String umsg;

    private long updateTime;
    private long notifyTime;
    private long clickTime;

    private List<String> channels;

    private int updatetype;
    private int updatectrl;

    private String x_mid;
    private String storelinkurl;

    private int appver;
    private String appid;

    private String platform;

    private int appinfo;

    private boolean isAppInfo = false;

    private String playStoreLink;

    /**
     * Gson maps the hyphenated JSON key, which cannot be a Java identifier, onto this field; a
     * channel matched here vetoes a match from channels.
     */
    @SerializedName("exclusive-channels")
    private List<String> exclusiveChannels;

    public String getAppid() {
        return appid;
    }

    public int getAppinfo() {
        return appinfo;
    }

    public int getAppver() {
        return appver;
    }

    public String getChannel() {
        return channel;
    }

    public List<String> getChannels() {
        return channels;
    }

    public long getClickTime() {
        return clickTime;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public List<String> getExclusiveChannels() {
        return exclusiveChannels;
    }

    public String getMd5str() {
        return md5str;
    }

    public int getMinimumVersion() {
        return minimumVersion;
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public String getStorelinkurl() {
        return storelinkurl;
    }

    public int getTargetVersion() {
        return targetVersion;
    }

    public String getUmsg() {
        return umsg;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUpdatectrl() {
        return updatectrl;
    }

    public int getUpdatetype() {
        return updatetype;
    }

    public String getX_mid() {
        return x_mid;
    }

    public boolean isAppInfo() {
        return isAppInfo;
    }

    /**
     * Both timestamps must be at least one interval old, so a recent notification or a recent
     * click each suppresses the next one. With an interval of 86,400,000 ms and a click 3,600,000
     * ms ago the result is false even if the last notification was days ago. Unset times stay 0,
     * which counts as long past.
     */
    public boolean isShowNotify() {
        long now = System.currentTimeMillis();

        return (now - notifyTime) >= UpgradeUtil.getUpgradeInterval()
                && (now - clickTime >= UpgradeUtil.getUpgradeInterval());
    }

    /**
     * The include list must match and the exclude list must not. Because && short-circuits,
     * exclusiveChannels is read only once channels has matched. Both lists must be non-null at
     * that point, since matchChannel iterates them directly.
     */
    private boolean channelMatched(String channel) {
        return matchChannel(channels, channel) && !matchChannel(exclusiveChannels, channel);
    }

    /**
     * The bound is inclusive: with minimumVersion 10, version 10 is forced and version 11 is not.
     */
    private boolean isForce(int versionCode) {
        return versionCode <= minimumVersion;
    }

    /**
     * @param channelList      表示渠道的list，可以通过通配符*匹配多个渠道
     * @param channelToUpgrade 需检测的渠道
     * @return true表示匹配
     */
    private static boolean matchChannel(List<String> channelList, String channelToUpgrade) {
        // Returns on the first matching entry, and null or empty entries are skipped. Every * is
        // stripped before affix matching, so *play matches googleplay by suffix, goo* matches it
        // by prefix, and * alone matches any channel.
        for (String c : channelList) {
            if (TextUtils.isEmpty(c)) {
                continue;
            }

            if ("*".equals(c)) return true;

            // A leading star is tested before a trailing one, so *abc* becomes a suffix test for
            // abc, not a contains test.
            if (c.startsWith("*")) {
                if (channelToUpgrade.endsWith(c.replace("*", ""))) return true;
            } else if (c.endsWith("*")) {
                if (channelToUpgrade.startsWith(c.replace("*", ""))) return true;
            } else {
                if (c.equals(channelToUpgrade)) return true;
            }
        }
        return false;
    }

    /**
     * Trace with minimumVersion 10 and targetVersion 20 on a matching channel: version 8 gives
     * UPGRADE_FORCE, 15 gives UPGRADE_SHOW, and 20 or above gives UPGRADE_NONE. Forcing is checked
     * only inside the version match, so if minimumVersion is at or above targetVersion, versions
     * from targetVersion up still return UPGRADE_NONE.
     */
    public int matchUpgrade(int versionCode, String channelToUpgrade) {

        if (channelMatched(channelToUpgrade)) {
            if (versionMatched(versionCode)) {
                if (isForce(versionCode)) {
                    return UPGRADE_FORCE;
                }
                return UPGRADE_SHOW;
            }
        }
        return UPGRADE_NONE;
    }

    private boolean versionMatched(int versionCode) {
        // The comparison is strict, so a device already at targetVersion is not offered the
        // upgrade.
        return versionCode < targetVersion;
    }

    public void setAppInfo(boolean appInfo) {
        isAppInfo = appInfo;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppinfo(int appinfo) {
        this.appinfo = appinfo;
    }

    public void setAppver(int appver) {
        this.appver = appver;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public void setExclusiveChannels(List<String> exclusiveChannels) {
        this.exclusiveChannels = exclusiveChannels;
    }

    public void setMd5str(String md5str) {
        this.md5str = md5str;
    }

    public void setMinimumVersion(int minimumVersion) {
        this.minimumVersion = minimumVersion;
    }

    public void setNotifyTime(long notifyTime) {
        this.notifyTime = notifyTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public void setStorelinkurl(String storelinkurl) {
        this.storelinkurl = storelinkurl;
    }

    public void setTargetVersion(int targetVersion) {
        this.targetVersion = targetVersion;
    }

    public void setUmsg(String umsg) {
        this.umsg = umsg;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdatectrl(int updatectrl) {
        this.updatectrl = updatectrl;
    }

    public void setUpdatetype(int updatetype) {
        this.updatetype = updatetype;
    }

    public void setX_mid(String x_mid) {
        this.x_mid = x_mid;
    }
}
