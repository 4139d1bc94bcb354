package com.ralriren.utils.download.ytb;

/**
 * The YouTube item is a live stream, which cannot be downloaded.
 */
public class NotSupportLiveException extends Exception {
}
