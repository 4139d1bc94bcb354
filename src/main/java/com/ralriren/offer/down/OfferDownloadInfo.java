package com.ralriren.offer.down;

import com.ralriren.utils.download.WebDownloadInfo;

/**
 * An offer APK download from the Apps page (download type 13): the package it should hold and the
 * md5 the offer config gives for it.
 */
public class OfferDownloadInfo extends WebDownloadInfo {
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
