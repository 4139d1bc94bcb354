package com.ralriren.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

/**
 * A ListAdapter without header rows: every row inflates layoutId, and subclasses fill it in
 * convertDataItem and show its checked state in updateDataItemCheckbox.
 */
public abstract class NoHeaderBaseAdapter<T> extends ListAdapter<T, ViewHolder> {

    public Context context;
    public int layoutId;

    public NoHeaderBaseAdapter(Context context, int layoutId, @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
        this.context = context;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(view);
        initDataItemTheme(holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = getItem(position);
        convertDataItem(holder, item);
        updateDataItemCheckbox(holder, isItemChecked(item));
    }

    /**
     * Called once for each new holder, before any item is bound to it.
     */
    public abstract void initDataItemTheme(ViewHolder holder, int viewType);

    public abstract void convertDataItem(@NonNull ViewHolder holder, @NonNull T item);

    public abstract boolean isItemChecked(@NonNull T item);

    public abstract void updateDataItemCheckbox(@NonNull ViewHolder holder, boolean isChecked);
}
