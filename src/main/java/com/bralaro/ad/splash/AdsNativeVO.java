package com.bralaro.ad.splash;

import androidx.annotation.Keep;

/**
 * A native ad's creative: texts, image and icon URLs, and the cached files once downloaded.
 */
@Keep
public class AdsNativeVO extends AdsVO implements BaseVO {
    public String iconUrl;
    public String title;
    public String imageUrl;
    public String desc;
    public String buttonStr;
    public String rate;
    public String choicesLinkUrl;
    public int offerType;
    /**
     * When this VO was parsed; the expiry counts from here.
     */
    public long createTime = System.currentTimeMillis();
    /**
     * Absolute paths of the cached image and icon, null until they exist.
     */
    public String imageFile;
    public String iconFile;

    /**
     * Not serialised with the VO.
     */
    public transient Object extendedData;

    @Override
    public Object getExtendedData() {
        return extendedData;
    }

    @Override
    public void setExtendedData(Object o) {
        extendedData = o;
    }
}
