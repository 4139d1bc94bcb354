/*
 * Concrete binding for the added-playlist row that copies the bound PlayListEntity's list title
 * into listTitle; icon, listCount and ivMenu are mapped but never written. Pending work is a
 * dirty-flag mask, touched only inside synchronized blocks. setItem ORs in 0x1, invalidateAll sets
 * 0x2, and both ask the library to rebind. executeBindings reads and clears the mask in one locked
 * step, then updates the text when either bit was set. The constructor ends with invalidateAll, so
 * the first pass always runs.
 */
package com.ralriren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mx.in.R;

public class AddedPlayListItemBindingImpl extends AddedPlayListItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots of the bindings array: icon 2, list_count 3, ivMenu 4. Slots 0
        // and 1, the root and title, have no id entry; they are the two views whose tags the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.list_count, 3);
        sViewsWithIds.put(R.id.ivMenu, 4);
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * -1 sets every bit until the constructor's invalidateAll narrows the mask to 2.
     */
    public long mDirtyFlags = -1L;

    public AddedPlayListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size, one slot for each index 0 to 4 that the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AddedPlayListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.listTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR, so a pending 0x1 is absorbed into 0x2; both bits
            // fall inside the 0x3 mask that executeBindings tests.
            mDirtyFlags = 2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 4 is accepted, the same id setItem passes to notifyPropertyChanged. Any
        // other id returns false and changes nothing, and a value of the wrong type for id 4
        // throws ClassCastException.
        if (4 == variableId) {
            setItem((com.ralriren.dao.entity.PlayListEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.ralriren.dao.entity.PlayListEntity Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable local fields are registered (count 0).
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under one lock means a setItem arriving after this point sets
            // 0x1 again and schedules another pass, instead of being lost.
            mDirtyFlags = 0;
        }
        com.ralriren.dao.entity.PlayListEntity item = mItem;
        java.lang.String itemListTitle = null;

        // For example, after construction the flags are 0x2, and setItem makes them 0x3; either
        // matches the mask. A null item leaves itemListTitle null, and that null goes to the
        // adapter.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.list_title
                    itemListTitle = item.getList_title();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listTitle, itemListTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
