/*
 * Shows a TitleDetailVM in vm_titledetail: title and detail go to two text views, and the drawable
 * goes to the image view, which is hidden with GONE when the drawable is null. setCell and
 * whole-object changes set flag 0, a detail change sets flag 1, and invalidateAll sets flag 2.
 * executeBindings swaps out the flags under the lock, then refreshes title, image and visibility
 * under mask 0x5 and detail under mask 0x7. A detail-only change therefore leaves the image and
 * title untouched.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class VmTitledetailBindingImpl extends VmTitledetailBinding {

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
  private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

  public VmTitledetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings gathers 4 bound views; the constructor maps index 0 to the root layout, 1 to the
    // image, 2 to the title and 3 to the detail.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private VmTitledetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.detailTextView.setTag(null);
    this.imageView.setTag(null);
    // The root LinearLayoutCompat has no public field, so only this class keeps a reference to it.
    this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
    this.mboundView0.setTag(null);
    this.titleTextView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 alone triggers every update, because both masks 0x5 and 0x7 contain that bit.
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
      // 4: id of the Cell variable
      if (4 == variableId) {
          // A variable that is not a TitleDetailVM makes this cast throw.
          setCell((com.galsavia.common.cells.TitleDetailVM) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setCell(@Nullable com.galsavia.common.cells.TitleDetailVM Cell) {
    // Slot 0 now observes the new cell, so the old cell's change callbacks no longer reach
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
            return onChangeCell((com.galsavia.common.cells.TitleDetailVM) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCell(com.galsavia.common.cells.TitleDetailVM Cell, int fieldId) {
      // 0: all properties
      if (fieldId == 0) {
          synchronized(this) {
                  mDirtyFlags |= 0x1L;
          }
          return true;
      }
      // 5: detail
      else if (fieldId == 5) {
          synchronized(this) {
                  // Flag 1 (0x2) fits only the 0x7 mask: 0x2 & 0x5 is 0, so only the detail text
                  // is rewritten.
                  mDirtyFlags |= 0x2L;
          }
          return true;
      }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing the flags in one locked step means changes during the pass lead to
    // another rebind.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int imageViewImageDrawableNullTrueImageViewImageViewVISIBLEImageViewGONE = 0;
    java.lang.String cellTitle = null;
    android.graphics.drawable.Drawable cellDrawable = null;
    com.galsavia.common.cells.TitleDetailVM cell = mCell;
    java.lang.String cellDetail = null;

    if ((dirtyFlags & 0x5L) != 0) {

            // With a null cell, title and drawable stay null, so the image is hidden and the title
            // is cleared.
            if (cell != null) {
                // read Cell.title
                cellTitle = cell.getTitle();
                // read Cell.drawable
                cellDrawable = cell.getDrawable();
            }


            // read ((Cell.drawable) == (null))
            boolean imageViewJavaLangObjectNull = false;
            // read ((Cell.drawable) == (null)) ? (true) : (false)
            boolean imageViewJavaLangObjectNullTrueImageViewFalse = false;

            // A null drawable gives View.GONE, so the image takes no space; any drawable gives
            // View.VISIBLE.
            imageViewJavaLangObjectNull = (cellDrawable) == (null);
            if((dirtyFlags & 0x5L) != 0) {
                if(imageViewJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            imageViewJavaLangObjectNullTrueImageViewFalse = ((imageViewJavaLangObjectNull) ? (true) : (false));

        // read (((Cell.drawable) == (null)) ? (true) : (false)) ? (android.view.View.GONE) : (android.view.View.VISIBLE)
        imageViewImageDrawableNullTrueImageViewImageViewVISIBLEImageViewGONE = ((imageViewJavaLangObjectNullTrueImageViewFalse) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0x7L) != 0) {

            // A null cell leaves the detail null, which clears the detail text view.
            if (cell != null) {
                // read Cell.detail
                cellDetail = cell.getDetail();
            }
    }
    if ((dirtyFlags & 0x7L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailTextView, cellDetail);
    }
    if ((dirtyFlags & 0x5L) != 0) {

        // The drawable is set before the visibility, and both are applied in the same pass, so the
        // image and its shown state stay matched.
        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView, cellDrawable);
        this.imageView.setVisibility(imageViewImageDrawableNullTrueImageViewImageViewVISIBLEImageViewGONE);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, cellTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): Cell
      flag 1 (0x2L): Cell.detail
      flag 2 (0x4L): null
      flag 3 (0x8L): Cell.drawable != null
      flag 4 (0x10L): Cell.drawable == null
    flag mapping end*/
}
