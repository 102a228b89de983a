/*
 * Binds a LoadingVM's text into editText, with dirty bits deciding when the text is rewritten.
 * setCell, or setVariable with id 4, registers the cell in observed slot 0, stores it, sets bit
 * 0x1 and requests a rebind; a change on that slot with field id 0 also sets 0x1. invalidateAll
 * sets 0x2 instead. executeBindings takes and clears the flags under the lock, then writes the
 * text if either bit was set. progressBar and separator are only mapped, never written.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galsavia.common.R;
import com.galsavia.common.cells.LoadingVM;

public class VmLoadingBindingImpl extends VmLoadingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no expression get fixed slots: progressBar 2, separator 3; slots 0
        // and 1, the root and editText, are found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.separator, 3);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public VmLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array from the view tree, and the private constructor casts
        // each slot into its typed field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VmLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed slots; setCell registers the cell in slot 0.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (ProgressBar) bindings[2]
            , (View) bindings[3]
            );
        this.editText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first bind so editText is written even if no cell is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: executeBindings tests the mask 0x3, so 0x2 alone redoes
                // every binding.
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
        // Only id 4 is accepted and routed to setCell; any other id returns false and leaves the
        // binding untouched.
        if (4 == variableId) {
            setCell((LoadingVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCell(@Nullable LoadingVM Cell) {
        // Moves observation in slot 0 to the new cell, so its later changes reach onFieldChange.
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
                return onChangeCell((LoadingVM) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the text dirty; any other id returns false and triggers no rebind.
     */
    private boolean onChangeCell(LoadingVM Cell, int fieldId) {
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
        // Copy and clear under the lock, so a change arriving while views are written sets fresh
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String cellText = null;
        LoadingVM cell = mCell;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no cell, cellText stays null and editText is given null text.
                if (cell != null) {
                    // read cell.text
                    cellText = cell.getText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.editText, cellText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cell
        flag 1 (0x2L): null
    flag mapping end*/
}
