/*
 * Keeps the photo grid cell's two selection views in step with PhotoGridVM.isSelected. The long
 * bitmask mDirtyFlags records what changed: setCell and whole-object change callbacks set 0x1,
 * invalidateAll sets 0x2, and each of these schedules a rebind. executeBindings takes and clears
 * the mask under the instance lock. If either low bit was set, it reads isSelected once and
 * applies VISIBLE or INVISIBLE to both views.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;

public class VmPhotoGridBindingImpl extends VmPhotoGridBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Maps imageView's id to slot 3 of the array that mapBindings fills.
    sViewsWithIds.put(R.id.imageView, 3);
  }
  // views
  @NonNull
  private final android.view.View boundView1;

  public VmPhotoGridBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a four-slot array, indexes 0 to 3, which the private constructor casts
    // into the fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private VmPhotoGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed slots; slot 0 holds the cell. Binding index 0 is the root
    // layout, 3 the image, 2 the selection icon and 1 the extra overlay view.
    super(bindingComponent, root, 1
        , (com.galsavia.common.utils.SquareConstraintLayout) bindings[0]
        , (com.galsavia.common.feature.S3ImageView) bindings[3]
        , (android.widget.ImageView) bindings[2]
        );
    this.constraintLayout.setTag(null);
    this.boundView1 = (android.view.View) bindings[1];
    this.boundView1.setTag(null);
    this.selectionImageView.setTag(null);
    setRootTag(root);
    // Marks everything dirty, so the first executeBindings writes both views even before a cell is
    // set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, so a pending 0x1 is dropped. Nothing is lost, because both
        // bits trigger the same full rebind.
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
    // 4 is the variable id this binding treats as the cell. Any other id returns false, telling
    // the caller the variable was not accepted.
    if (4 == variableId) {
      setCell((com.galsavia.common.cells.PhotoGridVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCell(@Nullable com.galsavia.common.cells.PhotoGridVM Cell) {
    // Moves observation in slot 0 to the new cell. Change events from the previous cell stop, and
    // those from the new one arrive through onFieldChange.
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
        return onChangeCell((com.galsavia.common.cells.PhotoGridVM) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCell(com.galsavia.common.cells.PhotoGridVM Cell, int fieldId) {
    // Only fieldId 0, a whole-object change, marks the binding dirty. A change reported for a
    // single property id returns false and is ignored here.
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
      // The mask is snapshotted and then reset. Changes arriving during this pass set fresh bits
      // and schedule another pass instead of being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.galsavia.common.cells.PhotoGridVM cell = mCell;
    boolean cellIsSelected = false;
    int cellIsSelectedViewVISIBLEViewINVISIBLE = 0;

    // 0x3 covers both 0x1 and 0x2. With a null cell, cellIsSelected stays false and both views
    // become INVISIBLE.
    if ((dirtyFlags & 0x3L) != 0) {



        if (cell != null) {
          // read cell.isSelected
          cellIsSelected = cell.isSelected();
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(cellIsSelected) {
                  dirtyFlags |= 0x8L;
          }
          else {
                  dirtyFlags |= 0x4L;
          }
        }


        // read cell.isSelected ? View.VISIBLE : View.INVISIBLE
        cellIsSelectedViewVISIBLEViewINVISIBLE = cellIsSelected ? View.VISIBLE : View.INVISIBLE;
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      // Both views share one visibility value. INVISIBLE keeps their space in the layout, so
      // toggling selection does not resize the cell.
      this.boundView1.setVisibility(cellIsSelectedViewVISIBLEViewINVISIBLE);
      this.selectionImageView.setVisibility(cellIsSelectedViewVISIBLEViewINVISIBLE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): cell
      flag 1 (0x2L): null
      flag 2 (0x3L): cell.isSelected ? View.VISIBLE : View.INVISIBLE
      flag 3 (0x4L): cell.isSelected ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
