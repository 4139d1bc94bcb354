package com.ralriren.api;

/**
 * Cloud service on https://api.gamma.example; the app calls none of its requests.
 */
public interface ICloudApi {
}
