/*
 * Fills the vm_text_detail text view with a TextDetailVM's textDetail string, one way only.
 * setCell and a whole-object change notification set flag 0, and invalidateAll sets flag 1.
 * executeBindings swaps out the flags under the lock and rewrites the text when either bit is set.
 * The constructor clears view tags, stores the binding on the root and invalidates, so the first
 * frame shows the current cell.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class VmTextDetailBindingImpl extends VmTextDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.TextView mboundView1;

  public VmTextDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects 2 bound views from the root, and the private constructor casts them by
    // array index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private VmTextDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    this.constraintLayout.setTag(null);
    // The text view has no public field in the base class, so this class keeps its own reference
    // to it.
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-pass bit, and the 0x3 mask in executeBindings covers it.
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
      // 4: id of the Cell variable
      if (4 == variableId) {
          // A variable of another type makes this cast throw rather than return false.
          setCell((com.galsavia.common.cells.TextDetailVM) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setCell(@Nullable com.galsavia.common.cells.TextDetailVM Cell) {
    // Registering in slot 0 replaces the previous cell, so its change callbacks stop reaching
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
            return onChangeCell((com.galsavia.common.cells.TextDetailVM) object, fieldId);
    }
    return false;
  }
  /**
   * Only field id 0 is handled; a notification for a single property returns false and leaves the
   * text as it is.
   */
  private boolean onChangeCell(com.galsavia.common.cells.TextDetailVM Cell, int fieldId) {
      // 0: all properties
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
    // The flags are read and cleared together under the lock, so changes made during the pass
    // schedule a new rebind.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String cellTextDetail = null;
    com.galsavia.common.cells.TextDetailVM cell = mCell;

    if ((dirtyFlags & 0x3L) != 0) {


            // A null cell leaves cellTextDetail null, which clears the text view.
            if (cell != null) {
                // read Cell.textDetail
                cellTextDetail = cell.getTextDetail();
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, cellTextDetail);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): Cell
      flag 1 (0x2L): null
    flag mapping end*/
}
