/*
 * Base for a FrameLayout that the user drags inside its parent and that glides to the nearer side
 * edge on release. On ACTION_DOWN, onTouchEvent caches the parent size. On ACTION_MOVE it shifts
 * the view by the finger delta and clamps it inside the parent. On ACTION_UP it animates the view
 * to the left or right edge, inset by edgeMargin. The dragging flag, the last raw coordinates and
 * the cached parent size carry state between these phases. Subclasses add their content in
 * addChildrenViews, which both constructors call before edgeMargin is set.
 */
package com.ralriren.af.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.DisplayUtils;

public abstract class BaseDragFloatLayout extends FrameLayout {
    /**
     * Along with the x position, this decides whether the gesture is consumed here or passed on as
     * a possible click.
     */
    public boolean dragging;
    /**
     * These are screen coordinates of the last applied move. They are not updated for moves at or
     * under 10 px, so small moves add up from the down point until they pass the threshold.
     */
    public int lastRawX;
    public int lastRawY;
    /**
     * Taken from the parent on ACTION_DOWN and zero until the first touch.
     */
    public int parentHeight;
    public int parentWidth;
    public float edgeMargin;

    public BaseDragFloatLayout(@NonNull Context context) {
        super(context);
        addChildrenViews(context);
        this.edgeMargin = DisplayUtils.dip2px(context, 5f);
    }

    public BaseDragFloatLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addChildrenViews(context);
        this.edgeMargin = DisplayUtils.dip2px(context, 5f);
    }

    /**
     * Called from the constructors, so a subclass's own field initializers have not run yet when
     * it executes.
     */
    public abstract void addChildrenViews(Context context);

    // Not being dragged and resting against the left or right edge.
    private boolean isNotDrag() {
        return !dragging && (getX() == edgeMargin || getX() == parentWidth - getWidth() - edgeMargin);
    }

    // Snaps the view to the side edge nearest to the release point.
    private void moveHide(int rawX) {
        // rawX is a screen coordinate compared with half the parent width. For example, with
        // parentWidth 1080, width 150, x 700 and edgeMargin 15, a release at rawX 600 goes right:
        // xBy(215) ends the view at x 915.
        if (rawX >= parentWidth / 2) {
            animate().setInterpolator(new DecelerateInterpolator())
                    .setDuration(500)
                    .xBy(parentWidth - getWidth() - getX() - edgeMargin)
                    .start();
        } else {
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), edgeMargin);
            oa.setInterpolator(new DecelerateInterpolator());
            oa.setDuration(500);
            oa.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                dragging = false;
                // Stops ancestors such as scrolling containers from intercepting the rest of this
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;

                if(getParent() != null) {
                    final ViewGroup parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Without a measured parent the clamps below have no bounds, so nothing moves.
                if (parentHeight <= 0.2 || parentWidth <= 0.2) {
                    dragging = false;
                    break;
                }
                dragging = true;
                int offsetX = rawX - lastRawX;
                int offsetY = rawY - lastRawY;
                // For example, a move 6 px right and 8 px down gives distance 10, which still
                // counts as jitter and moves nothing.
                int distance = (int) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                if (distance <= 10) {
                    dragging = false;
                } else {
                    float newX = getX() + offsetX;
                    float newY = getY() + offsetY;

                    // Keeps the view fully inside the parent horizontally: x ranges from 0 to
                    // parentWidth minus the view width.
                    if (newX < 0) {
                        newX = 0;
                    } else if (newX > parentWidth - getWidth()) {
                        newX = parentWidth - getWidth();
                    }
                    if (newY < 0) {
                        newY = 0;
                    } else if (getY() + getHeight() > parentHeight) {
                        newY = parentHeight - getHeight();
                    }

                    setX(newX);
                    // A second cap on the bottom edge. For example, with parentHeight 1920 and
                    // height 150, y never exceeds 1770.
                    setY(newY > (parentHeight - getHeight()) ? parentHeight - getHeight() : newY);

                    lastRawX = rawX;
                    lastRawY = rawY;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A view that was dragged, or that rests away from both edges, is snapped to an
                // edge.
                if (!isNotDrag()) {
                    setPressed(false);
                    moveHide(rawX);
                }
                break;
        }
        // Returning true consumes the event. Only an undragged view resting exactly at an edge
        // falls through to FrameLayout handling, which is where the click listener can fire.
        return !isNotDrag() || super.onTouchEvent(event);
    }
}
