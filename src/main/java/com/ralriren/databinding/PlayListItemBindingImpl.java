/*
 * Writes a MusicEntity's artist, title, size and favorite state into a play list row. setItem
 * stores the entity, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the flags under the lock. When either bit was set, it reads the
 * entity and pushes the values through the text and custom binding adapters. The constructor maps
 * eight slots, hands the views to PlayListItemBinding, then invalidates so the first pass writes
 * the views.
 */
package com.ralriren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mx.in.R;

public class PlayListItemBindingImpl extends PlayListItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The ids fill slots 5 to 7 for the icon, duration and menu views. Slot 0 is the root, and
        // slots 1 to 4 hold the views that executeBindings writes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icon, 5);
        sViewsWithIds.put(R.id.duration, 6);
        sViewsWithIds.put(R.id.ivMenu, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PlayListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots in all: the root, four bound views and the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PlayListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot-to-field map: title 1, artist 2, size 3, favorite 4, icon 5, duration 6, menu 7.
        // Renumbering the layout's slots means updating these casts to match.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // Clears the tags left on the four written views after mapping. The root is cleared the
        // same way below.
        this.artistView.setTag(null);
        this.favoriteIcon.setTag(null);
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
            // OR keeps any pending 0x2 from invalidateAll. A fresh binding goes from 0x2 to 0x3,
            // and a settled one goes from 0 to 0x1; both pass the 0x3 test in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 4 that setVariable accepts, so listeners on the item property are told
        // of the change.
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
            // Reading and zeroing under one lock means a concurrent setItem re-marks the flags for
            // a later pass instead of being wiped by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralriren.dao.entity.MusicEntity item = this.item;
        boolean boolItemIsFavorites = false;
        java.lang.String itemTitle = null;
        long itemSize = 0;
        java.lang.String itemArtist = null;

        // Mask 0x3 covers both the item bit and the invalidate bit, so either cause re-reads the
        // entity.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the defaults stand: null artist and title, size 0 and favorite
                // false. These defaults are still pushed to the views below.
                if (item != null) {
                    // read item.isFavorites
                    boolItemIsFavorites = item.isFavorites();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.size
                    itemSize = item.getSize();
                    // read item.artist
                    itemArtist = item.getArtist();
                }
        }
        // All four targets are rewritten together. The duration, icon and menu views are never
        // touched by this pass.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artistView, itemArtist);
            app.binding.BindingAdapters.visible(this.favoriteIcon, boolItemIsFavorites);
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
