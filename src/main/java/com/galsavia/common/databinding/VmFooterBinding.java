/*
 * Declares the typed binding for the vm_footer layout: the root ConstraintLayout and the TextView
 * are exposed as final fields, and the bound FooterVM is held in mCell, which only a subclass
 * writes through setCell. The static inflate overloads build views from R.layout.vm_footer through
 * ViewDataBinding.inflateInternal. The bind overloads attach to a view already inflated from that
 * layout. Any overload without a component argument passes DataBindingUtil's default component.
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
import com.galsavia.common.cells.FooterVM;

public abstract class VmFooterBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView textView;

  /**
   * Written only by the subclass's setCell and returned unchanged by getCell, so it stays null
   * until a cell has been set.
   */
  @Bindable
  protected FooterVM mCell;

  /**
   * The subclass casts the two views out of its mapped bindings array before passing them here,
   * and _localFieldCount tells the base class how many observable slots to track.
   */
  protected VmFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.textView = textView;
  }

  public abstract void setCell(@Nullable FooterVM Cell);

  @Nullable
  public FooterVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters and may be null.
    return ViewDataBinding.<VmFooterBinding>inflateInternal(inflater, R.layout.vm_footer, root, attachToRoot, component);
  }

  @NonNull
  public static VmFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VmFooterBinding>inflateInternal(inflater, R.layout.vm_footer, null, false, component);
  }

  public static VmFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VmFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from vm_footer, since the layout id is
    // passed so the matching binding class is chosen.
    return (VmFooterBinding)bind(component, view, R.layout.vm_footer);
  }
}
