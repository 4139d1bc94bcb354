package com.ralriren.af.download;

import com.ralriren.utils.download.WebDownloadInfo;

/**
 * The AF pendant's APK download (download type 14): the package it should hold and the md5 the AF
 * config gives for it.
 */
public class AFDownloadInfo extends WebDownloadInfo {
    private String packageName;
    private String targetMd5;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTargetMd5() {
        return targetMd5;
    }

    public void setTargetMd5(String targetMd5) {
        this.targetMd5 = targetMd5;
    }
}
