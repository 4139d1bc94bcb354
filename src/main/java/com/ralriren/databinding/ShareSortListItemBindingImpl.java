/*
 * Fills a share sort row with a MusicEntity's artist, title, duration and size. setItem stores the
 * entity, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings swaps the flags to 0 under the lock. When either bit was set, it reads the
 * entity and writes text directly or through custom adapters for duration and size. The
 * constructor maps eight slots, passes the views to ShareSortListItemBinding and invalidates for
 * the first pass.
 */
package com.ralriren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mx.in.R;

public class ShareSortListItemBindingImpl extends ShareSortListItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The icon, share icon and checkbox take slots 5 to 7. Slot 0 is the root, and slots 1 to
        // 4 are the text views this class writes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icon, 5);
        sViewsWithIds.put(R.id.ivWaShare, 6);
        sViewsWithIds.put(R.id.checkbox, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ShareSortListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ShareSortListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot-to-field map: artist 2, checkbox 7, duration 4, icon 5, share icon 6, size 3, title
        // 1. Renumbering the layout's slots means updating these casts.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears leftover tags on the root and the four written text views.
        this.artistView.setTag(null);
        this.durationView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sizeView.setTag(null);
        this.titleView.setTag(null);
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
        // Only id 4 is accepted. Any other id returns false, so the caller knows the variable was
        // not applied.
        if (4 == variableId) {
            setItem((com.ralriren.dao.entity.MusicEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.ralriren.dao.entity.MusicEntity Item) {
        this.item = Item;
        synchronized(this) {
            // OR keeps a pending 0x2. For example, 0x2 becomes 0x3 before the first pass, and 0
            // becomes 0x1 after it; both pass the 0x3 check.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }



    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Locked copy-and-clear means a concurrent setItem sets its bit again for the next
            // pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        long itemDuration = 0;
        long itemSize = 0;
        com.ralriren.dao.entity.MusicEntity item = this.item;
        java.lang.String itemArtist = null;

        // Mask 0x3 covers the item bit and the invalidate bit, so either one re-reads the entity.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, artist and title stay null and duration and size stay 0. These
                // defaults are still written below.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.duration
                    itemDuration = item.getDuration();
                    // read item.size
                    itemSize = item.getSize();
                    // read item.artist
                    itemArtist = item.getArtist();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artistView, itemArtist);
            // Duration and size are longs, so they go through adapters that turn them into text
            // instead of setText. The icon, share icon and checkbox are not touched by this pass.
            app.binding.BindingAdapters.durationMillisToStr(this.durationView, itemDuration);
            app.binding.BindingAdapters.sizeToText(this.sizeView, itemSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
