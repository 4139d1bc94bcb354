package com.ralriren.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Watches which row sits at the centre of a scrolling list. When another row (or the gap between
 * rows) takes the centre, the listener gets the row that was there before, so it can stop what
 * that row was playing. The first change reports null.
 */
public class RecycleViewScrollHelper extends RecyclerView.OnScrollListener {

    public interface OnCenterViewChangedListener {
        void onCenterViewChanged(@Nullable View centerView);
    }

    public final OnCenterViewChangedListener listener;
    public View centerView;

    public RecycleViewScrollHelper(OnCenterViewChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        View current = recyclerView.findChildViewUnder(recyclerView.getWidth() / 2f, recyclerView.getHeight() / 2f);
        if (current != centerView) {
            View previous = centerView;
            centerView = current;
            listener.onCenterViewChanged(previous);
        }
    }
}
