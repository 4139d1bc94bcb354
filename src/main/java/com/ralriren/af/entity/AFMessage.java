package com.ralriren.af.entity;

import java.util.List;

/**
 * Reply of the AF config request. The pendant shows the icon of the offer last picked from it.
 */
public class AFMessage {

    private static String afPendantIcon;

    private List<AFEntity> afconf;

    public List<AFEntity> getAfconf() {
        return afconf;
    }

    public static String getAFPendantIcon() {
        return afPendantIcon;
    }

    public static void setAFPendantIcon(String icon) {
        afPendantIcon = icon;
    }
}
