/*
 * Enumerates ad formats, each with a fixed numeric typeId that is not consecutive; SPLASH, for
 * example, is 88. isMraid returns true only for PAGE_BANNER and PAGE_INTERSTITIAL.
 */
package com.bralaro.ad.splash;

import androidx.annotation.Keep;

@Keep
public enum AdType {
    NATIVE(0),
    NOSENSE(3),
    PURE_NO_SENSE(4),
    APP_WALL(5),
    VIDEO(6),
    REWARD_VIDEO(7),
    PAGE_BANNER(16),
    PAGE_INTERSTITIAL(17),
    SPLASH(88);

    public final int typeId;

    AdType(int typeId) {
        this.typeId = typeId;
    }

    public static boolean isMraid(AdType adType) {
        return adType == AdType.PAGE_BANNER || adType == AdType.PAGE_INTERSTITIAL ;
    }

    public int getTypeId() {
        return typeId;
    }

    @Override
    public String toString() {
        return "AdType{" +
                "typeId=" + typeId +
                '}';
    }

}
