package com.ralriren.dao.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A push message in tb_push, keyed by x_mid. The fields up to jobsplit are the keys of the push
 * payload; receiveTime, notifyTime, updateTime, clickTime and executed are kept by the app.
 */
@Entity(tableName = "tb_push")
public class PushMessageEntity {
    @NonNull
    @PrimaryKey
    private String x_mid = "";
    private String appid;
    private int type;
    private String title;
    private String desc;
    private boolean sound;
    private boolean viberate;
    private long expire;
    private String iconurl;
    private String contain;
    private String containexpression;
    private String exclude;
    private String excludeexpression;
    private String instruction;
    private String param1;
    private String param2;
    private String param3;
    private String param4;
    private int jobsplit;
    private long receiveTime;
    private long notifyTime;
    private long updateTime;
    private long clickTime;
    private boolean executed;

    /**
     * The comma-separated package names of contain; an empty contain gives an empty array.
     */
    public String[] getContains() {
        return TextUtils.isEmpty(contain) ? new String[0] : contain.split(",");
    }

    @NonNull
    public String getX_mid() {
        return x_mid;
    }

    public void setX_mid(@NonNull String x_mid) {
        this.x_mid = x_mid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isViberate() {
        return viberate;
    }

    public void setViberate(boolean viberate) {
        this.viberate = viberate;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getContain() {
        return contain;
    }

    public void setContain(String contain) {
        this.contain = contain;
    }

    public String getContainexpression() {
        return containexpression;
    }

    public void setContainexpression(String containexpression) {
        this.containexpression = containexpression;
    }

    public String getExclude() {
        return exclude;
    }

    public void setExclude(String exclude) {
        this.exclude = exclude;
    }

    public String getExcludeexpression() {
        return excludeexpression;
    }

    public void setExcludeexpression(String excludeexpression) {
        this.excludeexpression = excludeexpression;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getParam4() {
        return param4;
    }

    public void setParam4(String param4) {
        this.param4 = param4;
    }

    public int getJobsplit() {
        return jobsplit;
    }

    public void setJobsplit(int jobsplit) {
        this.jobsplit = jobsplit;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(long notifyTime) {
        this.notifyTime = notifyTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public boolean isExecuted() {
        return executed;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }
}
