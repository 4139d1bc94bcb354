/*
 * Flies a newly created download icon from a source view's window position to the offline tab of
 * the nearest MainFragment, drawing it in a transparent overlay added to the activity's decor
 * view. startAnimation looks for the MainFragment among the fragment and up to five ancestors. It
 * measures the tab and places the icon at the source by margins. It then runs a linear horizontal
 * and an accelerating vertical translation together for 600 ms. The tab position is cached in
 * static fields, so calls without a MainFragment reuse the last one or a bottom-center fallback.
 * At the end the icon is removed and the optional end action runs.
 */
package app.anim;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.Fragment;

import com.ralriren.ui.MainFragment;
import com.mx.in.R;

import app.util.DisplayUtils;
import app.util.Logger;

import java.util.Locale;

/**
 * Flies a download icon from the source view to the offline tab.
 */
public class DownloadAnimation {

    public String tag = "DownloadAnimation";

    /**
     * Static, so shared by every instance: the last window coordinates of the offline tab. The
     * value -1 means never set, which selects the screen-based fallback in startAnimation.
     */
    public static int offlineX = -1;
    public static int offlineY = -1;

    /**
     * Created on the first startAnimation and reused afterwards, so it stays attached to the decor
     * view of the first activity passed in.
     */
    public ViewGroup animLayout;
    /**
     * The icon of the most recent call; onAnimationEnd clears it only if no later call has
     * replaced it.
     */
    public ImageView icon;


    /**
     * Places the view at window coordinates through left and top margins. The overlay fills the
     * decor view, so margin offsets line up with positions from getLocationInWindow.
     */
    private View addViewToAnimLayout(View view, int[] location) {
        int x = location[0];
        int y = location[1];

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }

    /**
     * The overlay matches the decor view's size and is added as its last child, so the flying icon
     * draws above the activity content.
     */
    private ViewGroup createAnimLayout(Activity context) {
        ViewGroup decorView = (ViewGroup) context.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        animLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        decorView.addView(animLayout);
        return animLayout;
    }


    /**
     * If a parent is null partway up the chain, the next getParentFragment call throws, and the
     * catch returns null. The same happens for a null fragment. Null is also returned when no
     * MainFragment is found within five levels.
     */
    private MainFragment getMainFragment(Fragment fragment) {
        MainFragment mainFragment = null;

        try {
            if (fragment instanceof MainFragment) {
                mainFragment = (MainFragment) fragment;
            } else if (fragment.getParentFragment() instanceof MainFragment) {
                mainFragment = (MainFragment) fragment.getParentFragment();
            } else if (fragment.getParentFragment().getParentFragment() instanceof MainFragment) {
                mainFragment = (MainFragment) fragment.getParentFragment().getParentFragment();
            } else if (fragment.getParentFragment().getParentFragment().getParentFragment() instanceof MainFragment) {
                mainFragment = (MainFragment) fragment.getParentFragment().getParentFragment().getParentFragment();
            } else if (fragment.getParentFragment().getParentFragment().getParentFragment().getParentFragment() instanceof MainFragment) {
                mainFragment = (MainFragment) fragment.getParentFragment().getParentFragment().getParentFragment().getParentFragment();
            } else if (fragment.getParentFragment().getParentFragment().getParentFragment().getParentFragment().getParentFragment() instanceof MainFragment) {
                mainFragment = (MainFragment) fragment.getParentFragment().getParentFragment().getParentFragment().getParentFragment().getParentFragment();
            }
        } catch (Exception e) {
        }

        return mainFragment;
    }

