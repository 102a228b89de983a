/*
 * Connects a ProfileHeaderVM to the four header buttons, giving each an OnClickListener that
 * forwards the click to the cell's matching onClickButtonN method. Pending work lives in
 * mDirtyFlags, a bit set guarded by synchronized(this): 0x1 marks a cell change and 0x2 a full
 * invalidation. setCell and onChangeCell set bits and a rebind is requested; executeBindings later
 * snapshots and clears the bits and reapplies the listeners when either is set. The cover photo,
 * profile photo and wrapper are only located, never written to here.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;

public class VmProfileHeaderBindingImpl extends VmProfileHeaderBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Holds only the views that have no binding expression and are found by resource id: cover
        // photo in slot 5, wrapper in slot 6, profile photo in slot 7. The root (slot 0) and the
        // buttons (slots 1 to 4) are found by their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coverPhoto, 5);
        sViewsWithIds.put(R.id.profilePhotoWrapper, 6);
        sViewsWithIds.put(R.id.profilePhoto, 7);
    }
    /**
     * Each listener field is created on the first bind with a non-null cell and then reused, so
     * later binds only swap the cell it points at.
     */
    @Nullable
    private OnClickListenerImpl mCellOnClickButton3AndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mCellOnClickButton4AndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mCellOnClickButton2AndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl3 mCellOnClickButton1AndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public VmProfileHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the number of view slots (0 to 7) that mapBindings fills from the inflated
        // tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VmProfileHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 is the cell, the only observable this binding registers, at local field
        // id 0. Each cast takes the slot chosen when the views were mapped.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.galsavia.common.feature.S3ImageView) bindings[5]
            , (com.galsavia.common.feature.S3ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            );
        // These views carried tags only so mapBindings could find them, and the tags are reset to
        // null once the views are captured.
        this.button1.setTag(null);
        this.button2.setTag(null);
        this.button3.setTag(null);
        this.button4.setTag(null);
        this.constraintLayout.setTag(null);
        // Stores this binding on the root so that binding the same view again returns this
        // instance.
        setRootTag(root);
        // Guarantees the first bind pass runs with 0x2 set. If setCell is never called, that pass
        // still clears all four button listeners to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it inline, so several changes in a row
        // collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the interval between setCell and the scheduled bind
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the id of the cell variable; any other id leaves the binding untouched and returns
        // false.
        if (4 == variableId) {
            setCell((com.galsavia.common.cells.ProfileHeaderVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCell(@Nullable com.galsavia.common.cells.ProfileHeaderVM Cell) {
        // Moves the observer at local field 0 from the old cell to the new one, so the new cell's
        // property changes reach onFieldChange. A null cell just drops the old registration.
        updateRegistration(0, Cell);
        this.mCell = Cell;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its cell variable (id 4) changed.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cell at local field 0 is the only registered observable, so any other id
                // reports no change.
                return onChangeCell((com.galsavia.common.cells.ProfileHeaderVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCell(com.galsavia.common.cells.ProfileHeaderVM Cell, int fieldId) {
        // Field id 0 means all of the cell's properties changed, which marks the cell bit;
        // returning true makes the base class request a rebind. No single cell property is bound
        // here, so any other id returns false.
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
        synchronized(this) {
            // Copies and clears the flags under the lock, so a bit set by another thread while
            // this pass runs survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galsavia.common.cells.ProfileHeaderVM cell = mCell;
        android.view.View.OnClickListener cellOnClickButton3AndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener cellOnClickButton4AndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener cellOnClickButton2AndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener cellOnClickButton1AndroidViewViewOnClickListener = null;

        // 0x3 covers both bits, so either a new cell (0x1) or an invalidation (0x2) reapplies the
        // listeners. For example, after the constructor only 0x2 is set, and 0x2 & 0x3 is 2, which
        // is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null cell the four locals stay null and the block below removes every
                // button's click listener.
                if (cell != null) {
                    // read cell::onClickButton3(button3)
                    cellOnClickButton3AndroidViewViewOnClickListener = (((mCellOnClickButton3AndroidViewViewOnClickListener == null) ? (mCellOnClickButton3AndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCellOnClickButton3AndroidViewViewOnClickListener).setValue(cell));
                    // read cell::onClickButton4(button4)
                    cellOnClickButton4AndroidViewViewOnClickListener = (((mCellOnClickButton4AndroidViewViewOnClickListener == null) ? (mCellOnClickButton4AndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mCellOnClickButton4AndroidViewViewOnClickListener).setValue(cell));
                    // read cell::onClickButton2(button2)
                    cellOnClickButton2AndroidViewViewOnClickListener = (((mCellOnClickButton2AndroidViewViewOnClickListener == null) ? (mCellOnClickButton2AndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mCellOnClickButton2AndroidViewViewOnClickListener).setValue(cell));
                    // read cell::onClickButton1(button1)
                    cellOnClickButton1AndroidViewViewOnClickListener = (((mCellOnClickButton1AndroidViewViewOnClickListener == null) ? (mCellOnClickButton1AndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mCellOnClickButton1AndroidViewViewOnClickListener).setValue(cell));
                }
        }
        // Uses the same mask as the block above, so the listeners are written exactly when they
        // were recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            this.button1.setOnClickListener(cellOnClickButton1AndroidViewViewOnClickListener);
            this.button2.setOnClickListener(cellOnClickButton2AndroidViewViewOnClickListener);
            this.button3.setOnClickListener(cellOnClickButton3AndroidViewViewOnClickListener);
            this.button4.setOnClickListener(cellOnClickButton4AndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The cell that receives the click; it is stored by setValue on every bind with a non-null
         * cell.
         */
        private com.galsavia.common.cells.ProfileHeaderVM value;
        /**
         * Returns null for a null cell so no listener is attached, and otherwise returns this same
         * instance now pointing at the new cell.
         */
        public OnClickListenerImpl setValue(com.galsavia.common.cells.ProfileHeaderVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // This first listener class serves button3; the numbered classes map as Impl1 to
            // button4, Impl2 to button2 and Impl3 to button1.
            this.value.onClickButton3(arg0); 
        }
    }
    /**
     * Attached to button4 and forwards to onClickButton4.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.galsavia.common.cells.ProfileHeaderVM value;
        public OnClickListenerImpl1 setValue(com.galsavia.common.cells.ProfileHeaderVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickButton4(arg0); 
        }
    }
    /**
     * Attached to button2 and forwards to onClickButton2.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.galsavia.common.cells.ProfileHeaderVM value;
        public OnClickListenerImpl2 setValue(com.galsavia.common.cells.ProfileHeaderVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickButton2(arg0); 
        }
    }
    /**
     * Attached to button1 and forwards to onClickButton1.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.galsavia.common.cells.ProfileHeaderVM value;
        public OnClickListenerImpl3 setValue(com.galsavia.common.cells.ProfileHeaderVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickButton1(arg0); 
        }
    }
}
