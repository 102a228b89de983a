/*
 * Keeps an ImageView and a TextView in step with a TreeMenuVM cell. setCell, observed property
 * changes and invalidateAll set bits in mDirtyFlags under a lock and request a rebind.
 * executeBindings then takes and clears those bits and updates only the views they affect: the
 * text from getText and the image rotation from isExpanded.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class VmTreeMenuBindingImpl extends VmTreeMenuBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public VmTreeMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills three slots, 0 for the ConstraintLayout root, 1 for the ImageView and 2
    // for the TextView, in the order the constructor below casts them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private VmTreeMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.constraintLayout.setTag(null);
    this.imageView.setTag(null);
    this.textView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    if (4 == variableId) {
      // Variable id 4 is the only one accepted; any other id changes nothing and returns false.
      setCell((com.galsavia.common.cells.TreeMenuVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCell(@Nullable com.galsavia.common.cells.TreeMenuVM Cell) {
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
        return onChangeCell((com.galsavia.common.cells.TreeMenuVM) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCell(com.galsavia.common.cells.TreeMenuVM Cell, int fieldId) {
    // fieldId 0 sets the same bit as setCell, which refreshes both views; fieldId 7 sets only 0x2,
    // which refreshes the rotation but not the text.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 7) {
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String cellText = null;
    boolean cellIsExpanded = false;
    com.galsavia.common.cells.TreeMenuVM cell = mCell;

    // Worked case: an isExpanded change leaves dirtyFlags at 0x2, so 0x2 & 0x7 runs this block
    // while 0x2 & 0x5 is 0 and the text block is skipped. A null cell reads as collapsed, which
    // gives rotation 0.
    if ((dirtyFlags & 0x7L) != 0) {
      if (cell != null) {
        // read cell.isExpanded
        cellIsExpanded = cell.isExpanded();
      }
      // the chevron points down while expanded
      this.imageView.setRotation(cellIsExpanded ? 90f : 0f);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      if (cell != null) {
        // read cell.text
        cellText = cell.getText();
      }
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, cellText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): Cell
      flag 1 (0x2L): cell.isExpanded
      flag 2 (0x4L): null
    flag mapping end*/
}
