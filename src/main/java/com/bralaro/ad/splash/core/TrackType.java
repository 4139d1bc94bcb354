/*
 * Lists the tracking event kinds; @Keep stops code shrinking from removing or renaming the enum
 * and its constants.
 */
package com.bralaro.ad.splash.core;

import androidx.annotation.Keep;

/**
 * @description：埋点类型
 */
@Keep
public enum TrackType {

    INSTALL_TRACK,
    ACTIVE_TRACK,
    DEEPLINK_SUCC_TRACK,
    DEEPLINK_FAIL_TRACK,
    PRE_IMP_TRACK,
    PRE_CLK_TRACK,
    BAK_IMP_TRACK,
    PRECLICK_BAK_IMP_TRACK,
    BAK_CLK_TRACK,
    NOSENSE_CLK_TRACK,
}
