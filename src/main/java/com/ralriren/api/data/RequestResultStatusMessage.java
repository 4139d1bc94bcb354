package com.ralriren.api.data;

/**
 * Status part of a reply: code 0 is success, reason tells why otherwise.
 */
public class RequestResultStatusMessage {

    private int code;
    private String reason;
}
