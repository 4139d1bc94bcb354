/*
 * Plain data holder whose six fields are public and also reachable through matching getters and
 * setters, with no validation, so unset lists are null and unset ints are zero.
 */
package app.file.util;

import java.util.List;

/**
 * Description: the third open config object.
 */
public class ThirdOpenConfig {
    /**
     * 包名
     */
    public String pn;
    /**
     * 类型
     */
    public List<String> type;
    /**
     * 版本号
     */
    public int version;
    /**
     * 优先级
     */
    public int priority;
    /**
     * 白名单
     */
    public List<String> ct_w;
    /**
     * 黑名单
     */
    public List<String> ct_b;

    public List<String> getCt_b() {
        return ct_b;
    }

    public List<String> getCt_w() {
        return ct_w;
    }

    public String getPn() {
        return pn;
    }

    public int getPriority() {
        return priority;
    }

    public List<String> getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public void setCt_b(List<String> ct_b) {
        this.ct_b = ct_b;
    }

    public void setCt_w(List<String> ct_w) {
        this.ct_w = ct_w;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints every field, each list through its own toString. A null string or list appears as
        // the text null rather than throwing, so a partly filled object can still be logged.
        return "ThirdOpenConfig{" +
                "pn='" + pn + '\'' +
                ", type=" + type +
                ", version=" + version +
                ", priority=" + priority +
                ", ct_w=" + ct_w +
                ", ct_b=" + ct_b +
                '}';
    }
}
