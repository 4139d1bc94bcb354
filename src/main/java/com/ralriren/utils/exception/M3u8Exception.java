package com.ralriren.utils.exception;

/**
 * Thrown when a media url is not a complete url or names no known video format.
 */
public class M3u8Exception extends RuntimeException {

    public M3u8Exception(String message) {
        super(message);
    }
}
