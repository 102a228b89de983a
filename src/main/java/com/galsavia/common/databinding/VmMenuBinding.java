/*
 * Declares the typed binding for the vm_menu layout: public references to imageView, switchView
 * and textView, the MenuVM cell in mCell, and static factories. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.vm_menu, and bind ends in the base class lookup;
 * overloads without a component use DataBindingUtil.getDefaultComponent(). VmMenuBindingImpl
 * supplies setCell and the rebinding.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.MenuVM;

public abstract class VmMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final TextView textView;

  /**
   * Read by getCell and by the subclass during executeBindings; in the shown code only the
   * subclass's setCell writes it.
   */
  @Bindable
  protected MenuVM mCell;

  /**
   * Takes views the subclass has already located, so the final fields are never looked up again.
   */
  protected VmMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, SwitchCompat switchView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.switchView = switchView;
    this.textView = textView;
  }

  public abstract void setCell(@Nullable MenuVM Cell);

  @Nullable
  public MenuVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return ViewDataBinding.<VmMenuBinding>inflateInternal(inflater, R.layout.vm_menu, root, attachToRoot, component);
  }

  @NonNull
  public static VmMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no container layout params.
    return ViewDataBinding.<VmMenuBinding>inflateInternal(inflater, R.layout.vm_menu, null, false, component);
  }

  public static VmMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VmMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated vm_menu layout, since the lookup is keyed
    // on that layout id.
    return (VmMenuBinding)bind(component, view, R.layout.vm_menu);
  }
}
