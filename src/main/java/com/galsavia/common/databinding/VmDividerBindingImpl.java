/*
 * Connects a DividerVM to the divider layout without writing anything to the views. The cell is
 * only stored, and executeBindings merely clears the pending flags. The constructor still maps
 * both views and schedules a first pass, so hasPendingBindings turns false after that pass runs.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;

public class VmDividerBindingImpl extends VmDividerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The separator has an id but no expression, so it is mapped by id into slot 1, and no
        // binding pass touches it.
        sViewsWithIds.put(R.id.separator, 1);
    }
    private long mDirtyFlags = -1L;

    public VmDividerBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root container at 0 and the separator at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private VmDividerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[1]
            );
        this.constraintLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and requests a rebind, so pending bindings are reported until the first
        // pass clears them.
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
        // Id 4 is the only variable accepted here. Other ids return false.
        if (4 == variableId) {
            setCell((com.galsavia.common.cells.DividerVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCell(@Nullable com.galsavia.common.cells.DividerVM Cell) {
        // Only stores the reference. It registers no listener and sets no dirty bit, and since
        // executeBindings binds nothing, views do not depend on the cell.
        this.mCell = Cell;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCell((com.galsavia.common.cells.DividerVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCell(com.galsavia.common.cells.DividerVM Cell, int fieldId) {
        // Reached only for an observed cell. setCell never registers one, so this path sets bit
        // 0x1 only when registration happens elsewhere.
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
        // nothing is bound; only the pending flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
