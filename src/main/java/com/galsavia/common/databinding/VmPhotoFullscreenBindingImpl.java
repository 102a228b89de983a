/*
 * Concrete vm_photo_fullscreen binding whose views receive nothing from the cell. setCell only
 * stores the cell in mCell, without observing it, marking a dirty bit or requesting a rebind.
 * executeBindings merely clears mDirtyFlags. The constructor takes the root RelativeLayout, the
 * PhotoView and the download indicator from a three-slot mapBindings array, then marks everything
 * dirty so that one pass runs.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;

public class VmPhotoFullscreenBindingImpl extends VmPhotoFullscreenBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Both child views are located by id into slots 1 and 2; slot 0 is the root.
    sViewsWithIds.put(R.id.imageView, 1);
    sViewsWithIds.put(R.id.downloadIndicator, 2);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public VmPhotoFullscreenBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private VmPhotoFullscreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.galsavia.common.feature.DownloadIndicatorView) bindings[2]
        , (com.github.chrisbanes.photoview.PhotoView) bindings[1]
        );
    // The root has no public handle, so it is held here; its tag is cleared in the next step.
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    if (4 == variableId) {
      setCell((com.galsavia.common.cells.PhotoFullScreenVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCell(@Nullable com.galsavia.common.cells.PhotoFullScreenVM Cell) {
    // A new cell only replaces the field: the views are not refreshed and hasPendingBindings is
    // unaffected.
    this.mCell = Cell;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeCell((com.galsavia.common.cells.PhotoFullScreenVM) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCell(com.galsavia.common.cells.PhotoFullScreenVM Cell, int fieldId) {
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
    synchronized(this) {
      // Resetting the flags is all a pass does, after which hasPendingBindings returns false.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

}
