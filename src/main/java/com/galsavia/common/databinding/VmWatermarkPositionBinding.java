/*
 * Declares the binding for vm_watermark_position: a ConstraintLayout and four corner RadioButtons
 * as final fields, plus a bindable WatermarkPositionVM cell that only a subclass can set, since
 * setCell is abstract. Callers create it through the static inflate or bind methods, which all
 * pass R.layout.vm_watermark_position to ViewDataBinding and narrow the result to this type. The
 * concrete subclass then supplies the views and the cell.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.WatermarkPositionVM;

/**
 * Binding for the vm_watermark_position layout: one radio button per corner, checked for the
 * cell's position; WatermarkPositionVM handles their clicks.
 */
public abstract class VmWatermarkPositionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RadioButton radioButtonBottomLeft;

  @NonNull
  public final RadioButton radioButtonBottomRight;

  @NonNull
  public final RadioButton radioButtonTopLeft;

  @NonNull
  public final RadioButton radioButtonTopRight;

  @Bindable
  protected WatermarkPositionVM mCell;

  /**
   * The constructor only stores references. The subclass decides which mapped slot feeds each
   * corner, so the parameter order here need not match the slot order.
   */
  protected VmWatermarkPositionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout,
      RadioButton radioButtonBottomLeft,
      RadioButton radioButtonBottomRight,
      RadioButton radioButtonTopLeft,
      RadioButton radioButtonTopRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.radioButtonBottomLeft = radioButtonBottomLeft;
    this.radioButtonBottomRight = radioButtonBottomRight;
    this.radioButtonTopLeft = radioButtonTopLeft;
    this.radioButtonTopRight = radioButtonTopRight;
  }

  public abstract void setCell(@Nullable WatermarkPositionVM Cell);

  @Nullable
  public WatermarkPositionVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmWatermarkPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The two- and three-argument inflate forms both pass the default component from
    // DataBindingUtil, so the deprecated overloads are only needed to supply a different
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmWatermarkPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VmWatermarkPositionBinding>inflateInternal(inflater, R.layout.vm_watermark_position, root, attachToRoot, component);
  }

  @NonNull
  public static VmWatermarkPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmWatermarkPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VmWatermarkPositionBinding>inflateInternal(inflater, R.layout.vm_watermark_position, null, false, component);
  }

  @NonNull
  public static VmWatermarkPositionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmWatermarkPositionBinding bind(@NonNull View view, @Nullable Object component) {
    // Unlike inflate, bind takes a view that is already inflated, so the cast only narrows what
    // the library built for this layout id.
    return (VmWatermarkPositionBinding)bind(component, view, R.layout.vm_watermark_position);
  }
}
