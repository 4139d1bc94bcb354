/*
 * Room entity for the tbactoffer table, adding the state of one installed offer on its way to
 * activation to the shared OfferApp columns: scenes, several timestamps, an activation type and
 * the upload flag. pn, inherited from OfferApp, is the primary key, so there is one row per
 * package. ActivateOfferDao reads and writes these fields by their column names, such as is_ac_te,
 * in_tm, in_sn and n_net, so renaming a column here means changing those queries too.
 */
package app.download.offer;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * Room entity for offers tracked until they are activated.
 */
@Entity(tableName = "tbactoffer", primaryKeys = "pn")
public class ActiveOffer extends OfferApp {
    // 激活状态,是否已经激活
    @ColumnInfo(name = "is_ac_te")
    public boolean hasActivate;

    @ColumnInfo(name = "is_bun")
    public boolean bundle;

    /**
     * The empty-string default means a newly built row has an empty scene rather than null until a
     * setter changes it.
     */
    @ColumnInfo(name = "in_sn")
    public String installScene = "";

    @ColumnInfo(name = "at_sn")
    public String activateScene = "";
    /**
     * With no ColumnInfo, Room stores it under the column name path; getPath turns null into an
     * empty string for callers.
     */
    public String path;

    /**
     * Zero means no install recorded; the DAO queries count only in_tm greater than zero as
     * installed.
     */
    @ColumnInfo(name = "in_tm")
    public long installedTime;

    /**
     * Stored as v_nm, apart from the inherited vn column; getVersionName and setVersionName are
     * overridden below to use this field, so on this class they never touch vn.
     */
    @ColumnInfo(name = "v_nm")
    public String versionNm;

    @ColumnInfo(name = "c_in_tm")
    public long clickInstallTime; //点击安装的时间

    @ColumnInfo(name = "c_at_tm")
    public long clickActiveTime; //点击的time


    @ColumnInfo(name = "up_tm")
    public long updateTime;

    @ColumnInfo(name = "p_d_ct")
    public long privateDirCreateTime; //私有目录创建出的时间

    @ColumnInfo(name = "at_ty")
    public String activateType; //激活的类型

    // 是否已经上报了
    public int n_net;

    public String getActivateScene() {
        return activateScene;
    }

    public void setActivateScene(String activateScene) {
        this.activateScene = activateScene;
    }

    public String getPath() {
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getN_net() {
        return n_net;
    }

    public void setN_net(int n_net) {
        this.n_net = n_net;
    }

    public long getInstalledTime() {
        return installedTime;
    }

    public void setInstalledTime(long installedTime) {
        this.installedTime = installedTime;
    }

    public String getInstallScene() {
        return installScene;
    }

    public void setInstallScene(String installScene) {
        this.installScene = installScene;
    }

    public boolean isHasActivate() {
        return hasActivate;
    }

    public void setHasActivate(boolean hasActivate) {
        this.hasActivate = hasActivate;
    }

    @Override
    public String getVersionName() {
        return versionNm;
    }

    @Override
    public void setVersionName(final String vn) {
        this.versionNm = vn;
    }

    public long getClickInstallTime() {
        return clickInstallTime;
    }

    public void setClickInstallTime(long clickInstallTime) {
        this.clickInstallTime = clickInstallTime;
    }

    public long getClickActiveTime() {
        return clickActiveTime;
    }

    public void setClickActiveTime(long clickActiveTime) {
        this.clickActiveTime = clickActiveTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getPrivateDirCreateTime() {
        return privateDirCreateTime;
    }

    public void setPrivateDirCreateTime(long privateDirCreateTime) {
        this.privateDirCreateTime = privateDirCreateTime;
    }

    public String getActivateType() {
        return activateType;
    }

    public void setActivateType(String activateType) {
        this.activateType = activateType;
    }

    public boolean isBundle() {
        return bundle;
    }

    public void setBundle(boolean order) {
        this.bundle = order;
    }
}
