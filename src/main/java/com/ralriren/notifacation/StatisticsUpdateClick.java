/*
 * Handles clicks on this app's system notifications. It first stamps the click time for the
 * message id carried in the x_mid extra, then routes by intent action to open the splash screen,
 * start an offer install check, or run the notification-scene activation, logging an event for the
 * last two. Any other action only gets the click time recorded.
 */
package com.ralriren.notifacation;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralriren.dao.AppDatabase;
import com.ralriren.ui.SplashActivity;

import app.activate.AppActivateManager;
import app.activate.OfferInstallManager;
import app.music.repository.MusicDataRepository;
import app.util.AppContext;
import app.util.Logger;
import app.util.EventLogger;

public class StatisticsUpdateClick extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every exception is caught and logged. A database or launch failure never crashes the
        // receiver.
        try {
            Logger.debug("update_notification", "action:" + intent.getAction());

            // A missing or empty x_mid skips the database write. The inner catch lets a failed
            // write fall through to the action dispatch below instead of abandoning it.
            String x_mid = intent.getStringExtra("x_mid");

            if (!TextUtils.isEmpty(x_mid)) {
                try {
                    AppDatabase appDatabase = AppDatabase.getInstance(AppContext.getInstance());
                    MusicDataRepository.getInstance(appDatabase).updateClickTime(x_mid, System.currentTimeMillis());
                } catch (Exception e) {
                    Log.e("update_notification", "updateClickTime failed", e);
                }
            }

            // The three action strings are compared exactly, and calling equals on the literal
            // also copes with a null action.
            if ("com.mx.in.notification.upgrade".equals(intent.getAction())) {
                launcherApp(context);
            }else if ("com.mx.innotification.ACTION_BO_NOTI".equals(intent.getAction())) {
                //点击了提示条，属于推广进行安装检测
                OfferInstallManager.getInstance().findOneOfferAndInstall();
                EventLogger.logEvent("click_systimer_notifcation","install");
            }else if("com.mx.in.notification.ACTION_ACTIVATE_ONE".equals(intent.getAction())){
                //点击了提示条，属于激活进行激活操作
                AppActivateManager.getInstance().notificationSceneActivate();
                EventLogger.logEvent("click_systimer_notifcation","open");
            }
        } catch (Exception e) {
            Log.e("update_notification", "notification click handling failed", e);
        }
    }

    /**
     * Targets SplashActivity by explicit component inside this package. FLAG_ACTIVITY_NEW_TASK is
     * needed because a receiver's context is not an activity and cannot start one without it.
     */
    private void launcherApp(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName cn = new ComponentName(context.getPackageName(),
                SplashActivity.class.getName());
        intent.setComponent(cn);
        context.startActivity(intent);
    }

    /**
     * Builds the same launch as launcherApp, plus a from extra with the value rupee for the
     * launched activity to read.
     */
    private void launcherFromRupeePull(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(context.getPackageName(), SplashActivity.class.getName());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "rupee");

        intent.setComponent(cn);
        context.startActivity(intent);
    }
}
