/*
 * Shows a short-lived banner at the top of an activity whenever a LiveData source emits unconsumed
 * one-shot data. The host activity's lifecycle drives it: on start the source is observed, on stop
 * the observer is removed, and on destroy this object unregisters. Each new item becomes a view,
 * either supplied by the subclass or built from the default layout through the title, text and
 * icon hooks. That view is tagged, added to the decor view and slid in, then hidden by a runnable
 * posted five seconds after the slide-in ends, or at once on click.
 */
package com.ralriren.offer.rcmd;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.mx.in.R;

import app.util.Logger;
import app.util.DisplayUtils;
import app.util.OneShotData;

public abstract class MxInternalNotification<ENTITY> implements LifecycleObserver {
    public FragmentActivity hostActivity;

    public ViewGroup parentView;

    /**
     * Hide action for the banner now on screen. It is replaced for each new banner, and cancelled
     * on the decor view before replacement, so an older banner's pending hide cannot fire later.
     */
    public Runnable actionRunnable;

    public LiveData<OneShotData<ENTITY>> dataSource;

    public MxInternalNotification(FragmentActivity hostActivity, LiveData<OneShotData<ENTITY>> dataSource) {
        this.dataSource = dataSource;
        this.hostActivity = hostActivity;
        // Registering here is what makes start, stop and destroy run; without it nothing is ever
        // observed.
        hostActivity.getLifecycle().addObserver(this);
    }

