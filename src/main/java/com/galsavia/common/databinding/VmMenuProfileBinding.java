/*
 * Declares the typed binding for the vm_menu_profile layout: public references to its root
 * ConstraintLayout, imageView and textView, the MenuProfileVM cell in mCell, and static factories.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with R.layout.vm_menu_profile,
 * and bind ends in the base class lookup. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). VmMenuProfileBindingImpl supplies setCell and the
 * rebinding.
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
import com.galsavia.common.cells.MenuProfileVM;

public abstract class VmMenuProfileBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  /**
   * Read by getCell and by the subclass during executeBindings; in the shown code only the
   * subclass's setCell writes it.
   */
  @Bindable
  protected MenuProfileVM mCell;

  /**
   * Takes views the subclass has already located; constraintLayout is the layout root, passed from
   * slot 0 of the bindings array.
   */
  protected VmMenuProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, ImageView imageView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.textView = textView;
  }

  public abstract void setCell(@Nullable MenuProfileVM Cell);

  @Nullable
  public MenuProfileVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmMenuProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmMenuProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return ViewDataBinding.<VmMenuProfileBinding>inflateInternal(inflater, R.layout.vm_menu_profile, root, attachToRoot, component);
  }

  @NonNull
  public static VmMenuProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmMenuProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no container layout params.
    return ViewDataBinding.<VmMenuProfileBinding>inflateInternal(inflater, R.layout.vm_menu_profile, null, false, component);
  }

  public static VmMenuProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VmMenuProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated vm_menu_profile layout, since the lookup
    // is keyed on that layout id.
    return (VmMenuProfileBinding)bind(component, view, R.layout.vm_menu_profile);
  }
}
