/*
 * Abstract binding for the vm_switch layout that holds its constraint layout, switch and text view
 * as public final fields and keeps the current SwitchVM cell as a bindable property. Every inflate
 * and bind factory ends in ViewDataBinding with R.layout.vm_switch, and the shorter overloads
 * supply DataBindingUtil's default component. A caller gets an instance from a factory, then calls
 * setCell, whose concrete body pushes the cell's values into the views.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.SwitchVM;

/**
 * Subclasses pass in the three views found in the inflated layout, and this base keeps them as
 * fixed references for the binding's lifetime.
 */
public abstract class VmSwitchBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final TextView textView;

  /**
   * Written by the subclass's setCell and returned as is by getCell, so it may be null before any
   * cell is set.
   */
  @Bindable
  protected SwitchVM mCell;

  protected VmSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, SwitchCompat switchView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.switchView = switchView;
    this.textView = textView;
  }

  /**
   * The implementation in this document registers the cell for change callbacks, stores it in
   * mCell and schedules a rebind.
   */
  public abstract void setCell(@Nullable SwitchVM Cell);

  @Nullable
  public SwitchVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated view is added to root, as
    // LayoutInflater does.
    return ViewDataBinding.<VmSwitchBinding>inflateInternal(inflater, R.layout.vm_switch, root, attachToRoot, component);
  }

  @NonNull
  public static VmSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout params are applied to the
    // root view.
    return ViewDataBinding.<VmSwitchBinding>inflateInternal(inflater, R.layout.vm_switch, null, false, component);
  }

  @NonNull
  public static VmSwitchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmSwitchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from R.layout.vm_switch, since bind looks up
    // the binding class by that layout id.
    return (VmSwitchBinding)bind(component, view, R.layout.vm_switch);
  }
}
