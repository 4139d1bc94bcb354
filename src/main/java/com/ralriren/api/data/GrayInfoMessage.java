package com.ralriren.api.data;

/**
 * The user's gray-release part of the merged config reply; the app reads nothing from it.
 */
public class GrayInfoMessage {
}
