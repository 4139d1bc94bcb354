/*
 * Binds one DownloadHistoryEntity to a download row. The entity's status decides which views are
 * visible, its total size feeds tvTime and its name fills tvProgress. setEntity and invalidateAll
 * set bits in mDirtyFlags under the lock and request a rebind. executeBindings then copies and
 * clears the bits, derives booleans from the entity once, and pushes them through BindingAdapters.
 * Views without binding expressions are reached only through sViewsWithIds slots 9 to 14.
 */
package com.ralriren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mx.in.R;

import app.binding.BindingAdapters;

public class DownloadListItemBindingImpl extends DownloadListItemBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ivIcon, 9);
        sViewsWithIds.put(R.id.has_self, 10);
        sViewsWithIds.put(R.id.mvIV, 11);
        sViewsWithIds.put(R.id.btn_layout, 12);
        sViewsWithIds.put(R.id.btnPause, 13);
        sViewsWithIds.put(R.id.ivMenu, 14);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DownloadListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 15 slots: index 0 is the root, 1 to 8 hold views with binding expressions, and
        // 9 to 14 come from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DownloadListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parent constructor's parameter order, and slots do not follow
        // field order. For example, tvName takes slot 11 and tvProgress slot 1.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.view.View) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Tags are reset only on the root and the slot 1 to 8 views, which are the views
        // executeBindings writes to.
        this.tvStatus.setTag(null);
        this.ivMenu.setTag(null);
        this.tvSize.setTag(null);
        this.ivMedia.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.tvTime.setTag(null);
        this.tvProgress.setTag(null);
        this.tvExtra.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the only one this layout accepts; others return false.
        if (3 == variableId) {
            setEntity((com.ralriren.dao.entity.DownloadHistoryEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEntity(@Nullable com.ralriren.dao.entity.DownloadHistoryEntity entity) {
        this.mEntity = entity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // This is declared outside the dirty check because sizeToText reads it later. It stays 0
        // when the entity is null.
        long entityTotalSize = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.ralriren.dao.entity.DownloadHistoryEntity entity = mEntity;
        java.lang.String entityName = null;
        boolean statusIsLost = false;
        boolean statusIsPause = false;
        boolean statusNotOne = false;
        boolean statusIsZero = false;
        boolean hasTotalSize = false;

        // A null entity leaves status 0, so statusNotOne and statusIsZero are true: ivMenu,
        // progressBar and tvExtra show and the rest hide. Status 13 instead shows tvStatus, tvSize
        // and ivMenu and hides progressBar and tvExtra.
        if ((dirtyFlags & 0x3L) != 0) {
            int entityStatus = 0;
            if (entity != null) {
                entityStatus = entity.getStatus();
                entityTotalSize = entity.getTotalSize();
                entityName = entity.getName();
            }
            statusIsLost = entityStatus == 13;
            statusIsPause = entityStatus == 10;
            statusNotOne = entityStatus != 1;
            statusIsZero = entityStatus == 0;
            // Only a strictly positive size counts; a total of 0 or below hides tvTime.
            hasTotalSize = entityTotalSize > 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.visible(this.tvStatus, statusIsLost);
            BindingAdapters.visible(this.ivMenu, statusNotOne);
            BindingAdapters.visible(this.tvSize, statusIsLost);
            BindingAdapters.visible(this.ivMedia, statusIsPause);
            BindingAdapters.visible(this.progressBar, statusIsZero);
            BindingAdapters.visible(this.tvTime, hasTotalSize);
            // This runs regardless of hasTotalSize, so tvTime also receives text for a size of 0.
            BindingAdapters.sizeToText(this.tvTime, entityTotalSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProgress, entityName);
            BindingAdapters.visible(this.tvExtra, statusIsZero);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
