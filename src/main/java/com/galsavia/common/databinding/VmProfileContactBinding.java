/*
 * Declares the typed view holder for the vm_profile_contact layout, which has three buttons inside
 * a ConstraintLayout. Static inflate and bind methods produce the binding through ViewDataBinding.
 * The ProfileContactVM is kept in mCell and returned by getCell, and subclasses implement setCell
 * to store it and schedule a refresh.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.ProfileContactVM;

public abstract class VmProfileContactBinding extends ViewDataBinding {
  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Observable cell slot. It is null until setCell runs, and while it is null no button has a
   * click handler from this binding.
   */
  @Bindable
  protected ProfileContactVM mCell;

  /**
   * The buttons and the container arrive already looked up, so these fields are final.
   */
  protected VmProfileContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button1, Button button2, Button button3, ConstraintLayout constraintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.constraintLayout = constraintLayout;
  }

  /**
   * Implementations must store the cell and request a rebind. null is accepted.
   */
  public abstract void setCell(@Nullable ProfileContactVM cell);

  @Nullable
  public ProfileContactVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmProfileContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmProfileContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.vm_profile_contact. root supplies layout params and is the parent only
    // when attachToRoot is true.
    return ViewDataBinding.<VmProfileContactBinding>inflateInternal(inflater, R.layout.vm_profile_contact, root, attachToRoot, component);
  }

  @NonNull
  public static VmProfileContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmProfileContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent; the caller attaches the view.
    return ViewDataBinding.<VmProfileContactBinding>inflateInternal(inflater, R.layout.vm_profile_contact, null, false, component);
  }

  public static VmProfileContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VmProfileContactBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from vm_profile_contact.
    return (VmProfileContactBinding)bind(component, view, R.layout.vm_profile_contact);
  }
}
