/*
 * Keeps a SwitchVM and the vm_switch views in step both ways: the cell's title fills the text
 * view, amIOn sets the switch's checked state, and toggling the switch writes back through
 * setAmIOn. setCell, onFieldChange and invalidateAll each OR a bit into mDirtyFlags under the
 * object's lock and request a rebind. executeBindings then swaps the flags out and updates only
 * the views whose masks match. The constructor calls invalidateAll, so the first pass also
 * attaches the inverse listener.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class VmSwitchBindingImpl extends VmSwitchBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public VmSwitchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root for 3 bound views and returns them in an array, which the private
    // constructor casts by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private VmSwitchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed local fields, and slot 0 is the one setCell registers the
    // cell in.
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.appcompat.widget.SwitchCompat) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    // The tags were needed only to locate these views during mapBindings, so they are cleared once
    // the fields are set.
    this.constraintLayout.setTag(null);
    this.switchView.setTag(null);
    this.textView.setTag(null);
    // Stores this binding on the root view so a later bind(view) call returns the same instance.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Flag 2 (0x4) alone forces a full pass, because each mask in executeBindings (0x5, 0x7,
        // 0x4) contains that bit.
        mDirtyFlags = 4L;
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
      // 4: id of the Cell variable
      if (4 == variableId) {
          // A variable that is not a SwitchVM makes this cast throw ClassCastException instead of
          // returning false.
          setCell((com.galsavia.common.cells.SwitchVM) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setCell(@Nullable com.galsavia.common.cells.SwitchVM Cell) {
    // Slot 0 is re-pointed at the new cell, so change callbacks from the previously set cell no
    // longer reach onFieldChange.
    updateRegistration(0, Cell);
    this.mCell = Cell;
    synchronized(this) {
        // Flag 0 (0x1) lies in both the 0x5 and 0x7 masks, so title and amIOn are both reread.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0 exists, and any other id returns false so no rebind is scheduled.
    switch (localFieldId) {
        case 0 :
            return onChangeCell((com.galsavia.common.cells.SwitchVM) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCell(com.galsavia.common.cells.SwitchVM Cell, int fieldId) {
      // 0: all properties
      if (fieldId == 0) {
          synchronized(this) {
                  mDirtyFlags |= 0x1L;
          }
          return true;
      }
      // 1: amIOn
      else if (fieldId == 1) {
          synchronized(this) {
                  // Flag 1 (0x2) matches only the 0x7 mask: with dirtyFlags 0x2, 0x2 & 0x5 is 0,
                  // so the switch is refreshed but the title is not reread.
                  mDirtyFlags |= 0x2L;
          }
          return true;
      }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and clearing the flags under the lock means a change that arrives during this pass
    // sets fresh bits and leads to another rebind instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String cellTitle = null;
    com.galsavia.common.cells.SwitchVM cell = mCell;
    boolean cellAmIOn = false;

    if ((dirtyFlags & 0x5L) != 0) {

            // With a null cell the title stays null and the switch is set to unchecked.
            if (cell != null) {
                // read Cell.title
                cellTitle = cell.getTitle();
            }
    }
    if ((dirtyFlags & 0x7L) != 0) {

            if (cell != null) {
                // read Cell.amIOn
                cellAmIOn = cell.getAmIOn();
            }
    }
    if ((dirtyFlags & 0x7L) != 0) {

        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchView, cellAmIOn);
    }
    // The listener is attached only on full invalidation; it reads mCell at each change, so a new
    // cell needs no reattachment.
    if ((dirtyFlags & 0x4L) != 0) {

        androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchView, (android.widget.CompoundButton.OnCheckedChangeListener)null, (androidx.databinding.InverseBindingListener)switchViewandroidCheckedAttrChanged);
    }
    if ((dirtyFlags & 0x5L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, cellTitle);
    }
  }
  /**
   * Copies the switch's checked state into whichever cell is current when it fires; with no cell
   * the toggle is dropped.
   */
  private InverseBindingListener switchViewandroidCheckedAttrChanged = new InverseBindingListener() {
      @Override
      public void onChange() {
          // Inverse of Cell.amIOn
          //         is Cell.setAmIOn((boolean) switchView.isChecked())
          boolean isCheckedJavaLangBoolean = switchView.isChecked();
          // Cell
          com.galsavia.common.cells.SwitchVM cell = mCell;
          // Cell != null
          boolean cellJavaLangObjectNull = (cell) != (null);




          if (cellJavaLangObjectNull) {




              cell.setAmIOn(((isCheckedJavaLangBoolean) ? (true) : (false)));
          }
      }
  };
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): Cell
      flag 1 (0x2L): Cell.amIOn
      flag 2 (0x4L): null
    flag mapping end*/
}
