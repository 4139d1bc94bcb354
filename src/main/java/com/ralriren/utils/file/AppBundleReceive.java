/*
 * Handles the status broadcasts that PackageInstaller sends back for an install session. It shows
 * a toast for rejected or aborted installs, drops the package from AppBundleUtil's installing set
 * once the install ends, and logs every extra. When the installer asks for user confirmation, it
 * launches the confirmation intent carried in the extras, but only if that intent resolves to an
 * activity in another app. Any exception is swallowed, so a malformed broadcast ends quietly.
 */
package com.ralriren.utils.file;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import app.file.util.AppBundleUtil;
import app.util.Logger;
import app.util.ToastUtils;

import java.util.Set;

public class AppBundleReceive extends BroadcastReceiver {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getExtras() == null) {
                return;
            }
            // A missing status reads as -10, which matches none of the checked constants, so it is
            // handled like a policy failure below.
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -10);

            // Every status other than success, pending user action and aborted gets this toast;
            // aborted gets its own message next.
            if (status != PackageInstaller.STATUS_SUCCESS &&
                status != PackageInstaller.STATUS_PENDING_USER_ACTION &&
                status != PackageInstaller.STATUS_FAILURE_ABORTED) {
                // 不满足pm install条件（系统策略）或者失败
                ToastUtils.show(context, "Due to the System Policy, Installation of this APK is not supported", Toast.LENGTH_SHORT);
            }
            if (status == PackageInstaller.STATUS_FAILURE_ABORTED) {
                ToastUtils.show(context, "Install Failed", Toast.LENGTH_SHORT);
            }

            String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
            // Success and any final failure both clear the package from the installing set; only
            // pending user action leaves it there, since the session still waits on the user.
            if (status == PackageInstaller.STATUS_SUCCESS) {
                if (!TextUtils.isEmpty(packageName)) {
                    AppBundleUtil.removeBundleInstallingInSet(packageName);
                }
                Logger.d("AppBundleReceive", "current install packageName success: " + packageName);
            } else if (status != PackageInstaller.STATUS_PENDING_USER_ACTION) {
                if (!TextUtils.isEmpty(packageName)) {
                    AppBundleUtil.removeBundleInstallingInSet(packageName);
                }
                Logger.d("AppBundleReceive", "current install packageName failure: " + packageName);
            }

            Set<String> keySet = intent.getExtras().keySet();
            for (String key : keySet) {
                Object value = intent.getExtras().get(key);
                Logger.e("AppBundleReceive", "key: " + key + " value: " + value);
                // The confirmation intent stored under EXTRA_INTENT is launched only while the
                // status is pending user action.
                if (TextUtils.equals(Intent.EXTRA_INTENT, key)) {//获取回调的Intent
                    if (value instanceof Intent && status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                        Intent i = (Intent) value;
                        if (!isExternalActivity(context, i)) {
                            continue;
                        }
                        // Strips the URI grant flags so that launching this intent passes on no
                        // read or write URI permission from this app.
                        i.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                        // A receiver context has no activity task, so NEW_TASK is needed for
                        // startActivity here.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                }
            }

        } catch (Exception ignored) {

        }

    }

    /**
     * True only when the intent resolves to an activity whose package differs from this app's; an
     * unresolvable intent or one pointing back into this app gives false.
     */
    private static boolean isExternalActivity(Context context, Intent intent) {
        ComponentName component = intent.resolveActivity(context.getPackageManager());
        return component != null && !TextUtils.equals(component.getPackageName(), context.getPackageName());
    }
}
