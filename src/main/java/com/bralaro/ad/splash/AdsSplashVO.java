/*
 * Holds splash-ad data on top of the native ad fields: display countdown (3 by default), whether
 * material exists, splash type and a skip setting.
 */
package com.bralaro.ad.splash;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AdsSplashVO extends AdsNativeVO implements Serializable, BaseVO {

    /**
     * 展示时长
     */
    public int countdown = 3;

    /**
     * 物料是否存在
     */
    public boolean isMaterialExists = false;

    /**
     * 广告类型
     */
    public int splashType;

    /**
     * 跳过全局展示
     */
    public String skip;

}
