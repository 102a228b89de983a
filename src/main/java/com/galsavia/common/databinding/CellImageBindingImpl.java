/*
 * Implements the image cell binding with a dirty-flag cycle: setCell, or a whole-object change on
 * the registered cell, sets a bit and requests a rebind, and executeBindings later reads and
 * clears the bits under the lock before pushing the cell's drawable into the image view. Bit 0x1
 * is the cell and bit 0x2 forces a full pass; executeBindings acts when either is set. A null cell
 * clears the image.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CellImageBindingImpl extends CellImageBinding {

  /**
   * Both tables are null because the two views are found by their layout tags alone, with no
   * include and no id-only lookup.
   */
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
  private final android.widget.FrameLayout mboundView0;

  public CellImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a two-slot array: index 0 for the root FrameLayout and index 1 for the
    // image view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private CellImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observable slots; the cell is the only one, registered as local field
    // 0.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[1]
        );
    // Clearing the tags drops the markers mapBindings used to locate the views.
    this.imageView.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    // setRootTag stores this binding on the root so a later lookup of a binding for that view
    // returns this instance.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning rather than OR-ing is enough, since 0x2 alone makes executeBindings redo
      // everything.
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
    // 4 is the variable id this layout declares for cell; any other id returns false so the caller
    // knows it was not taken.
    if (4 == variableId) {
      setCell((com.galsavia.common.cells.ImageCell) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCell(@Nullable com.galsavia.common.cells.ImageCell Cell) {
    // updateRegistration moves the change listener from the previous cell to this one under local
    // field 0, which onFieldChange later checks.
    updateRegistration(0, Cell);
    this.mCell = Cell;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of this binding are told its variable 4, the cell, changed, then a rebind is
    // scheduled.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeCell((com.galsavia.common.cells.ImageCell) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCell(com.galsavia.common.cells.ImageCell Cell, int fieldId) {
    // Only a change reported with field id 0 marks the cell dirty; a change reported under another
    // property id returns false and schedules no rebind.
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
      // Copying and zeroing the flags under the lock means a change arriving during this pass sets
      // bits again and leads to another pass rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.graphics.drawable.Drawable cellDrawable = null;
    com.galsavia.common.cells.ImageCell cell = mCell;

    // Example: the first pass after setCell sees 0x2 | 0x1 = 0x3, a later setCell alone 0x1; both
    // match the mask, and with a null cell the drawable stays null so the image is cleared.
    if ((dirtyFlags & 0x3L) != 0) {
      if (cell != null) {
        // read cell.drawable
        cellDrawable = cell.getDrawable();
      }
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView, cellDrawable);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): Cell
      flag 1 (0x2L): null
    flag mapping end*/
}
