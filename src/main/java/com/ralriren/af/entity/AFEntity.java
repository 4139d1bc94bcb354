package com.ralriren.af.entity;

/**
 * One AF offer of the AF config reply (package, name, icon, APK url and md5), plus what the app
 * learns about it on the device: the downloaded APK's path, whether that APK exists, and whether
 * the app is installed so that a click opens it.
 */
public class AFEntity {

    public static final int NOT_EXIST = 0;
    public static final int EXIST = 1;

    private String offer_pn;
    private String name;
    private String icon;
    private String url;
    private String md5;

    private String path;
    private int apkExist = NOT_EXIST;
    private boolean openApk;

    public String getOffer_pn() {
        return offer_pn;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isApkExist() {
        return apkExist == EXIST;
    }

    public void setApkExist(int apkExist) {
        this.apkExist = apkExist;
    }

    public boolean isOpenApk() {
        return openApk;
    }

    public void setOpenApk(boolean openApk) {
        this.openApk = openApk;
    }
}
