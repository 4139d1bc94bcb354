package com.xx.obatch;

import android.content.Context;

import app.util.Logger;

/**
 * The application context the batch works in, and whether it logs.
 */
public class BatchContext {
    public static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean logV() {
        return Logger.debugEnabled;
    }
}
