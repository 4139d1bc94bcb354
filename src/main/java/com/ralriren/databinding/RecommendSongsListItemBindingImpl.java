/*
 * Fills a recommended song row with the title, view count, tag and duration text of a
 * YTMusicDownloadInfo. setItem stores the entity, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings swaps the flags to 0 under the lock. If either bit
 * was set, it reads the four strings and writes them with setText. The constructor maps seven
 * slots, passes the typed views up, clears leftover tags and invalidates for the first pass.
 */
package com.ralriren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mx.in.R;

public class RecommendSongsListItemBindingImpl extends RecommendSongsListItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The icon and download button take slots 5 and 6. Slot 0 is the root, and slots 1 to 4
        // are the four text views written by executeBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icon, 5);
        sViewsWithIds.put(R.id.downloadBtn, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RecommendSongsListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, four bound text views and the two ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RecommendSongsListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot-to-field map: download 6, duration 4, icon 5, tag 3, title 1, view count 2. Keep
        // these casts in line with the layout's numbering.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clears the tags of the root and the four written text views once mapping is done.
        this.durationView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tagView.setTag(null);
        this.titleView.setTag(null);
        this.viewCountView.setTag(null);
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
        // Any other id returns false, telling the caller this layout has no such variable.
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
        this.item = Item;
        synchronized(this) {
            // OR preserves a pending invalidate. For example, 0x2 becomes 0x3, or 0 becomes 0x1,
            // and either passes the 0x3 test.
            mDirtyFlags |= 0x1L;
        }
        // Notifies with id 4, the same id setVariable routes to this method.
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
            // Taking and zeroing the flags in one locked step lets a concurrent setItem leave its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        com.ralriren.dao.entity.YTMusicDownloadInfo item = this.item;
        java.lang.String itemViewCount = null;
        java.lang.String itemTag = null;
        java.lang.String itemDurationStr = null;

        // Either the item bit 0x1 or the invalidate bit 0x2 triggers a fresh read.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves all four strings null, and those nulls are still written
                // below.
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
        // Only the four text views change. The icon and download button are left as they are.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationView, itemDurationStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagView, itemTag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewCountView, itemViewCount);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
