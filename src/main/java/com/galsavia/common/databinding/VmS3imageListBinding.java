/*
 * Exposes the vm_s3image_list layout's root constraint layout and its recycler view, and holds the
 * S3ImageListVM assigned to the binding. Every inflate and bind overload reaches
 * ViewDataBinding.inflateInternal or bind with R.layout.vm_s3image_list, and the short forms pass
 * DataBindingUtil.getDefaultComponent(). The returned object is the concrete subclass, which
 * implements setCell.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavia.common.R;
import com.galsavia.common.cells.S3ImageListVM;

public abstract class VmS3imageListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Written only through setCell; getCell returns null before that.
   */
  @Bindable
  protected S3ImageListVM mCell;

  /**
   * Keeps the views that the subclass has already mapped from the inflated tree.
   */
  protected VmS3imageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.recyclerView = recyclerView;
  }

  /**
   * Each implementation decides whether storing the cell also schedules a rebind.
   */
  public abstract void setCell(@Nullable S3ImageListVM Cell);

  @Nullable
  public S3ImageListVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmS3imageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root contributes layout parameters only.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmS3imageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VmS3imageListBinding>inflateInternal(inflater, R.layout.vm_s3image_list, root, attachToRoot, component);
  }

  @NonNull
  public static VmS3imageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmS3imageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root gets no layout parameters until it is placed in a container.
    return ViewDataBinding.<VmS3imageListBinding>inflateInternal(inflater, R.layout.vm_s3image_list, null, false, component);
  }

  @NonNull
  public static VmS3imageListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmS3imageListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for the root view of an inflated vm_s3image_list layout.
    return (VmS3imageListBinding)bind(component, view, R.layout.vm_s3image_list);
  }
}
