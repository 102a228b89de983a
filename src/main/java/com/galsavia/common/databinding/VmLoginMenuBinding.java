/*
 * Declares the typed binding for the vm_login_menu layout: public references to its root
 * ConstraintLayout, imageView and textView, the LoginMenuVM cell in mCell, and static factories.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with R.layout.vm_login_menu, and
 * bind ends in the base class lookup. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). VmLoginMenuBindingImpl supplies setCell.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.LoginMenuVM;

public abstract class VmLoginMenuBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  /**
   * Returned by getCell; in the shown code only the subclass's setCell assigns it.
   */
  @Bindable
  protected LoginMenuVM mCell;

  /**
   * Takes views the subclass has already located; constraintLayout is the layout root, passed in
   * slot 0 of the bindings array.
   */
  protected VmLoginMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, ImageView imageView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.textView = textView;
  }

  public abstract void setCell(@Nullable LoginMenuVM Cell);

  @Nullable
  public LoginMenuVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmLoginMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout params and the inflated view is not added
   * to it.
   */
  @NonNull
  @Deprecated
  public static VmLoginMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VmLoginMenuBinding>inflateInternal(inflater, R.layout.vm_login_menu, root, attachToRoot, component);
  }

  @NonNull
  public static VmLoginMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmLoginMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no container layout params.
    return ViewDataBinding.<VmLoginMenuBinding>inflateInternal(inflater, R.layout.vm_login_menu, null, false, component);
  }

  public static VmLoginMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view is expected to be the root of an inflated vm_login_menu layout, since the lookup is
   * keyed on that layout id.
   */
  @Deprecated
  public static VmLoginMenuBinding bind(@NonNull View view, @Nullable Object component) {
    return (VmLoginMenuBinding)bind(component, view, R.layout.vm_login_menu);
  }
}
