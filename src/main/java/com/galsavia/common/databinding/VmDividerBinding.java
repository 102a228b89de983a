/*
 * Declares the typed binding for the divider layout: a root ConstraintLayout holding a separator
 * view, plus a DividerVM cell variable. Instances come from inflating R.layout.vm_divider or
 * wrapping an already inflated view, and every overload ends in the same layout id.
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

import com.galsavia.common.R;
import com.galsavia.common.cells.DividerVM;

public abstract class VmDividerBinding extends ViewDataBinding {
  @Bindable
  protected DividerVM mCell;

  public final ConstraintLayout constraintLayout;

  /**
   * The divider line itself. It is a plain View, because only its presence and layout matter here.
   */
  public final View separator;

  /**
   * Both views arrive already located in the inflated layout. _localFieldCount tells the base
   * class how many observable slots to keep.
   */
  protected VmDividerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.separator = separator;
  }

  public abstract void setCell(@Nullable DividerVM Cell);

  @Nullable
  public DividerVM getCell() {
    return mCell;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only contributes layout
   * parameters.
   */
  @NonNull
  public static VmDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VmDividerBinding>inflateInternal(inflater, R.layout.vm_divider, root, attachToRoot, component);
  }

  @NonNull
  public static VmDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VmDividerBinding>inflateInternal(inflater, R.layout.vm_divider, null, false, component);
  }

  /**
   * Wraps an existing view inflated from vm_divider. The cast assumes that layout.
   */
  @NonNull
  public static VmDividerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmDividerBinding bind(@NonNull View view, @Nullable Object component) {
    return (VmDividerBinding)bind(component, view, R.layout.vm_divider);
  }
}
