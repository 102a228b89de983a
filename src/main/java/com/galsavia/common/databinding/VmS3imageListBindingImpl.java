/*
 * Backs VmS3imageListBinding for the vm_s3image_list layout by locating the root constraint layout
 * and the recycler view. setCell only stores the cell: it registers no observer, sets no dirty bit
 * and requests no rebind. executeBindings writes nothing to the views, so nothing in this class
 * fills the recycler view. The dirty bits still record invalidation (0x2) and a whole-cell change
 * (0x1), and hasPendingBindings reports them until a bind pass clears them.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;

public class VmS3imageListBindingImpl extends VmS3imageListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The recycler view has no binding expression, so it is found by id in slot 1; the root
        // sits in slot 0.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }
    private long mDirtyFlags = -1L;

    public VmS3imageListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the number of view slots, the root and the recycler view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private VmS3imageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.constraintLayout.setTag(null);
        setRootTag(root);
        // Sets 0x2 and schedules a pass, which only clears the flags.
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
        // 4 is the cell variable id; other ids are rejected with false.
        if (4 == variableId) {
            setCell((com.galsavia.common.cells.S3ImageListVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCell(@Nullable com.galsavia.common.cells.S3ImageListVM Cell) {
        // Unlike the other cell bindings, there is no registration here, so property changes in
        // this cell never mark this binding dirty.
        this.mCell = Cell;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCell((com.galsavia.common.cells.S3ImageListVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCell(com.galsavia.common.cells.S3ImageListVM Cell, int fieldId) {
        // Reached only if local field 0 has been registered, which setCell does not do.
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
        // nothing is bound from the cell; only the pending flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
