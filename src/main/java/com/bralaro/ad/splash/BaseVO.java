/*
 * Generic contract for reading and writing one extended data value of type T.
 */
package com.bralaro.ad.splash;

import androidx.annotation.Keep;

@Keep
public interface BaseVO<T> {
    /** 获取扩展数据 */
    T getExtendedData();
    /** 设置扩展数据 */
    void setExtendedData(T t);
}
