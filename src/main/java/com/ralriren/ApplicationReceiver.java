/*
 * Routes connectivity, storage mount and package install or removal broadcasts, all received by
 * one receiver instance, to the app's managers. registerPackageReceiver installs three separate
 * filters on the application context, and each registration swallows its own failure so the others
 * still run. onReceive checks two independent chains in turn: first media and network, then
 * package actions. A package name is taken from the intent's data string by cutting off the scheme
 * prefix, and an empty name ends handling.
 */
package com.ralriren;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import app.media.FileStorage;
import app.activate.AppActivateManager;
import app.activate.OfferInstallManager;
import app.analytics.PushEventPoster;
import app.net.NetworkTypeHelper;
import app.util.Logger;
import app.offer.event.AdInstallEvent;
import attribution.install.AFPendantController;

public class ApplicationReceiver extends BroadcastReceiver {
	public String tag = "ApplicationReceiver";


	private static void registerNetworkReceiver(Application application, ApplicationReceiver receiver) {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			application.registerReceiver(receiver, filter);
		} catch (Throwable e) {
		}
	}

	public static void registerPackageReceiver(Application application, ApplicationReceiver receiver) {
		registerNetworkReceiver(application, receiver);
		registerSdReceiver(application, receiver);
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			// Package broadcasts carry a package: data URI, and a filter that names no matching
			// scheme would not receive them.
			filter.addDataScheme("package");
			application.registerReceiver(receiver, filter);
		} catch (Throwable e) {
		}
	}

	private static void registerSdReceiver(Application application, ApplicationReceiver receiver) {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			// Mount and unmount broadcasts carry a file: URI of the mount point, so this scheme is
			// needed for the filter to match.
			filter.addDataScheme("file");
			application.registerReceiver(receiver, filter);
		} catch (Throwable e) {
		}
	}

	/**
	 * One call removes the receiver from all three filters; an exception, for example when the
	 * receiver was never registered, is ignored.
	 */
	public static void unregisterPackageReceiver(Application application, ApplicationReceiver receiver) {
		if (receiver != null) {
			try {
				application.unregisterReceiver(receiver);
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Logger.debugEnabled)
			Logger.error(tag, "package receiver intent:" + intent);
		if (intent == null) {
			return;
		}
		if (Logger.debugEnabled)
			Logger.error(tag, "package receiver action:" + intent.getAction());
		if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
			if (Logger.debugEnabled)
				Logger.debug(tag, "sd卡插入 ");

		}else if(Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())){
			if (Logger.debugEnabled)
				Logger.debug(tag, "sd卡拔出 ");
			// Only unmount reinitialises file storage; mount is only logged.
			FileStorage.getInstance().init();
		}else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			NetworkTypeHelper.handleNetworkChangeEventAndSendEvent(context);
		}

		// Every intent reaches this chain, including media and connectivity ones, which match none
		// of these actions and fall through.
		if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			// replaced packages are ignored
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			String dataStr = intent.getDataString();

			String packageName;
			if (dataStr != null && !TextUtils.isEmpty(dataStr)) {
				// Cuts the fixed prefix: package:com.example.app becomes com.example.app. The data
				// string is assumed to start with that prefix.
				packageName = dataStr.substring("package:".length());
			} else {
				packageName = "";
			}
			if (TextUtils.isEmpty(packageName)) {
				return;
			}
			// Install and removal both call this same method. The two branches differ in the
			// AppActivateManager call, and only install also posts an event and notifies
			// AFPendantController.
			OfferInstallManager.getInstance().oneAppInstalledOrUninstalled(packageName);
			AppActivateManager.getInstance().appInstalled(packageName);
			PushEventPoster.sendEvent(new AdInstallEvent(packageName));
			AFPendantController.onAppInstalled(packageName);

		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			String dataStr = intent.getDataString();
			String packageName;
			if (dataStr != null && !TextUtils.isEmpty(dataStr)) {
				packageName = dataStr.substring("package:".length());
			} else {
				packageName = "";
			}
			if (TextUtils.isEmpty(packageName)) {
				return;
			}
			OfferInstallManager.getInstance().oneAppInstalledOrUninstalled(packageName);
			AppActivateManager.getInstance().appUninstalled(packageName);
		}

	}
}
