/*
 * A RecyclerView ListAdapter that handles view-holder creation and null-item skipping through
 * DataBinding, so subclasses only implement bindData. Every row is inflated from the one layoutId,
 * whatever the view type, and DiffUtil decides through the given callback which rows change.
 */
package com.ralriren.ui.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import java.util.List;

public abstract class BaseListAdapter<DATA, BINDING extends ViewDataBinding> extends ListAdapter<DATA, BaseViewHolder<BINDING>> {

    public int layoutId;

    public BaseListAdapter(int layoutId, @NonNull DiffUtil.ItemCallback<DATA> diffCallback) {
        super(diffCallback);
        this.layoutId = layoutId;
    }

    @Override
    public DATA getItem(int position) {
        return super.getItem(position);
    }

    @NonNull
    @Override
    public BaseViewHolder<BINDING> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        return new BaseViewHolder<>(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), this.layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<BINDING> holder, int position) {
        DATA bean = getItem(position);
        if (bean != null) {
            // A full bind passes null payloads, so bindData implementations treat null as "bind
            // everything".
            bindData(holder, bean, null);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<BINDING> holder, int position, @NonNull List<Object> payloads) {
        DATA bean = getItem(position);
        if (bean != null) {
            // RecyclerView passes an empty list when there are no partial updates, so bindData
            // sees empty or non-empty payloads here and null only from the full bind.
            bindData(holder, bean, payloads);
        }
    }

    public abstract void bindData(@NonNull BaseViewHolder<BINDING> holder, @NonNull DATA data, @Nullable List<Object> payloads);
}
