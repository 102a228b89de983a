/*
 * Declares the typed binding for the bold header layout. It holds the BoldHeaderVM cell and
 * exposes only the root ConstraintLayout, because the text view it fills stays private to the
 * subclass. Instances come from inflating R.layout.vm_bold_header or wrapping an inflated view,
 * and a cell is then passed in through setCell.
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
import com.galsavia.common.cells.BoldHeaderVM;

public abstract class VmBoldHeaderBinding extends ViewDataBinding {
  /**
   * The cell whose title the subclass shows. The subclass's setCell writes it and getCell returns
   * it.
   */
  @Bindable
  protected BoldHeaderVM mCell;

  public final ConstraintLayout constraintLayout;

  /**
   * The root container is the only view handed up. _localFieldCount gives the number of observable
   * slots the subclass uses.
   */
  protected VmBoldHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
  }

  public abstract void setCell(@Nullable BoldHeaderVM Cell);

  @Nullable
  public BoldHeaderVM getCell() {
    return mCell;
  }

  /**
   * Every inflate overload and bind here resolves to R.layout.vm_bold_header. The overloads
   * without a component use the default binding component.
   */
  @NonNull
  public static VmBoldHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmBoldHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VmBoldHeaderBinding>inflateInternal(inflater, R.layout.vm_bold_header, root, attachToRoot, component);
  }

  @NonNull
  public static VmBoldHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmBoldHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component
  ) {
    return ViewDataBinding.<VmBoldHeaderBinding>inflateInternal(inflater, R.layout.vm_bold_header, null, false, component);
  }

  /**
   * Wraps an existing view from vm_bold_header. The cast assumes that layout.
   */
  @NonNull
  public static VmBoldHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmBoldHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (VmBoldHeaderBinding)bind(component, view, R.layout.vm_bold_header);
  }
}
