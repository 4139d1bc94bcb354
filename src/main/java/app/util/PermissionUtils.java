/*
 * Checks the storage read and write permissions and, on versions with runtime permissions,
 * requests any that are missing.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static String[] BASE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * 检测是否具有基本权限
     *
     * @return true: 已获取权限
     * false: 未获取权限
     */
    public static boolean hasBasePermission(Activity activity) {
        // Below API 23, permissions are granted at install time, so the method returns true
        // without checking.
        boolean hasPermission = true;
        int versionCode = Build.VERSION.SDK_INT;
        if (versionCode >= 23) {
            int length = BASE_PERMISSIONS.length;
            List<String> needPermissions = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                if (activity.checkSelfPermission(BASE_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                    needPermissions.add(BASE_PERMISSIONS[i]);
                }
            }

            if (needPermissions.size() > 0) {
                hasPermission = false;
                // Requests only the missing permissions, with request code 70001, and returns
                // false at once. The answer arrives later in the activity's permission result
                // callback, so a true return means every permission was already granted.
                activity.requestPermissions(needPermissions.toArray(new String[needPermissions.size()]), 70001);
            } else {
                hasPermission = true;
            }
        }

        return hasPermission;
    }
}
