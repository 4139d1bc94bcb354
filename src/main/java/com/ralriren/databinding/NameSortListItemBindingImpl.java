/*
 * Fills a name-sorted list row from one MusicEntity: artist and title as text, duration and size
 * through formatting adapters, and the visibility of mboundView4 from the favorites flag. The
 * constructor maps the row into an 11-slot array, passes the typed views to the superclass, keeps
 * slots 0 and 4 as its own fields, and calls invalidateAll. setItem and executeBindings share
 * mDirtyFlags under the instance lock. setItem sets bit 0x1 and invalidateAll sets 0x2, and either
 * bit makes executeBindings refresh all five outputs together.
 */
package com.ralriren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mx.in.R;

import app.binding.BindingAdapters;

public class NameSortListItemBindingImpl extends NameSortListItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 6 to 10 are found by view id. Slots 0 to 5 are absent here; those are the views
        // whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icon, 6);
        sViewsWithIds.put(R.id.ivAddPlayList, 7);
        sViewsWithIds.put(R.id.ivWaShare, 8);
        sViewsWithIds.put(R.id.ivMenu, 9);
        sViewsWithIds.put(R.id.progress, 10);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The slot-4 image whose visibility follows item.isFavorites().
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView4;

    public NameSortListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots cover indices 0 through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private NameSortListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.ProgressBar) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // Clears the tags on slots 0 to 5 once the array is built; the id-mapped slots are left as
        // they are.
        this.artistName.setTag(null);
        this.durationText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.sizeText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit with no variable. It matches mask 0x3, so the first pass runs
                // even with a null item.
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
        // Id 4 is the id setItem passes to notifyPropertyChanged; any other id returns false.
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
        // Setting the same item again still flags it and rebinds. Because onFieldChange returns
        // false, changes made inside the entity reach the views only through another setItem or
        // invalidateAll.
        this.mItem = Item;
        synchronized(this) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply to a null item: null texts, false for favorite, and zero size and
        // duration.
        com.ralriren.dao.entity.MusicEntity item = mItem;
        java.lang.String itemArtist = null;
        boolean itemIsFavorites = false;
        long itemGetSize = 0;
        long itemDuration = 0;
        java.lang.String itemTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the defaults are kept, so the adapters still run and receive
                // null, 0 and false.
                if (item != null) {
                    // read item.isFavorites()
                    itemIsFavorites = item.isFavorites();
                    // read item.getArtist()
                    itemArtist = item.getArtist();
                    // read item.getSize()
                    itemGetSize = item.getSize();
                    // read item.getDuration()
                    itemDuration = item.getDuration();
                    // read item.getTitle()
                    itemTitle = item.getTitle();
                }
        }
        // Both bits share mask 0x3, so a new item or invalidateAll rewrites all five views at
        // once; changes are not tracked per field.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artistName, itemArtist);
            // The long duration and size values are turned into text by
            // BindingAdapters.durationMillisToStr and sizeToText.
            BindingAdapters.durationMillisToStr(this.durationText, itemDuration);
            // BindingAdapters.visible receives the favorites flag for mboundView4.
            BindingAdapters.visible(this.mboundView4, itemIsFavorites);
            BindingAdapters.sizeToText(this.sizeText, itemGetSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemTitle);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
