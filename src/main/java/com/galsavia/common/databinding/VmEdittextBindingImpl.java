/*
 * Binds one EditTextVM cell to a ConstraintLayout that holds a single EditText, pushing the cell's
 * hint, max length, IME options, text and a sub-item or main-item left/start padding into the
 * views. setCell watches the cell in observation slot 0, so the cell's property notifications
 * arrive through onFieldChange and onChangeCell as bits in mDirtyFlags. setCell and invalidateAll
 * also set bits and request a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views whose mask matched. Bit 0x1 stands for the whole cell, 0x2 for
 * property id 12 and 0x4 for a full invalidation.
 */
package com.galsavia.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavia.common.R;
import com.galsavia.common.cells.EditTextVM;

public class VmEdittextBindingImpl extends VmEdittextBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public VmEdittextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings looks for two bound views, indexes 0 and 1, in the root's view tree;
        // sIncludes and sViewsWithIds are both null, so neither view is located by its id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private VmEdittextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, and only slot 0, the cell, uses it; bindings[0]
        // is the root ConstraintLayout and bindings[1] the EditText.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[1]
            );
        // The tags mapBindings read are cleared once the views are found, and setRootTag records
        // this binding on the root so it can be looked up from the view.
        this.constraintLayout.setTag(null);
        this.editText.setTag(null);
        setRootTag(root);
        // Starts with bit 0x4 so the first executeBindings applies every expression even before a
        // cell is set; with a null cell the views get a null hint and text, max length 0, IME
        // options 0 and the main-item padding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough because 0x4 lies inside both masks executeBindings
                // tests, 0x7 and 0x5.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending, including one set by a notification after the last
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the variable id of cell; any other id returns false so the caller learns the
        // variable does not belong to this layout.
        if (4 == variableId) {
            setCell((com.galsavia.common.cells.EditTextVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCell(@Nullable com.galsavia.common.cells.EditTextVM Cell) {
        // Moves the slot-0 listener onto the new cell, dropping any earlier cell, before the field
        // is stored and bit 0x1 marks every cell-derived view dirty.
        updateRegistration(0, Cell);
        this.mCell = Cell;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces variable id 4 to this binding's own listeners, then schedules executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCell((com.galsavia.common.cells.EditTextVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCell(EditTextVM Cell, int fieldId) {
        // fieldId 0 means all properties changed, so it is treated like a new cell with bit 0x1;
        // fieldId 12 sets only 0x2, which executeBindings uses just to refresh the text. Any other
        // id returns false and triggers no rebind.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a notification arriving while views are
            // updated sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // cell
        EditTextVM cell = mCell;
        // cell.editorInfo
        int cellEditorInfo = 0;
        // cell.maxLength
        int cellMaxLength = 0;
        // cell != null
        boolean cellJavaLangObjectNull = false;
        // cell.hint
        java.lang.String cellHint = null;
        // cell.text
        java.lang.String cellText = null;
        // cell.isSubItem()
        boolean cellIsSubItem = false;
        // cell.isSubItem() ? @dimen/padding_sub_item_recyclerview : @dimen/padding_main_item_recyclerview
        float cellIsSubItemPaddingSubItemRecyclerviewPaddingMainItemRecyclerview = 0f;

        // Example: after a property 12 notification dirtyFlags is 0x2, which passes the 0x7 test
        // but not 0x5, so hint, IME options, max length and padding are skipped and only the text
        // is read and set.
        if ((dirtyFlags & 0x7L) != 0) {


            cellJavaLangObjectNull = (cell) != (null);
            if ((dirtyFlags & 0x5L) != 0) {
                // With a null cell the locals keep their defaults, so isSubItem stays false and
                // the main-item padding is chosen.
                if (cellJavaLangObjectNull) {




                    cellHint = cell.getHint();
                    cellEditorInfo = cell.getEditorInfo();
                    cellIsSubItem = cell.isSubItem();
                    cellMaxLength = cell.getMaxLength();
                }

                // The 0x8 and 0x10 bits only record which branch was taken on the local copy;
                // nothing below reads them.
                if(cellIsSubItem) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }


                // read cell.isSubItem() ? @dimen/padding_sub_item_recyclerview : @dimen/padding_main_item_recyclerview
                cellIsSubItemPaddingSubItemRecyclerviewPaddingMainItemRecyclerview = ((cellIsSubItem) ? (constraintLayout.getResources().getDimension(R.dimen.padding_sub_item_recyclerview)) : (constraintLayout.getResources().getDimension(R.dimen.padding_main_item_recyclerview)));
            }
        }
        // cellJavaLangObjectNull was set in the block above under the same 0x7 test, so a null
        // cell yields null text here.
        if ((dirtyFlags & 0x7L) != 0) {



            // read cell != null ? cell.text : null
            cellText = ((cellJavaLangObjectNull) ? (cell.getText()) : (null));
        }
        if ((dirtyFlags & 0x5L) != 0) {

                androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.constraintLayout, cellIsSubItemPaddingSubItemRecyclerviewPaddingMainItemRecyclerview);
                androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.constraintLayout, cellIsSubItemPaddingSubItemRecyclerviewPaddingMainItemRecyclerview);
                this.editText.setHint(cellHint);
                androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.editText, cellMaxLength);
            if (getBuildSdkInt() >= 3) {
                    this.editText.setImeOptions(cellEditorInfo);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, cellText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
