/*
 * Puts the same spacing around every RecyclerView item, 4dp converted to pixels by default. The
 * fields are public, so a caller can change single sides after construction.
 */
package com.ralriren.country;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    public int marginRight;
    public int marginLeft;
    public int marginTop;
    public int marginBottom;

    public MarginItemDecoration(Context context) {
        int defaultValue = DisplayUtils.dip2px(context, 4.0F);
        marginLeft = marginTop = marginRight = marginBottom = defaultValue;
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The offsets apply to every item, so two neighbouring items end up separated by the sum
        // of their facing margins, for example 8dp with the defaults.
        outRect.set(marginLeft, marginTop, marginRight, marginBottom);
    }
}
