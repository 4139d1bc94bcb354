/*
 * Abstract base holding the columns shared by offer entities, such as package name, app name,
 * descriptions, size, version, md5 and media URLs, which Room maps into each subclass's table.
 * Fields marked Ignore (recommend scene, checked flag and cached size text) live only in memory
 * and are reset on every row loaded. Cloneable support yields shallow copies, and getSizeFormatted
 * caches a readable size on first use.
 */
package app.download.offer;

import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Ignore;

import app.util.AppContext;

/**
 * Common fields of an offered app, shared by the offer entities.
 */
public abstract class OfferApp implements Cloneable {

    @ColumnInfo(name = "pn")
    @NonNull
    public String pkgName;
    @ColumnInfo(name = "an")
    public String appName;
    @ColumnInfo(name = "offer_des")
    public String des;
    @ColumnInfo(name = "size")
    public long size;
    @ColumnInfo(name = "vn")
    public String versionName;
    @ColumnInfo(name = "vc")
    public long versionCode;
    public String md5;
    @ColumnInfo(name = "videourl")
    public String videoUrl;
    @ColumnInfo(name = "bgtype")
    public int bgType;
    @ColumnInfo(name = "bgurl")
    public String bgUrl;
    @Ignore
    public String rcmdScene;
    @Ignore
    public boolean checked;
    @Ignore
    public String sizeText;

    /**
     * Returns a shallow copy; if cloning throws, the same instance comes back, so callers cannot
     * rely on getting a distinct object.
     */
    public static OfferApp cloneMySelf(OfferApp bean) {
        try {
            return (OfferApp) bean.clone();
        } catch (CloneNotSupportedException ignore) {
        }
        return bean;
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Maps to o_d_d, a longer description kept apart from des.
     */
    @ColumnInfo(name = "o_d_d")
    public String detail_des;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @NonNull
    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(@NonNull String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public int getBgtype() {
        return bgType;
    }

    public void setBgtype(int bgtype) {
        this.bgType = bgtype;
    }

    public String getVideourl() {
        return videoUrl;
    }

    public void setVideourl(String videourl) {
        this.videoUrl = videourl;
    }

    public String getBgurl() {
        return bgUrl;
    }

    public void setBgurl(String bgurl) {
        this.bgUrl = bgurl;
    }

    public String getDetail_des() {
        return detail_des;
    }

    public void setDetail_des(String detail_des) {
        this.detail_des = detail_des;
    }

    public String getRcmdScene() {
        return rcmdScene;
    }

    public void setRcmdScene(String rcmdScene) {
        this.rcmdScene = rcmdScene;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Formats once with the platform formatter, for example a byte count shown in kilobytes or
     * megabytes, and caches the text in sizeText. A later size change is not reflected while the
     * cached text is non-empty, and clones inherit the cached text.
     */
    public String getSizeFormatted() {
        if (TextUtils.isEmpty(sizeText)) {
            sizeText = Formatter.formatFileSize(AppContext.getInstance(), getSize());
        }
        return sizeText;
    }
}
