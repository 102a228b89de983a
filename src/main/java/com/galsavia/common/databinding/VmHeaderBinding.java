/*
 * Declares the typed binding for the vm_header layout, exposing the root ConstraintLayout and the
 * tvHeader TextView as final fields and keeping the bound HeaderVM in mCell. Only a subclass
 * assigns mCell, through setCell. The inflate overloads build R.layout.vm_header through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view already inflated from it.
 * Overloads that take no component use DataBindingUtil's default one.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.HeaderVM;

public abstract class VmHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView tvHeader;

  /**
   * Set by the subclass's setCell and read back unchanged by getCell; it is null before any cell
   * is bound.
   */
  @Bindable
  protected HeaderVM mCell;

  /**
   * tvHeader and constraintLayout come from the subclass's mapped bindings array, and
   * _localFieldCount is the number of observable slots the base class keeps.
   */
  protected VmHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, TextView tvHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.tvHeader = tvHeader;
  }

  public abstract void setCell(@Nullable HeaderVM Cell);

  @Nullable
  public HeaderVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the result to root; false uses root only for layout parameters, and
    // root may then be null.
    return ViewDataBinding.<VmHeaderBinding>inflateInternal(inflater, R.layout.vm_header, root, attachToRoot, component);
  }

  @NonNull
  public static VmHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VmHeaderBinding>inflateInternal(inflater, R.layout.vm_header, null, false, component);
  }

  public static VmHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VmHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the lookup pick the header binding, so the cast holds only for views
    // inflated from vm_header.
    return (VmHeaderBinding)bind(component, view, R.layout.vm_header);
  }
}
