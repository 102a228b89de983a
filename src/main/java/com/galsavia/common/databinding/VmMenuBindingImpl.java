/*
 * Binds a MenuVM to a menu row: title into textView, drawable into imageView, and switchStatus
 * into switchView's visibility and checked state. The cell is observed in slot 0; a change with
 * field id 0 sets bit 0x1, one with field id 11 sets 0x2, and invalidateAll sets 0x4.
 * executeBindings re-reads title and drawable only for 0x1 or 0x4, but re-reads switchStatus for
 * any of the three bits, so a switch-only change leaves text and image alone. A null switchStatus
 * hides the switch and unchecks it.
 */
package com.galsavia.common.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galsavia.common.cells.MenuVM;

public class VmMenuBindingImpl extends VmMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id map is needed: all four views, root included, are found through their binding
        // tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public VmMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VmMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 3 are passed in the parent constructor's order (imageView, switchView,
        // textView), not slot order.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (SwitchCompat) bindings[3]
            , (TextView) bindings[2]
            );
        this.imageView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switchView.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; executeBindings treats it like 0x1 for text and
                // image and like any bit for the switch.
                mDirtyFlags = 0x4L;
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
            setCell((MenuVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCell(@Nullable MenuVM Cell) {
        // Moves observation in slot 0 to the new cell, so its later changes reach onChangeCell.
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
                return onChangeCell((MenuVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCell(MenuVM Cell, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field id 11 sets 0x2, which the flag mapping labels cell.switchStatus; since 0x2 is
            // outside mask 0x5, only the switch is rebound.
            case 11: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults apply when there is no cell: null title and drawable, null switchStatus, so the
        // switch ends up hidden and unchecked.
        Boolean cellSwitchStatus = null;
        String cellTitle = null;
        MenuVM cell = mCell;
        Drawable cellDrawable = null;
        boolean cellSwitchStatusBoolean = false;
        boolean noControl = false;
        int cellSwitchStatusViewGONEViewVISIBLE = 0;
        boolean noControlCellSwitchStatusBoolean = false;

        if ((dirtyFlags & 0x7L) != 0) {

                // Title and drawable are read only for bit 0x1 or 0x4, the same mask that later
                // guards writing them.
                if ((dirtyFlags & 0x5L) != 0) {

                        if (cell != null) {
                            // read cell.title
                            cellTitle = cell.getTitle();
                            // read cell.drawable
                            cellDrawable = cell.getDrawable();
                        }
                }

                // switchStatus is read under any of the three bits, because a 0x2 change must
                // refresh the switch.
                if (cell != null) {
                    // read cell.switchStatus
                    cellSwitchStatus = cell.getSwitchStatus();
                }


                // read null == cell.switchStatus
                noControl = (null) == (cellSwitchStatus);
                // Marks local bits for the chosen branch; only 0x8 is tested later, to decide
                // whether to unbox switchStatus.
                if ((dirtyFlags & 0x7L) != 0) {
                    if (noControl) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                }


                // read (null == cell.switchStatus) ? View.GONE : View.VISIBLE
                cellSwitchStatusViewGONEViewVISIBLE = ((noControl) ? (View.GONE) : (View.VISIBLE));
        }
        // flag 0x8 is only set when the switch status is present
        if ((dirtyFlags & 0x8L) != 0) {

                // The null check repeats the noControl test, since 0x8 is set only when
                // switchStatus is non-null.
                if (cellSwitchStatus != null) {
                    // read cell.switchStatus.booleanValue()
                    cellSwitchStatusBoolean = cellSwitchStatus.booleanValue();
                }
        }

        if ((dirtyFlags & 0x7L) != 0) {

                // read (null == cell.switchStatus) ? false : cell.switchStatus.booleanValue()
                noControlCellSwitchStatusBoolean = ((noControl) ? (false) : (cellSwitchStatusBoolean));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // Runs only for 0x1 or 0x4; a 0x2-only pass keeps the current image and title.
            ImageViewBindingAdapter.setImageDrawable(this.imageView, cellDrawable);
            TextViewBindingAdapter.setText(this.textView, cellTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: after onChangeCell with field id 11, dirtyFlags is 0x2, so only these two
            // lines run.
            this.switchView.setVisibility(cellSwitchStatusViewGONEViewVISIBLE);
            CompoundButtonBindingAdapter.setChecked(this.switchView, noControlCellSwitchStatusBoolean);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cell
        flag 1 (0x2L): cell.switchStatus
        flag 2 (0x4L): null
    flag mapping end*/
}
