/*
 * Reads device RAM figures from ActivityManager and returns them as whole mebibytes.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class MemoryUtils {

    /**
     * 获取手机可用内存
     *
     * @return 单位：M
     */
    public static int getAvailMemory(Context context) {// 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Shifting right by 20 divides by 1,048,576 and drops the remainder. Example:
        // 3,221,225,472 bytes free gives 3072.
        return (int) (mi.availMem >> 20);
    }

    /**
     * 获取手机总内存
     *
     * @return 单位：M
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static int getTotalMemory(Context context) {
      // 较高版本API中提供的方法
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(mi);
        // totalMem needs API 16, hence the annotation; the conversion is the same as for available
        // memory.
        return (int) (mi.totalMem >> 20);
    }

}
