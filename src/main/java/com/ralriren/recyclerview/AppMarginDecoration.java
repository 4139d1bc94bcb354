package com.ralriren.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils;

/**
 * Spaces the app cards of a vertical list by the same margin on every side: left, right and
 * below each card, and above the first one, so two cards are one margin apart.
 */
public class AppMarginDecoration extends RecyclerView.ItemDecoration {

    public int margin;

    public AppMarginDecoration(Context context, float marginDp) {
        margin = DisplayUtils.dip2px(context, marginDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int top = parent.getChildAdapterPosition(view) == 0 ? margin : 0;
        outRect.set(margin, top, margin, margin);
    }
}
