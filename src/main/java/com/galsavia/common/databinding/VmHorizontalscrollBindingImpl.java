/*
 * Binds the horizontal-scroll layout without writing any data into its views. setCell only stores
 * the HorizontalScrollVM, and executeBindings just clears the dirty flags. The two child views are
 * located through sViewsWithIds, which maps the recycler and indicator ids to binding slots. The
 * root is held in a private field so its tag can be cleared. The dirty-flag and change-callback
 * members mirror the other cell bindings, but no view update here reads the flags.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.HorizontalScrollVM;
import com.galsavia.common.feature.AutoScrollRecyclerView;

import me.relex.circleindicator.CircleIndicator2;

public class VmHorizontalscrollBindingImpl extends VmHorizontalscrollBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers must match the constructor casts: slot 1 is the AutoScrollRecyclerView and
        // slot 2 the CircleIndicator2, with the root in slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.circleIndicator, 2);
    }
    /**
     * The root ConstraintLayout has no public field, so it is kept here for clearing its tag.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public VmHorizontalscrollBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots cover the root plus the two id-mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VmHorizontalscrollBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (CircleIndicator2) bindings[2]
            , (AutoScrollRecyclerView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        // 4 is the binding id of "cell"
        if (4 == variableId) {
            setCell((HorizontalScrollVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCell(@Nullable HorizontalScrollVM Cell) {
        // Only stores the cell. There is no slot registration, no dirty bit and no rebind request,
        // so setting a cell leaves the views as they are.
        this.mCell = Cell;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCell((HorizontalScrollVM) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets the cell bit and returns true; other ids return false.
     */
    private boolean onChangeCell(HorizontalScrollVM Cell, int fieldId) {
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
        // No view here takes an expression value, so a pass only resets the flags, which makes
        // hasPendingBindings false until the next invalidateAll or flag change.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cell
        flag 1 (0x2L): null
    flag mapping end*/
}
