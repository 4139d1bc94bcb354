package com.ralriren.model;

/**
 * The signed-in user as MainViewModel publishes it. No caller reads any field yet.
 */
public class UserModel {
}
