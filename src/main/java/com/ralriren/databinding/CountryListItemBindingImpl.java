/*
 * Concrete binding for a country row that writes the bound CountryListItem's name into countryName
 * and leaves icon untouched. A dirty-flag mask, used only inside synchronized blocks, records
 * whether the item changed (0x1) or everything must be redrawn (0x2). setItem and invalidateAll
 * update the mask and request a rebind. executeBindings swaps the mask to zero before touching the
 * text view. The constructor finishes with invalidateAll, so one initial pass is always scheduled.
 */
package com.ralriren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mx.in.R;

public class CountryListItemBindingImpl extends CountryListItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only icon is found by id, at slot 2. Slot 0 is the root and slot 1 the name view, the
        // two whose tags the constructor clears.
        sViewsWithIds.put(R.id.icon, 2);
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public long mDirtyFlags = -1L;

    public CountryListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 3 covers slots 0 to 2, which the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CountryListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[2]
        );
        // This runs after super() because countryName is assigned only by the superclass
        // constructor.
        this.countryName.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replacing the mask with 2 marks a full refresh; it still falls within the 0x3 test
            // in executeBindings.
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
        // Only id 4 is accepted, matching the id setItem reports through notifyPropertyChanged.
        // Other ids return false, and a non-CountryListItem value for id 4 throws
        // ClassCastException.
        if (4 == variableId) {
            setItem((com.ralriren.country.CountryListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.ralriren.country.CountryListItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // The OR keeps any pending 0x2, so a full refresh is not downgraded to an item-only
            // one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable local fields are tracked.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the same lock lets a setItem that lands during this pass mark 0x1
            // anew and trigger another pass.
            mDirtyFlags = 0;
        }
        com.ralriren.country.CountryListItem item = mItem;
        java.lang.String itemCt_name = null;

        // With mask 0x3, a pass after invalidateAll (0x2) or after setItem (0x1) refreshes the
        // name either way; a null item passes null text to the adapter.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.ct_name
                    itemCt_name = item.getCt_name();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryName, itemCt_name);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
