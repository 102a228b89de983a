/*
 * Declares the typed binding for the vm_loading layout: public references to its editText,
 * progressBar and separator views, the LoadingVM cell kept in mCell, and static factories. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.vm_loading, and bind ends
 * in the base class lookup. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). VmLoadingBindingImpl supplies setCell and the rebinding.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.LoadingVM;

public abstract class VmLoadingBinding extends ViewDataBinding {
  @NonNull
  public final TextView editText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View separator;

  /**
   * Read by getCell and by the subclass during executeBindings; in the shown code only the
   * subclass's setCell writes it.
   */
  @Bindable
  protected LoadingVM mCell;

  /**
   * Takes views the subclass has already located, so the final fields are set once and never
   * looked up again; _localFieldCount is the number of observed slots the base class keeps.
   */
  protected VmLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView editText, ProgressBar progressBar, View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.progressBar = progressBar;
    this.separator = separator;
  }

  public abstract void setCell(@Nullable LoadingVM Cell);

  @Nullable
  public LoadingVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout params and the inflated view is not added
   * to it.
   */
  @NonNull
  @Deprecated
  public static VmLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VmLoadingBinding>inflateInternal(inflater, R.layout.vm_loading, root, attachToRoot, component);
  }

  @NonNull
  public static VmLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no container layout params and is attached
    // nowhere.
    return ViewDataBinding.<VmLoadingBinding>inflateInternal(inflater, R.layout.vm_loading, null, false, component);
  }

  public static VmLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view is expected to be the root of an inflated vm_loading layout, since the lookup is
   * keyed on that layout id.
   */
  @Deprecated
  public static VmLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    return (VmLoadingBinding)bind(component, view, R.layout.vm_loading);
  }
}
