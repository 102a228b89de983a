/*
 * Checks at most one of four corner radio buttons, the one matching a WatermarkPositionVM cell's
 * watermark position. setCell, observed changes and invalidateAll set bits in mDirtyFlags under a
 * lock and request a rebind. executeBindings takes and clears those bits, reads the position once
 * and rewrites all four checked states together.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class VmWatermarkPositionBindingImpl extends VmWatermarkPositionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public VmWatermarkPositionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are five slots: 0 is the ConstraintLayout root and 1 to 4 are the radio buttons. The
    // constructor below hands them to the base class as top-left 1, top-right 2, bottom-left 3 and
    // bottom-right 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private VmWatermarkPositionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.RadioButton) bindings[3]
        , (android.widget.RadioButton) bindings[4]
        , (android.widget.RadioButton) bindings[1]
        , (android.widget.RadioButton) bindings[2]
        );
    this.constraintLayout.setTag(null);
    this.radioButtonBottomLeft.setTag(null);
    this.radioButtonBottomRight.setTag(null);
    this.radioButtonTopLeft.setTag(null);
    this.radioButtonTopRight.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 alone passes the 0x7 mask, so a full refresh updates the buttons even when no cell has
      // been set.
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
      setCell((com.galsavia.common.cells.WatermarkPositionVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCell(@Nullable com.galsavia.common.cells.WatermarkPositionVM Cell) {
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
        return onChangeCell((com.galsavia.common.cells.WatermarkPositionVM) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCell(com.galsavia.common.cells.WatermarkPositionVM Cell, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 14) {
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
    com.obvarex.entity.utils.WatermarkPosition cellWatermarkPosition = null;
    com.galsavia.common.cells.WatermarkPositionVM cell = mCell;

    // Every bit leads to the same work, so any nonzero dirtyFlags rewrites all four buttons at
    // once.
    if ((dirtyFlags & 0x7L) != 0) {
      if (cell != null) {
        // read cell.watermarkPosition
        cellWatermarkPosition = cell.getWatermarkPosition();
      }
      // Comparing each constant with == leaves at most one button checked: for TOP_RIGHT only
      // radioButtonTopRight is true, and a null cell or null position unchecks all four.
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButtonTopLeft, cellWatermarkPosition == com.obvarex.entity.utils.WatermarkPosition.TOP_LEFT);
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButtonTopRight, cellWatermarkPosition == com.obvarex.entity.utils.WatermarkPosition.TOP_RIGHT);
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButtonBottomLeft, cellWatermarkPosition == com.obvarex.entity.utils.WatermarkPosition.BOTTOM_LEFT);
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButtonBottomRight, cellWatermarkPosition == com.obvarex.entity.utils.WatermarkPosition.BOTTOM_RIGHT);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): Cell
      flag 1 (0x2L): cell.watermarkPosition
      flag 2 (0x4L): null
    flag mapping end*/
}
