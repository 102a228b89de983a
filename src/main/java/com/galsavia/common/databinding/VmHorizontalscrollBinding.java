/*
 * Declares the typed binding for the vm_horizontalscroll layout. It exposes the CircleIndicator2
 * and the AutoScrollRecyclerView as final fields, while the root view gets no field here. The
 * bound HorizontalScrollVM lives in mCell, written by a subclass's setCell. The inflate overloads
 * build R.layout.vm_horizontalscroll through ViewDataBinding.inflateInternal, and the bind
 * overloads wrap a view already inflated from that layout. Overloads without a component use
 * DataBindingUtil's default one.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.HorizontalScrollVM;
import com.galsavia.common.feature.AutoScrollRecyclerView;

import me.relex.circleindicator.CircleIndicator2;

public abstract class VmHorizontalscrollBinding extends ViewDataBinding {
  @NonNull
  public final CircleIndicator2 circleIndicator;

  @NonNull
  public final AutoScrollRecyclerView recyclerView;

  /**
   * Assigned by the subclass's setCell and returned by getCell; null until a cell is set.
   */
  @Bindable
  protected HorizontalScrollVM mCell;

  /**
   * The subclass supplies both views from its bindings array, so callers can reach the indicator
   * and recycler without looking them up by id.
   */
  protected VmHorizontalscrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleIndicator2 circleIndicator, AutoScrollRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circleIndicator = circleIndicator;
    this.recyclerView = recyclerView;
  }

  public abstract void setCell(@Nullable HorizontalScrollVM Cell);

  @Nullable
  public HorizontalScrollVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmHorizontalscrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmHorizontalscrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<VmHorizontalscrollBinding>inflateInternal(inflater, R.layout.vm_horizontalscroll, root, attachToRoot, component);
  }

  @NonNull
  public static VmHorizontalscrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmHorizontalscrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VmHorizontalscrollBinding>inflateInternal(inflater, R.layout.vm_horizontalscroll, null, false, component);
  }

  public static VmHorizontalscrollBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VmHorizontalscrollBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from vm_horizontalscroll, whose layout id selects
    // this binding type.
    return (VmHorizontalscrollBinding)bind(component, view, R.layout.vm_horizontalscroll);
  }
}
