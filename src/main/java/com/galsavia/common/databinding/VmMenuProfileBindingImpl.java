/*
 * Binds a MenuProfileVM's text into textView; imageView is mapped but never written. setCell, or
 * setVariable with id 4, registers the cell in observed slot 0, stores it, sets bit 0x1 and
 * requests a rebind, and a field id 0 change on that slot also sets 0x1. invalidateAll sets 0x2.
 * executeBindings takes and clears the flags under the lock and rewrites the text if either bit
 * was set.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galsavia.common.R;
import com.galsavia.common.cells.MenuProfileVM;

public class VmMenuProfileBindingImpl extends VmMenuProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only imageView needs an id entry, at slot 2; the root (slot 0) and textView (slot 1) are
        // found by their binding tags.
        sViewsWithIds.put(R.id.imageView, 2);
    }

    public VmMenuProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 3-slot array that the private constructor casts into the typed
        // fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VmMenuProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent constructor's parameter order (root, imageView,
        // textView), not slot order.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
            );
        this.constraintLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // Queues the first bind so textView is written even if no cell is ever set.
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
        // Only id 4 is accepted and routed to setCell; any other id returns false.
        if (4 == variableId) {
            setCell((MenuProfileVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCell(@Nullable MenuProfileVM Cell) {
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
                return onChangeCell((MenuProfileVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCell(MenuProfileVM Cell, int fieldId) {
        // Only field id 0 marks the text dirty; any other id returns false and triggers no rebind.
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
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a change during the pass sets fresh bits for the next
        // rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String cellText = null;
        MenuProfileVM cell = mCell;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no cell, cellText stays null and textView is given null text.
                if (cell != null) {
                    // read cell.text
                    cellText = cell.getText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.textView, cellText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cell
        flag 1 (0x2L): null
    flag mapping end*/
}
