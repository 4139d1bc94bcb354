/*
 * Binds two nullable strings, artists and title, into two text views of the music player layout,
 * and exposes the other views of that layout as fields. The constructor maps the view tree into an
 * 18-slot array and hands the typed views to the superclass. It then calls invalidateAll, so the
 * first executeBindings writes both strings. Setters and executeBindings share mDirtyFlags under
 * the instance lock: each setter ORs in one bit and requests a rebind, and executeBindings takes
 * and clears all bits, then writes only the views whose bits are set.
 */
package com.ralriren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mx.in.R;

public class FragmentMusicPlayerBindingImpl extends FragmentMusicPlayerBinding  {

    /**
     * No included layouts are used, so mapBindings receives null here.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 3 to 17 of the bindings array. Slots 0, 1 and 2 are absent here;
        // those are the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.over_lap, 3);
        sViewsWithIds.put(R.id.ivPlayBg, 4);
        sViewsWithIds.put(R.id.native_banner_ad_container, 5);
        sViewsWithIds.put(R.id.online_download, 6);
        sViewsWithIds.put(R.id.parsing_tips_layout, 7);
        sViewsWithIds.put(R.id.parsingProgress, 8);
        sViewsWithIds.put(R.id.parsingContent, 9);
        sViewsWithIds.put(R.id.tvTime, 10);
        sViewsWithIds.put(R.id.sbTime, 11);
        sViewsWithIds.put(R.id.tvTimeTotal, 12);
        sViewsWithIds.put(R.id.ivCycle, 13);
        sViewsWithIds.put(R.id.ivPrevious, 14);
        sViewsWithIds.put(R.id.ivPlay, 15);
        sViewsWithIds.put(R.id.ivNext, 16);
        sViewsWithIds.put(R.id.ivList, 17);
    }

    public FragmentMusicPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array size, one slot for each index 0 to 17 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentMusicPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the superclass constructor. Each cast assumes that the
        // layout puts that view type in that slot, and a mismatch throws ClassCastException during
        // construction.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (com.facebook.ads.NativeAdLayout) bindings[5]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.SeekBar) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // Clears the tags on the three data-bound views once mapping has found them.
        this.rootLayout.setTag(null);
        this.tvCurrentTime.setTag(null);
        this.tvSubtitle.setTag(null);
        setRootTag(root);
        // Sets the 0x4 bit, so the first pass writes both texts even if no setter has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags rather than ORing them in. 0x4 alone matches both masks, 0x5 and 0x6,
        // in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock that setters and executeBindings use to change
            // them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 5 are the ids the setters pass to notifyPropertyChanged. Any other id returns
        // false and changes nothing. A value that is not a String throws ClassCastException.
        if (1 == variableId) {
            setArtists((java.lang.String) variable);
        }
        else if (5 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArtists(@Nullable java.lang.String Artists) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mArtists = Artists;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are notified here, but the views change later, in executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step. A setter that runs while views are being
        // updated therefore sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String artists = mArtists;
        java.lang.String title = mTitle;

        // Mask 0x5 is the artists bit 0x1 plus the invalidate bit 0x4. For example, after only
        // setTitle the flags are 0x2, 0x2 & 0x5 is 0, and tvCurrentTime is left as it is.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCurrentTime, artists);
        }
        // Mask 0x6 is the title bit 0x2 plus 0x4. A null title is passed to the adapter unchanged.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, title);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): artists
        flag 1 (0x2L): title
        flag 2 (0x4L): null
    flag mapping end*/
}
