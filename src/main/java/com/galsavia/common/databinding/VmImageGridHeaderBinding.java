/*
 * Declares the typed binding for the vm_image_grid_header layout. It exposes the root
 * ConstraintLayout, a Button and a TextView as final fields, and keeps the bound
 * ImagesGridHeaderVM in mCell, which only a subclass sets. The inflate overloads build
 * R.layout.vm_image_grid_header through ViewDataBinding.inflateInternal. The bind overloads wrap a
 * view already inflated from that layout. Overloads without a component pass DataBindingUtil's
 * default component.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.ImagesGridHeaderVM;

public abstract class VmImageGridHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Button headerButton;

  @NonNull
  public final TextView textView;

  /**
   * Written by the subclass's setCell, which also wires the button's click handler to this cell,
   * and returned unchanged by getCell.
   */
  @Bindable
  protected ImagesGridHeaderVM mCell;

  /**
   * The subclass casts the three views out of its mapped bindings array; _localFieldCount is the
   * number of observable slots tracked by the base class.
   */
  protected VmImageGridHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, Button headerButton, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.headerButton = headerButton;
    this.textView = textView;
  }

  public abstract void setCell(@Nullable ImagesGridHeaderVM Cell);

  @Nullable
  public ImagesGridHeaderVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmImageGridHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmImageGridHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the result to root; with false, root only lends layout parameters and
    // may be null.
    return ViewDataBinding.<VmImageGridHeaderBinding>inflateInternal(inflater, R.layout.vm_image_grid_header, root, attachToRoot, component);
  }

  @NonNull
  public static VmImageGridHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmImageGridHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VmImageGridHeaderBinding>inflateInternal(inflater, R.layout.vm_image_grid_header, null, false, component);
  }

  public static VmImageGridHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VmImageGridHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only for a view inflated from vm_image_grid_header, since that layout id selects the
    // binding type behind the cast.
    return (VmImageGridHeaderBinding)bind(component, view, R.layout.vm_image_grid_header);
  }
}
