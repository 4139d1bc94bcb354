package com.ralriren.utils.exception;

/**
 * Thrown by a server sync when there is no network to reach the server.
 */
public class MxNoInternetException extends Exception {
}
