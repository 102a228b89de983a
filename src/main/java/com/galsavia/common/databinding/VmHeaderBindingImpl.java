/*
 * Writes a HeaderVM's title into the tvHeader view. setCell observes the cell and sets bit 0x1,
 * and notifications from the cell set that bit again. invalidateAll sets bit 0x2 instead.
 * executeBindings takes and clears those bits, then rereads the title whenever either is set.
 * Every method here guards mDirtyFlags with the instance lock, because notifications and binding
 * passes may come from different threads.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galsavia.common.cells.HeaderVM;

public class VmHeaderBindingImpl extends VmHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public VmHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped by tag: slot 0 becomes the root ConstraintLayout and slot 1 the
        // tvHeader TextView, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private VmHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            );
        // Clearing these tags and tagging the root with this binding lets a later bind call reuse
        // the binding instead of mapping again.
        this.constraintLayout.setTag(null);
        this.tvHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2 alone; that bit is inside the 0x3 mask, so the
                // next pass sets the title even when no cell bit is pending.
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
        // Any id other than 4 returns false and leaves the cell untouched, telling the caller the
        // variable is not part of this layout.
        boolean variableSet = true;
        // 4 is the binding id of "cell"
        if (4 == variableId) {
            setCell((HeaderVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCell(@Nullable HeaderVM Cell) {
        // Slot 0 is where notifications from the new cell are routed; onFieldChange dispatches
        // localFieldId 0 to onChangeCell.
        updateRegistration(0, Cell);
        this.mCell = Cell;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCell((HeaderVM) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets the cell bit and returns true; any other id returns false and changes no
     * flag.
     */
    private boolean onChangeCell(HeaderVM Cell, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock means a notification arriving mid-pass sets
        // a new bit and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeaderVM cell = mCell;
        String cellTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With no cell, cellTitle stays null and the header text is set to null instead of
                // keeping the old title.
                if (cell != null) {
                    // read cell.title
                    cellTitle = cell.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvHeader, cellTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cell
        flag 1 (0x2L): null
    flag mapping end*/
}