    private void bindDataToView(@NonNull ENTITY data) {

        parentView = (ViewGroup) hostActivity.getWindow().getDecorView();
        // Only one banner may exist. A view still tagged from an earlier item is removed by
        // dismiss, which also cancels its pending hide, before the new view is built.
        View internalNotificationView = parentView.findViewWithTag("internalNotification");
        if (internalNotificationView != null) {
            dismiss();
            if (Logger.debugEnabled) {
                Logger.debug("InternalNotification", "internalNotificationView is not null");
            }
        }

        View notiView;
        // When needCustomView is true, the default title, text and icon hooks are not called.
        // customView must then return a view, since the result is tagged and added without a null
        // check.
        if (needCustomView(data)) {
            notiView = customView(data);
        } else {

            notiView = hostActivity.getLayoutInflater().inflate(R.layout.mx_internal_notification_layout, null);
            TextView notifiTitleTv = notiView.findViewById(R.id.notification_title_tv);
            notifiTitleTv.setText(getContentTitle(data));
            TextView notifiBodyTv = notiView.findViewById(R.id.notification_ticker_text_tv);
            notifiBodyTv.setText(getContentText(data));

            ImageView notifiIconIv = notiView.findViewById(R.id.notification_icon_iv);
            // The icon is requested as a 64 dp square, converted to pixels.
            int dimens = DisplayUtils.dip2px(64);
            loadIcon(notifiIconIv, data, dimens, dimens);
        }

        // The tag is how dismiss and the next bind find this view again in the decor view.
        notiView.setTag("internalNotification");

        // A click cancels the timed hide and posts it to run at once, so the banner slides out
        // immediately; then the subclass handles the click.
        notiView.setOnClickListener(v -> {
            if (actionRunnable != null) {
                parentView.removeCallbacks(actionRunnable);
                parentView.post(actionRunnable);
            }

            onParentClick(data);
            if (Logger.debugEnabled) {
                Logger.debug("InternalNotification", "on internal Notification clicked");
            }
        });
        // The old hide must be cancelled before the field is overwritten, otherwise its reference
        // would be lost while it is still queued.
        if (actionRunnable != null) parentView.removeCallbacks(actionRunnable);
        actionRunnable = getAction(notiView);

        // Only FrameLayout and ConstraintLayout decor views receive the banner; with any other
        // container type it stays unattached.
        if (parentView instanceof FrameLayout) {
            parentView.addView(notiView, supportFrameLayoutLayoutParams());
            if (Logger.debugEnabled) {
                Logger.debug("InternalNotification", "instanceof FrameLayout");
            }
        } else if (parentView instanceof ConstraintLayout) {
            parentView.addView(notiView, supportConstraintLayoutLayoutParams());
            if (Logger.debugEnabled) {
                Logger.debug("InternalNotification", "instanceof ConstraintLayout");
            }
        }

        // Slides in from 500 px above its resting place over 300 ms. The hide is posted 5000 ms
        // after that ends, so a banner lasts about 5.6 s in all, counting the 300 ms slide out.
        Animator animator = ObjectAnimator.ofFloat(notiView, "translationY", -500, 0);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parentView.postDelayed(actionRunnable, 5000);
            }
        });
        animator.start();
    }

    /**
     * Builds the hide action for one view. It slides the view up by its height plus its top
     * padding (a 240 px view with no padding ends at -240), then dismiss removes it from the decor
     * view.
     */
    private Runnable getAction(View view) {

        return new Runnable() {
            @Override
            public void run() {
                if (Logger.debugEnabled) {
                    Logger.debug("InternalNotification", "Runnable action run " + view.getHeight() + " and padding top " + view.getPaddingTop());
                }
                Animator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -(view.getHeight() + view.getPaddingTop()));
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        dismiss();
                    }
                });
                animator.start();
            }
        };
    }

    /**
     * Pins the banner to the parent's top, start and end (0 is
     * ConstraintLayout.LayoutParams.PARENT_ID) and fixes its height at 80 dp in place of
     * WRAP_CONTENT. It also places the banner below the status bar and sets 5 dp side margins in
     * both relative and absolute form.
     */
    private ConstraintLayout.LayoutParams supportConstraintLayoutLayoutParams() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DisplayUtils.dip2px(80);
        layoutParams.topToTop = 0;
        layoutParams.startToStart = 0;
        layoutParams.endToEnd = 0;
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight(hostActivity);
        layoutParams.setMarginStart(DisplayUtils.dip2px(5));
        layoutParams.setMarginEnd(DisplayUtils.dip2px(5));
        layoutParams.leftMargin = DisplayUtils.dip2px(5);
        layoutParams.rightMargin = DisplayUtils.dip2px(5);
        return layoutParams;
    }

    /**
     * Gives the same placement for a FrameLayout parent, using top gravity instead of constraints.
     */
    private FrameLayout.LayoutParams supportFrameLayoutLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        layoutParams.height = DisplayUtils.dip2px(80);
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight(hostActivity);
        layoutParams.setMarginStart(DisplayUtils.dip2px(5));
        layoutParams.setMarginEnd(DisplayUtils.dip2px(5));
        layoutParams.leftMargin = DisplayUtils.dip2px(5);
        layoutParams.rightMargin = DisplayUtils.dip2px(5);
        return layoutParams;
    }

    /**
     * Chooses between customView and the default layout for each item.
     */
    public abstract boolean needCustomView(@NonNull ENTITY data);

    public abstract View customView(@NonNull ENTITY data);


    public abstract String getContentTitle(ENTITY data);


    public abstract String getContentText(ENTITY data);

    /**
     * Receives the target width and height in pixels, both passed as the same 64 dp value.
     */
    public abstract void loadIcon(ImageView notifiIconIv, ENTITY data, int dimens, int i);


    public abstract void onParentClick(ENTITY data);

    /**
     * Called right after the banner is bound and its slide-in has started.
     */
    public abstract void viewShowed(ENTITY data);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        if (Logger.debugEnabled) {
            Logger.debug("InternalNotification", "destroy ----");
        }
        hostActivity.getLifecycle().removeObserver(this);
    }

    /**
     * Removes the tagged banner and cancels its pending hide; any Throwable raised along the way
     * is swallowed, so callers never see it.
     */
    public void dismiss() {
        try {
            ViewGroup decorView = (ViewGroup) hostActivity.getWindow().getDecorView();
            View internalNotificationView = decorView.findViewWithTag("internalNotification");
            if (internalNotificationView != null) {
                decorView.removeView(internalNotificationView);
                if (Logger.debugEnabled) {
                    Logger.debug("InternalNotification", "parent remove view");
                }
            }

            if (actionRunnable != null) decorView.removeCallbacks(actionRunnable);
        } catch (Throwable t) {
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        if (Logger.debugEnabled) {
            Logger.debug("InternalNotification", "start ----");
        }
        // Observing with the activity as owner means LiveData delivers only while the activity is
        // started. After a stop and a start, the latest item is redelivered to the new observer,
        // and the isGeted check decides whether it shows again.
        dataSource.observe(hostActivity, new Observer<OneShotData<ENTITY>>() {
            @Override
            public void onChanged(OneShotData<ENTITY> oneShotData) {
                if (oneShotData == null || oneShotData.isGeted()) {
                    if (Logger.debugEnabled) {
                        Logger.debug("InternalNotification", "internalNotificationView tempData is getted");
                    }
                    return;
                }

                // viewShowed runs only after a banner has been bound, and never for null data.
                ENTITY data = oneShotData.getData();
                if (data != null) {
                    bindDataToView(data);
                    viewShowed(data);
                }
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        if (Logger.debugEnabled) {
            Logger.debug("InternalNotification", "stop ----");
        }
        // Removing every observer owned by the activity keeps start from stacking observers across
        // restarts.
        dataSource.removeObservers(hostActivity);
    }
}
