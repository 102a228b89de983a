/*
 * Exposes the views of the vm_radio_text layout and holds the RadioTextVM bound to them. The views
 * are the root constraint layout, a radio button, a label text view and a cell separator view.
 * Each inflate and bind overload resolves to ViewDataBinding.inflateInternal or bind with
 * R.layout.vm_radio_text, and the short forms supply DataBindingUtil.getDefaultComponent(). The
 * result is the concrete subclass, which implements setCell.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.RadioTextVM;

public abstract class VmRadioTextBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView textViewTopLeft;

  @NonNull
  public final View viewCellSeparator;

  /**
   * Set only through the subclass's setCell; getCell returns null until then.
   */
  @Bindable
  protected RadioTextVM mCell;

  /**
   * _localFieldCount is the number of observable objects the base class may register listeners on
   * for this binding.
   */
  protected VmRadioTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, RadioButton radioButton, TextView textViewTopLeft,
      View viewCellSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.radioButton = radioButton;
    this.textViewTopLeft = textViewTopLeft;
    this.viewCellSeparator = viewCellSeparator;
  }

  /**
   * Implementations store the cell, observe it and schedule a rebind so the label, padding and
   * radio state follow it.
   */
  public abstract void setCell(@Nullable RadioTextVM Cell);

  @Nullable
  public RadioTextVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmRadioTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the row is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmRadioTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VmRadioTextBinding>inflateInternal(inflater, R.layout.vm_radio_text, root, attachToRoot, component);
  }

  @NonNull
  public static VmRadioTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmRadioTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, which suits rows added to a list later.
    return ViewDataBinding.<VmRadioTextBinding>inflateInternal(inflater, R.layout.vm_radio_text, null, false, component);
  }

  @NonNull
  public static VmRadioTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmRadioTextBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view that is the root of an inflated vm_radio_text layout.
    return (VmRadioTextBinding)bind(component, view, R.layout.vm_radio_text);
  }
}
