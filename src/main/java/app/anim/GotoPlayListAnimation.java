/*
 * Flies an icon with a caller-chosen drawable from a given window location to the playlist tab of
 * the nearest MainFragment, drawing it in a transparent overlay on the activity's decor view.
 * startAnimation finds the MainFragment among the fragment and up to five ancestors. It measures
 * the tab, caches its position in static fields and positions the icon by margins. It then runs a
 * linear horizontal and an accelerating vertical translation together for 600 ms. Unlike the
 * download flight it takes no end callback and has no right-to-left handling.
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

import androidx.fragment.app.Fragment;

import com.ralriren.ui.MainFragment;

import app.util.AppContext;
import app.util.DisplayUtils;
import app.util.Logger;

/**
 * Flies an icon from the given start location to the playlist tab.
 */
public class GotoPlayListAnimation {

    public String tag = "GotoPlayListAnimation";
    /**
     * Static fields of this class, shared by all its instances: the last window coordinates of the
     * playlist tab. The value -1 means never set and selects the screen-based fallback.
     */
    public static int offlineX = -1;
    public static int offlineY = -1;
    /**
     * Created on the first call and reused, tied to the decor view of the first activity passed
     * in.
     */
    public ViewGroup animLayout;
    /**
     * The latest call's icon; reset at animation end only if it is still the same view.
     */
    public ImageView icon;


    /**
     * Converts window coordinates into left and top margins. This works because the overlay fills
     * the decor view.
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
     * A full-size transparent LinearLayout added last to the decor view, so its children draw
     * above the activity content.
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
     * A null parent partway up the chain makes a chained call throw, and the catch turns that into
     * a null result. Null is also returned when nothing matches within five levels.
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
     * startLocation must hold window x at index 0 and y at index 1, as filled by
     * getLocationInWindow. drawable is the image resource shown on the flying icon.
     */
    public void startAnimation(Fragment fragment, int[] startLocation, Activity activity, int drawable) {

        icon = new ImageView(activity);
        icon.setImageResource(drawable);
        // Captured for the listener so a later call that replaces the field cannot make this
        // animation remove another call's icon.
        final ImageView flyingIcon = icon;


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


        // Receives the playlist tab's width, used to center the target horizontally. It stays 0
        // when the tab is not measured.
        int actionBar = 0;
        if (mainFragment != null) {
            // get playlist tab location
            View playListItemView = mainFragment.getPlayListItemView();

            int[] end_location = new int[2];
            playListItemView.getLocationInWindow(end_location);

            actionBar = playListItemView.getWidth();

            offlineX = end_location[0];
            offlineY = end_location[1];
        } else if (offlineX == -1) {
            // Used only when no position was ever cached: horizontal center, just above the
            // navigation bar. For example, 1080x2340 with a 126 px bar gives (540, 2214).
            offlineX = metrics.widthPixels / 2;
            offlineY = metrics.heightPixels - DisplayUtils.getNavigationBarHeight(activity);
        }


        Logger.error(tag, "start_locationx=" + startLocation[0] + ",start_location(Y)=" + startLocation[1] + ",getScreenHeight=" + DisplayUtils.getScreenHeight(AppContext.getInstance()));


        if (animLayout == null) {
            animLayout = createAnimLayout(activity);
        } else {
            animLayout.removeView(icon);
        }

        animLayout.addView(icon);
        View view = addViewToAnimLayout(icon, startLocation);
        int endY = 0, endX = 0;

        int targetViewWith = actionBar;


        // aim at the horizontal center of the target tab
        endX = offlineX - startLocation[0] + targetViewWith / 2;
        // Offsets from the start position. A start of (100, 500) and a 200 px wide tab at (800,
        // 2200) give endX = 800 - 100 + 100 = 800 and endY = 2200 - 500 = 1700.
        endY = offlineY - startLocation[1];


        if (Logger.debugEnabled) {
            Logger.debug(tag, "endY=" + endY + ",endX=" + endX + "" +
                    ",startAnimation end_locationX()=" + offlineX + ",getY=" + offlineY + ",start_locationx=" + startLocation[0] + ",start_location(Y)=" + startLocation[1] + ",getScreenHeight=" + DisplayUtils.getScreenHeight(AppContext.getInstance()));
        }


        // The horizontal leg always starts at offset 0, whatever the layout direction.
        TranslateAnimation animation = new TranslateAnimation(
                0, endX, 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(0);
        animation.setFillAfter(true);


        TranslateAnimation animation2 = new TranslateAnimation(
                0, 0, 0, endY);
        animation2.setInterpolator(new AccelerateInterpolator());
        animation2.setRepeatCount(0);
        animation.setFillAfter(true);


        // With false, each child keeps its own interpolator. The 600 ms duration set on the set
        // applies to both children.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(animation2);
        animationSet.addAnimation(animation);
        animationSet.setDuration(600);
        view.startAnimation(animationSet);


        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                flyingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {


                flyingIcon.setVisibility(View.GONE);
                animLayout.removeView(flyingIcon);
                if (icon == flyingIcon) {
                    icon = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


}
