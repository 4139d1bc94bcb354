/*
 * A ViewPager that moves forward one page every autoScrollDelay milliseconds while it is attached
 * to a window, and ignores user swipes unless swipeEnabled is set. Attaching starts a
 * self-reposting Runnable and detaching stops it. When built from XML, it also swaps ViewPager's
 * private scroller through reflection, so each animated page change runs linearly for 800 ms.
 */
package com.ralriren.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NoScrollViewPager extends ViewPager {

    /**
     * Delay in milliseconds before each automatic advance. It is read every time the task is
     * posted, so a change through setDelayMillis applies from the next step.
     */
    public long autoScrollDelay = 2000;

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    public boolean autoScrolling;
    public Runnable autoScrollTask;
    public boolean swipeEnabled = false;


    /**
     * Only the XML constructor calls this, so the one-argument constructor keeps the stock
     * scroller. If the field lookup or the assignment fails, the exception is swallowed and the
     * default scroller stays in place.
     */
    private void init() {
        // Swap ViewPager's private scroller for one with a fixed page-change duration
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(getContext(), new LinearInterpolator());
            mScroller.set(this, scroller);
            // Setting the duration after installing the scroller still works, because startScroll
            // reads the field each time it is called.
            scroller.setmDuration(800);
        } catch (Exception e) {
        }

    }

    /**
     * A Scroller whose startScroll overloads ignore any duration passed in and always use the
     * duration field instead.
     */
    public class DurationScroller extends Scroller {

        public int duration = 1000;

        public DurationScroller(Context context) {
            super(context);
        }

        public int getmDuration() {
            return duration;
        }

        public void setmDuration(int duration) {
            this.duration = duration;
        }

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        /**
         * ViewPager works out its own duration from distance and velocity; that value is dropped
         * here in favour of the fixed one.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }


    /**
     * The Runnable is created once and reused, so removeCallbacks in onDetachedFromWindow can
     * cancel the same instance. Each run shows the next page with animation and reposts itself,
     * which keeps the loop going while autoScrolling stays true.
     */
    public void autoScrollViewPager() {
        if (autoScrollTask == null) {
            autoScrollTask = new Runnable() {
                @Override
                public void run() {
                    if (autoScrolling) {
                        setCurrentItem(getCurrentItem() + 1, true);
                        autoScrollViewPager();
                    }
                }
            };
        }
        postDelayed(autoScrollTask, autoScrollDelay);
    }


    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Attaching sets the flag before posting, so the first run after autoScrollDelay finds
     * autoScrolling true and keeps the loop going.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        autoScrolling = true;
        autoScrollViewPager();
    }

    /**
     * Clearing the flag stops a run that is already executing from reposting, and removeCallbacks
     * drops the one still waiting.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        autoScrolling = false;
        removeCallbacks(autoScrollTask);
    }

    /**
     * With swipeEnabled false, both touch methods return false and never reach ViewPager's drag
     * handling, so the user cannot change pages by hand.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }

    public void setDelayMillis(long delay) {
        autoScrollDelay = delay;
    }
}
