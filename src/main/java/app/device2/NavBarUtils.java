/*
 * Decides whether a software navigation bar is on screen and stores the answer in the static
 * navBarShown flag. toggleHideBar reads that flag to flip immersive system UI bits, so
 * checkNavigationBarShow must run first or toggling does nothing. The detection path is chosen by
 * the cached MiuiUtils.isMIUI result. Also holds small color-state and dp helpers.
 */
package app.device2;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.util.AppContext;
import app.util.Logger;

/**
 * 导航栏操作类
 */
public class NavBarUtils {
    public static boolean navBarShown = false;

    private NavBarUtils() {
    }

    public static void checkNavigationBarShow(@NonNull Activity activity) {
        boolean hasNavBar = hasNavBar(); //是否有navigation bar(通过物理按键判断)
        boolean show = true;
        // On this path the bar counts as shown only when no hardware menu or back key exists and
        // the force_fsg_nav_bar global setting is 0.
        if (MiuiUtils.isMIUI()) {
            // 小米手机沉浸式
            show = hasNavBar && !isFullScreen(activity);
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // Elsewhere, a height gap between the real display and the app's usable size is taken
            // as the bar. For example, real 2340 against usable 2210 gives true.
            show = realSize.y != size.y;
            if (Logger.debugEnabled) {
                Logger.error("hasNavBar", "checkNavigationBarShow realSize.y=" + realSize.y + ",size.y=" + size.y);
            }
        }
        if (Logger.debugEnabled) {
            Logger.error("hasNavBar", "checkNavigationBarShow show=" + show);
        }
        navBarShown = show;
    }

    public static ColorStateList createColorStateList(int normal, int pressed, int selected) {
        // ColorStateList uses the first state set that matches. Pressed therefore beats selected,
        // and the empty set placed last is the fallback carrying the normal color.
        int[] colors = new int[]{pressed, selected, normal};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[]{};
        return new ColorStateList(states, colors);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 16 dp at density 2.75 gives 44 px after rounding.
        return Math.round(dp * scale);
    }

    /**
     * 是否有导航栏
     */
    private static boolean hasNavBar() {
        boolean hasMenuKey = ViewConfiguration.get(AppContext.getInstance()).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (Logger.debugEnabled) {
            Logger.error("hasNavBar", "hasMenuKey=" + hasMenuKey + ",hasBackKey=" + hasBackKey);
        }
        // A bar is assumed only when neither a permanent menu key nor a back key is reported.
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * 全面屏
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isFullScreen(Activity activity) {
        boolean isFullScreen = false;
        if (Logger.debugEnabled) {
            Logger.error("hasNavBar", "isMIUI=" + MiuiUtils.isMIUI());
        }
        if (MiuiUtils.isMIUI()) {
            if (Logger.debugEnabled) {
                Logger.error("hasNavBar", "force_fsg_nav_bar=" + Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0));
            }
            // Any non-zero value of this global setting counts as full screen; a missing setting
            // reads as the default 0.
            isFullScreen = Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
        }
        return isFullScreen;
    }

    public static boolean navigationBarShowed() {
        return navBarShown;
    }

    public static void toggleHideBar(Activity activity, int flag) {
        // Nothing changes unless the last checkNavigationBarShow call found a bar.
        if (!navBarShown) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        // a non-zero flag toggles on top of the current visibility, zero starts from no flags
        if (flag != 0) {
            flag = visibility;
        }
        // XOR flips each of the three bits, so with a non-zero flag a second call restores the
        // earlier state. With flag 0, all three end up set.
        flag ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;// hide nav bar
        flag ^= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        flag ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flag);
    }
}
