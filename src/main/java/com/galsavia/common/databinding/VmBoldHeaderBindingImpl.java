/*
 * Writes the cell's title into the header's single text view. setCell registers the cell for
 * change notifications, sets dirty bit 0x1 and requests a rebind. invalidateAll sets bit 0x2.
 * executeBindings snapshots and clears the bits, then rewrites the title when either bit is set. A
 * notification that every property changed is handled like a new cell.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class VmBoldHeaderBindingImpl extends VmBoldHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is matched by id alone. Both views are located through binding tags.
        sViewsWithIds = null;

    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    private long mDirtyFlags = -1L;

    public VmBoldHeaderBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root container at 0 and the title text view at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private VmBoldHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.constraintLayout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone passes the 0x3 check, so a full invalidation always rewrites the
                // title.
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
        // Only variable id 4 is accepted. Any other id returns false and changes nothing.
        if (4 == variableId) {
            setCell((com.galsavia.common.cells.BoldHeaderVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCell(@Nullable com.galsavia.common.cells.BoldHeaderVM Cell) {
        // Moves the change listener to the new cell in slot 0, so its notifications reach
        // onFieldChange.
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
                return onChangeCell((com.galsavia.common.cells.BoldHeaderVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCell(com.galsavia.common.cells.BoldHeaderVM Cell, int fieldId) {
        // Only the all-properties notification, field id 0, marks the title dirty. A change to any
        // single property returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so a change arriving mid-pass is kept for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galsavia.common.cells.BoldHeaderVM cell = mCell;
        java.lang.String cellTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                    // read cell != null
                    boolean cellJavaLangObjectNull = false;
                    // read cell.getTitle()
                    java.lang.String cellGetTitle = null;

                    // A null cell leaves cellTitle null, and that null is what the text adapter
                    // receives.
                    cellJavaLangObjectNull = (cell) != (null);
                    if (cellJavaLangObjectNull) {


                        cellGetTitle = cell.getTitle();
            }


            cellTitle = cellGetTitle;
        }
        if ((dirtyFlags & 0x3L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, cellTitle);
        }
    }
}