    /**
     * sourceView must already be laid out, since its window location is the start point. Each call
     * creates its own icon, so overlapping calls animate independently. endAction, if non-null,
     * runs after this call's icon is removed.
     */
    public void startAnimation(Fragment fragment, View sourceView, Activity activity, Runnable endAction) {

        icon = new ImageView(activity);
        icon.setImageResource(R.mipmap.x_download_icon);
        // The listener uses this local rather than the field, so a newer call that replaces the
        // field cannot make this animation detach the wrong view.
        final ImageView currentIcon = icon;

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();


        if (Logger.debugEnabled) {
            Logger.debug(tag, "startAnimation offlineX=" + offlineX + ",offlineY=" + offlineY + ",widthPixels="
                    + metrics.widthPixels + ",heightPixels=" + metrics.heightPixels + ",densityDpi=" + metrics.densityDpi
                    + ",actionBar=" + DisplayUtils.dip2px(48f) + ",getNavigationBarHeight=" + DisplayUtils.getNavigationBarHeight(activity)
                    + ",density=" + metrics.density);
        }


        MainFragment mainFragment = getMainFragment(fragment);

        if (Logger.debugEnabled) {
            Logger.debug(tag, "startAnimation mainFragment=" + mainFragment + ",fragment=" + fragment);
        }

        // Holds the target tab's width, which centers the flight on the tab. It stays 0 when no
        // tab was measured, so the icon aims at the cached or fallback x itself.
        int actionBar = 0;
        if (mainFragment != null) {
            //get tab_offline location
            View offlineView = mainFragment.getOfflineItemView();

            if (Logger.debugEnabled) {
                Logger.debug(tag, "startAnimation sourceView.getX()=" + sourceView.getX()
                        + ",getWidthgetWidth=" + offlineView.getWidth()
                        + ",getY=" + sourceView.getY()
                );
            }


            int[] tempOfflineLoc = new int[2];
            offlineView.getLocationInWindow(tempOfflineLoc);

            actionBar = offlineView.getWidth();

            offlineX = tempOfflineLoc[0];
            offlineY = tempOfflineLoc[1];

        } else if (offlineX == -1) {
            offlineX = metrics.widthPixels / 2;
            offlineY = metrics.heightPixels - DisplayUtils.getNavigationBarHeight(activity);
        }

        int[] start_location = new int[2];


        sourceView.getLocationInWindow(start_location);
        if (animLayout == null) {
            animLayout = createAnimLayout(activity);
        } else {
            animLayout.removeView(icon);
        }
        animLayout.addView(icon);
        View view = addViewToAnimLayout(icon, start_location);
        int endY = 0, endX = 0;

        int targetViewWith = actionBar;

        // aim at the horizontal center of the target tab
        endX = offlineX - start_location[0] + targetViewWith / 2;
        // Both values are offsets from the icon's start. With the source at (100, 500) and a 200
        // px wide tab at (800, 2200), endX = 800 - 100 + 100 = 800 and endY = 2200 - 500 = 1700.
        endY = offlineY - start_location[1];


        if (Logger.debugEnabled) {
            Logger.debug(tag, "endY=" + endY + ",endX=" + endX + "" +
                    ",startAnimation offlineX()=" + offlineX + ",offlineY=" + offlineY + ",start_locationx=" + start_location[0] + ",start_location(Y)=" + start_location[1] + ",getScreenHeight=" + metrics.heightPixels
                    + "，targetViewWith=" + targetViewWith);
        }

        int fromX = 0;
        // In right-to-left locales the horizontal move drops the tab-width term and runs from
        // fromX to -offlineX. For example, widthPixels 1080 and start x 900 give fromX = -1080 +
        // 1800 = 720.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            endX = -offlineX;
            fromX = -metrics.widthPixels + start_location[0] * 2;
        }

        TranslateAnimation animation = new TranslateAnimation(fromX, endX,
                0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(0);
        animation.setFillAfter(true);


        // The vertical part accelerates while the horizontal part is linear, so the icon follows a
        // curve that drops faster toward the end.
        TranslateAnimation animation2 = new TranslateAnimation(0, 0, 0, endY);
        animation2.setInterpolator(new AccelerateInterpolator());
        animation2.setRepeatCount(0);
        animation.setFillAfter(true);


        // Passing false keeps each child's own interpolator. setDuration on the set gives both
        // children 600 ms, so they start and end together.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(animation2);
        set.addAnimation(animation);
        set.setDuration(600);

        view.startAnimation(set);


        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                currentIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {


                currentIcon.setVisibility(View.GONE);
                animLayout.removeView(currentIcon);
                if (icon == currentIcon)
                    icon = null;

                if (endAction != null)
                    endAction.run();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
