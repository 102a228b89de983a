/*
 * Binds a RadioTextVM to a radio row: its text and enabled state set the label's text and color,
 * its sub-item flag sets the root's left and start padding, and its selected flag checks the radio
 * button. mDirtyFlags records what changed: 0x1 the whole cell, 0x2 the cell property with id 9,
 * 0x4 the one with id 6, and 0x8 a full invalidation. setCell and onChangeCell set these bits;
 * executeBindings snapshots and clears them and updates only the views whose mask overlaps the
 * snapshot. The separator view is located but nothing is bound to it.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;

public class VmRadioTextBindingImpl extends VmRadioTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The separator has no binding expression, so it is found by id in slot 3; slots 0 to 2
        // are found by tag.
        sViewsWithIds.put(R.id.view_cell_separator, 3);
    }
    /**
     * Every bit is set at first, so pending work is reported before the constructor's
     * invalidateAll sets 0x8.
     */
    private long mDirtyFlags = -1L;

    public VmRadioTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of view slots, 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VmRadioTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            );
        // Clears the lookup tags left on the bound views once they are captured.
        this.constraintLayout.setTag(null);
        this.radioButton.setTag(null);
        this.textViewTopLeft.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every mask that executeBindings tests, so an invalidation
                // refreshes the text, padding, checked state and color.
                mDirtyFlags = 0x8L;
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
        // 4 is the cell variable id, the same id setCell reports through notifyPropertyChanged.
        if (4 == variableId) {
            setCell((com.galsavia.common.cells.RadioTextVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCell(@Nullable com.galsavia.common.cells.RadioTextVM Cell) {
        // Moves the property observer from the old cell to the new one; a null cell only
        // unregisters the old one.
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
                return onChangeCell((com.galsavia.common.cells.RadioTextVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCell(com.galsavia.common.cells.RadioTextVM Cell, int fieldId) {
        // Id 0 means every property changed, so the whole-cell bit is set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 9) {
            // A change to property 9 sets 0x2, which only the 0xb mask checks, so only the radio
            // button's checked state is re-read.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 6) {
            // A change to property 6 sets 0x4, which only the 0xd mask checks, so only the label
            // color is recomputed.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Unrelated property ids return false, and the base class then schedules no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken under the lock so that bits set during this pass are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int cellIsEnabledTextViewTopLeftAndroidColorTitleDark = 0;
        java.lang.String cellText = null;
        float cellIsSubItemConstraintLayoutResourcesGetDimensionPaddingSubItemRecyclerview = 0;
        boolean cellIsEnabled = false;
        boolean cellIsSelected = false;
        boolean cellIsSubItem = false;
        com.galsavia.common.cells.RadioTextVM cell = mCell;

        // 0xf is the union of the four change bits; no view is touched when none of them is set.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is the cell, property 6 and invalidation. For example, a property 6 change gives
            // 0x4 & 0xd = 4, so the color is recomputed, while 0x4 & 0x9 and 0x4 & 0xb are 0, so
            // the text, padding and checked state stay as they are.
            if ((dirtyFlags & 0xdL) != 0) {
                // A null cell leaves cellIsEnabled false, so the label is colored gray.
                if (cell != null) {
                    // read cell.isEnabled
                    cellIsEnabled = cell.isEnabled();
                }
                if(cellIsEnabled) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
                // read cell.isEnabled ? @color/title_dark : @color/gray
                cellIsEnabledTextViewTopLeftAndroidColorTitleDark = getColorFromResource(textViewTopLeft, cellIsEnabled ? R.color.title_dark : R.color.gray);
            }
            // 0x9 is only the whole cell or invalidation, so the text and sub-item flag are
            // re-read only then. A null cell gives null text and the main-item padding.
            if ((dirtyFlags & 0x9L) != 0) {
                if (cell != null) {
                    // read cell.text
                    cellText = cell.getText();
                    // read cell.isSubItem
                    cellIsSubItem = cell.isSubItem();
                }
                if(cellIsSubItem) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
                // read cell.isSubItem ? @dimen/padding_sub_item_recyclerview : @dimen/padding_main_item_recyclerview
                cellIsSubItemConstraintLayoutResourcesGetDimensionPaddingSubItemRecyclerview = cellIsSubItem ? constraintLayout.getResources().getDimension(R.dimen.padding_sub_item_recyclerview) : constraintLayout.getResources().getDimension(R.dimen.padding_main_item_recyclerview);
            }
            // 0xb is the cell, property 9 or invalidation; a null cell leaves the radio button
            // unchecked.
            if ((dirtyFlags & 0xbL) != 0) {
                if (cell != null) {
                    // read cell.isSelected
                    cellIsSelected = cell.isSelected();
                }
            }
        }
        // getDimension returns a pixel float, and the same value is applied as both left and start
        // padding so the indent holds in either layout direction.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.constraintLayout, cellIsSubItemConstraintLayoutResourcesGetDimensionPaddingSubItemRecyclerview);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.constraintLayout, cellIsSubItemConstraintLayoutResourcesGetDimensionPaddingSubItemRecyclerview);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTopLeft, cellText);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButton, cellIsSelected);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The color was resolved from resources above under the same 0xd mask, so this write
            // and that computation always happen together.
            this.textViewTopLeft.setTextColor(cellIsEnabledTextViewTopLeftAndroidColorTitleDark);
        }
    }
}
