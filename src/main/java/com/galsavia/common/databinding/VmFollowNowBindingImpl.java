/*
 * Binds a FollowNowVM cell to an EditText, a follow Button and a ProgressBar inside a
 * ConstraintLayout. It sets the text, the button's enabled state and click listener, and a
 * processing state that swaps the button for the progress bar. The cell is watched in slot 0, and
 * onChangeCell maps each property notification to its own bit so executeBindings touches only the
 * views that depend on it. The bits are 0x1 for the whole cell, 0x2 for property id 12, 0x4 for
 * property id 2, 0x8 for property id 8 and 0x10 for a full invalidation. Each view group is
 * guarded by a mask of 0x1, 0x10 and its own bit.
 */
package com.galsavia.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavia.common.cells.FollowNowVM;

public class VmFollowNowBindingImpl extends VmFollowNowBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    private OnClickListenerImpl mCellOnClickButtonAndroidViewViewOnClickListener;

    public VmFollowNowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // All four views, indexes 0 to 3, are found by mapBindings; sViewsWithIds is null, so none
        // is located by its id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VmFollowNowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root ConstraintLayout, [1] the EditText, [2] followButton and [3]
        // progressBar; the 1 is the single observable slot, used for the cell.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            );
        this.constraintLayout.setTag(null);
        this.editText.setTag(null);
        this.followButton.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Starts with 0x10 so the first pass binds every view; with a null cell the text is null,
        // the button is disabled, visible and without a listener, and the progress bar is
        // invisible.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in every mask executeBindings tests, so one assignment covers them
                // all.
                mDirtyFlags = 0x10L;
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
        // Only variable id 4, the cell, is accepted; other ids return false.
        if (4 == variableId) {
            setCell((FollowNowVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCell(@Nullable com.galsavia.common.cells.FollowNowVM Cell) {
        // Moves the slot-0 listener to the new cell before storing it, then marks 0x1 so every
        // cell-derived view is refreshed.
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
                return onChangeCell((com.galsavia.common.cells.FollowNowVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCell(FollowNowVM Cell, int fieldId) {
        // fieldId 0 (all properties) acts like a new cell; ids 12, 2 and 8 each get a separate bit
        // so only the matching view is updated. Unknown ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Bits are copied and cleared under the lock, so a notification during the pass sets a
            // bit for the next one.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // cell.processing
        boolean cellProcessing = false;
        // cell
        FollowNowVM cell = mCell;
        // cell != null
        boolean cellJavaLangObjectNull = false;
        // cell.text
        java.lang.String cellText = null;
        // cell.buttonEnabled
        boolean cellButtonEnabled = false;
        // cell.processing ? View.INVISIBLE : View.VISIBLE
        int cellProcessingViewINVISIBLEViewVISIBLE = 0;
        // cell.processing ? View.VISIBLE : View.INVISIBLE
        int cellProcessingViewVISIBLEViewINVISIBLE = 0;
        OnClickListenerImpl cellOnClickButtonAndroidViewViewOnClickListener = null;

        // 0x1f is the union of all input bits, so this outer test passes whenever anything is
        // pending.
        if ((dirtyFlags & 0x1fL) != 0) {


            // The listener depends only on the cell reference, so it is rebuilt only for 0x1 or
            // 0x10.
            if ((dirtyFlags & 0x11L) != 0) {



                    // read cell != null
                    cellJavaLangObjectNull = (cell) != (null);
                if (cellJavaLangObjectNull) {






                    // Created once and reused; setValue re-points it at the current cell.
                    if (mCellOnClickButtonAndroidViewViewOnClickListener == null) {
                        mCellOnClickButtonAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    cellOnClickButtonAndroidViewViewOnClickListener = mCellOnClickButtonAndroidViewViewOnClickListener.setValue(cell);
                }
            }

            // Each branch repeats the null check because any one of them may be the only one to
            // run; for example, a property 2 notification gives 0x4, which matches only 0x15.
            if((dirtyFlags & 0x15L) != 0) {



                    // read cell != null
                    cellJavaLangObjectNull = (cell) != (null);
                if (cellJavaLangObjectNull) {










                    cellButtonEnabled = cell.isButtonEnabled();
                }
            }

            // Mask 0x13 selects the text: a new cell, property 12 or a full invalidation.
            if((dirtyFlags & 0x13L) != 0) {



                    // read cell != null
                    cellJavaLangObjectNull = (cell) != (null);
                if (cellJavaLangObjectNull) {










                    cellText = cell.getText();
                }
            }

            // Example: a property 8 notification gives dirtyFlags 0x8, which matches only 0x19;
            // with processing true the button becomes INVISIBLE and the bar VISIBLE, while text,
            // enabled state and listener are left untouched.
            if((dirtyFlags & 0x19L) != 0) {



                    // read cell != null
                    cellJavaLangObjectNull = (cell) != (null);
                if (cellJavaLangObjectNull) {
                    cellProcessing = cell.isProcessing();
                }

                        // The 0x20 to 0x100 bits only record the branch on the local copy; nothing
                        // after this reads them.
                        if(cellProcessing) {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                        }


                // read cell.processing ? View.INVISIBLE : View.VISIBLE
                cellProcessingViewINVISIBLEViewVISIBLE = ((cellProcessing) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read cell.processing ? View.VISIBLE : View.INVISIBLE
                cellProcessingViewVISIBLEViewINVISIBLE = ((cellProcessing) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, cellText);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.followButton.setEnabled(cellButtonEnabled);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // A null cell sets a null listener, removing any listener left from an earlier cell.
            this.followButton.setOnClickListener(cellOnClickButtonAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The two visibilities are always opposite, so exactly one of the button and the
            // progress bar is visible at a time.
            this.followButton.setVisibility(cellProcessingViewINVISIBLEViewVISIBLE);
            this.progressBar.setVisibility(cellProcessingViewVISIBLEViewINVISIBLE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private FollowNowVM value;
        public OnClickListenerImpl setValue(FollowNowVM value) {
            this.value = value;
            // Returns null for a null cell, so the button gets no listener instead of one without
            // a target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the cell's onClickButton.
            this.value.onClickButton(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
