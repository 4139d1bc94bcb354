/*
 * Finds the item views in the inflated root, records pending changes in mDirtyFlags, and copies
 * the item's title, view count, tag and duration into four text views. setItem and invalidateAll
 * set bits and request a rebind. executeBindings later takes and clears those bits under the lock,
 * then writes the texts. Bit 0x1 marks a new item and bit 0x2 a full refresh, and either bit leads
 * to the same full rewrite.
 */
package com.ralriren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mx.in.R;

public class ThirdVideoListItemBindingImpl extends ThirdVideoListItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have an id but no expression get fixed slots in the bindings array: icon goes
        // to 5 and downloadBtn to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 5);
        sViewsWithIds.put(R.id.downloadBtn, 6);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ThirdVideoListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array with the root at slot 0. As the private constructor
        // reads the array, slots 1 to 4 hold titleText, viewCountText, tagText and durationText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ThirdVideoListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.durationText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tagText.setTag(null);
        this.titleText.setTag(null);
        this.viewCountText.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so the first pass writes all four texts even if no item has
        // been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, which drops a pending 0x1, but 0x2 alone still
                // passes the 0x3 test, so nothing is skipped.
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
        // Only variable id 4 is accepted; any other id returns false and changes nothing.
        if (4 == variableId) {
            setItem((com.ralriren.dao.entity.YTMusicDownloadInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.ralriren.dao.entity.YTMusicDownloadInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to clear it, so a set
            // that races with a binding pass is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field exists and no field change marks this
        // binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared before the views are written, so a change made during the
            // write sets a fresh bit for another pass.
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        java.lang.String itemViewCount = null;
        java.lang.String itemTag = null;
        com.ralriren.dao.entity.YTMusicDownloadInfo item = mItem;
        java.lang.String itemDurationStr = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the four strings stay null, so each text view is cleared rather
                // than keeping the previous item's text.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.viewCount
                    itemViewCount = item.getViewCount();
                    // read item.tag
                    itemTag = item.getTag();
                    // read item.durationStr
                    itemDurationStr = item.getDurationStr();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, itemDurationStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagText, itemTag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewCountText, itemViewCount);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
