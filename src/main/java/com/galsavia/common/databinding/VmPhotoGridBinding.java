/*
 * Declares the typed view holder for the vm_photo_grid layout. Its static inflate and bind entry
 * points go through ViewDataBinding to produce the layout's binding instance. That instance
 * exposes the square container, the image view and the selection overlay as final fields. A
 * PhotoGridVM is kept in mCell and read back with getCell, and subclasses must implement setCell
 * so that assigning a cell schedules the views to refresh.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.PhotoGridVM;
import com.galsavia.common.feature.S3ImageView;
import com.galsavia.common.utils.SquareConstraintLayout;

public abstract class VmPhotoGridBinding extends ViewDataBinding {
  @NonNull
  public final SquareConstraintLayout constraintLayout;

  @NonNull
  public final S3ImageView imageView;

  @NonNull
  public final ImageView selectionImageView;

  @Bindable
  protected PhotoGridVM mCell;

  /**
   * _localFieldCount tells the base class how many observable slots to track. The views arrive
   * already looked up, so these fields can be final.
   */
  protected VmPhotoGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SquareConstraintLayout constraintLayout, S3ImageView imageView,
      ImageView selectionImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.selectionImageView = selectionImageView;
  }

  /**
   * Implementations must store the cell and request a rebind. A null cell is allowed.
   */
  public abstract void setCell(@Nullable PhotoGridVM cell);

  @Nullable
  public PhotoGridVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmPhotoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmPhotoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.vm_photo_grid. With attachToRoot true the view is added to
    // root; otherwise root only supplies layout params.
    return ViewDataBinding.<VmPhotoGridBinding>inflateInternal(inflater, R.layout.vm_photo_grid, root, attachToRoot, component);
  }

  @NonNull
  public static VmPhotoGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmPhotoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false are passed, so the caller must attach the returned root view itself.
    return ViewDataBinding.<VmPhotoGridBinding>inflateInternal(inflater, R.layout.vm_photo_grid, null, false, component);
  }

  public static VmPhotoGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VmPhotoGridBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated. The cast assumes the view came from vm_photo_grid.
    return (VmPhotoGridBinding)bind(component, view, R.layout.vm_photo_grid);
  }
}
