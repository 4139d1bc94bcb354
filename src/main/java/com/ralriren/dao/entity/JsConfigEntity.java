/*
 * Room row in js_tab keyed by a non-null site, holding a url, a version number and a value k. It
 * is also Parcelable so it can pass between Android components. writeToParcel and the Parcel
 * constructor must handle the four fields in the same order (site, url, ver, k), or reading back
 * shifts values into the wrong fields.
 */
package com.ralriren.dao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "js_tab")
public class JsConfigEntity implements Parcelable {

    @NonNull
    @PrimaryKey
    private String site;
    private String url;
    private long ver;
    private String k;

    public String getK() {
        return k;
    }

    @NonNull
    public String getSite() {
        return site;
    }

    public String getUrl() {
        return url;
    }

    public long getVer() {
        return ver;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setSite(@NonNull String site) {
        this.site = site;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVer(long ver) {
        this.ver = ver;
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.site);
        dest.writeString(this.url);
        dest.writeLong(this.ver);
        dest.writeString(this.k);
    }

    public JsConfigEntity() {
    }

    public JsConfigEntity(Parcel in) {
        this.site = in.readString();
        this.url = in.readString();
        this.ver = in.readLong();
        this.k = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and typed
     * arrays from a parcel.
     */
    public static final Parcelable.Creator<JsConfigEntity> CREATOR = new Parcelable.Creator<JsConfigEntity>() {
        @Override
        public JsConfigEntity createFromParcel(Parcel source) {
            return new JsConfigEntity(source);
        }

        @Override
        public JsConfigEntity[] newArray(int size) {
            return new JsConfigEntity[size];
        }
    };
}
