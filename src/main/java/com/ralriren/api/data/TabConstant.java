/*
 * Interface of shared tab labels; its fields are implicitly public static final, and two extractor
 * labels hold "YouTube3" and "YouTube2".
 */
package com.ralriren.api.data;

public interface TabConstant {
    public final static String YOUTUBE = "YouTube";
    public final static String YT_EXTRACTOR_SELF = "YouTube3";
    public final static String YT_EXTRACTOR_THIRD = "YouTube2";
    public final static String JOOX = "Joox";
    public final static String SOUNDCLOUD = "SoundCloud";
    public final static String MDUNDO = "Mdundo";
    public final static String YT_SEARCH = "Search";
}
