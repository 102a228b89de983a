/*
 * Abstract binding for the vm_titledetail layout that holds its detail text view, image view and
 * title text view as public final fields and keeps the current TitleDetailVM cell as a bindable
 * property. All inflate and bind overloads route to ViewDataBinding with R.layout.vm_titledetail,
 * and the shorter ones pass DataBindingUtil's default component. A caller builds an instance
 * through a factory, then supplies a cell with setCell, which a subclass implements.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.TitleDetailVM;

/**
 * The layout's root view is not exposed here; the subclass keeps it privately.
 */
public abstract class VmTitledetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView detailTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Changed only by the subclass's setCell, so it is null until a cell is bound.
   */
  @Bindable
  protected TitleDetailVM mCell;

  protected VmTitledetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView detailTextView, ImageView imageView, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailTextView = detailTextView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  /**
   * The implementation in this document registers the cell for change callbacks, stores it and
   * schedules a rebind.
   */
  public abstract void setCell(@Nullable TitleDetailVM Cell);

  @Nullable
  public TitleDetailVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmTitledetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmTitledetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated view becomes a child of root.
    return ViewDataBinding.<VmTitledetailBinding>inflateInternal(inflater, R.layout.vm_titledetail, root, attachToRoot, component);
  }

  @NonNull
  public static VmTitledetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmTitledetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no container layout params are applied.
    return ViewDataBinding.<VmTitledetailBinding>inflateInternal(inflater, R.layout.vm_titledetail, null, false, component);
  }

  @NonNull
  public static VmTitledetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmTitledetailBinding bind(@NonNull View view, @Nullable Object component) {
    // This cast is valid only for a view inflated from R.layout.vm_titledetail, since bind chooses
    // the binding class from that layout id.
    return (VmTitledetailBinding)bind(component, view, R.layout.vm_titledetail);
  }
}
