/*
 * Room entity for table tbinstoffer that adds a non-null primary key path, appType, bundleBasePath
 * and an installed flag to the fields it inherits from OfferApp, plus a LoadIconCate that is
 * created on first use and never stored.
 */
package app.download.offer;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.ralriren.utils.icon.LoadIconCate;

@Entity(tableName = "tbinstoffer")
public class OfferEntity extends OfferApp {
    /**
     * Inserts with an existing path replace that row.
     */
    @NonNull
    @PrimaryKey
    public String path;

    public String appType;
    public String bundleBasePath;
    public boolean installed;

    /**
     * Kept out of the table and out of every row mapping.
     */
    @Ignore
    public LoadIconCate loadIconCate;

    public String getAppType() {
        return appType;
    }

    public String getBundleBasePath() {
        return bundleBasePath;
    }

    public LoadIconCate getLoadIconCate() {
        // Built once and cached: the appType "bundle" case uses bundleBasePath, and any other
        // value, null included, uses path.
        if (loadIconCate == null) {
            loadIconCate = LoadIconCate.create(TextUtils.equals("bundle", appType) ? getBundleBasePath() : getPath(), "apk");
        }
        return loadIconCate;
    }

    public String getPath() {
        return path;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBundleBasePath(String bundleBasePath) {
        this.bundleBasePath = bundleBasePath;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
