/*
 * Abstract binding for the vm_text_detail layout that holds its constraint layout as a public
 * final field and keeps the current TextDetailVM cell as a bindable property. Each inflate and
 * bind overload resolves to ViewDataBinding with R.layout.vm_text_detail, and the shorter forms
 * supply DataBindingUtil's default component. Callers create an instance through a factory, then
 * hand it a cell through setCell, which a subclass implements.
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
import com.galsavia.common.cells.TextDetailVM;

/**
 * Only the constraint layout is public here; any other views of the layout are held by the
 * subclass.
 */
public abstract class VmTextDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Set only through the subclass's setCell, so getCell returns null until a cell has been bound.
   */
  @Bindable
  protected TextDetailVM mCell;

  protected VmTextDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
  }

  /**
   * The implementation in this document registers the cell for change callbacks, stores it and
   * requests a rebind.
   */
  public abstract void setCell(@Nullable TextDetailVM Cell);

  @Nullable
  public TextDetailVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmTextDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmTextDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is non-null, the new view is added to root, as
    // LayoutInflater does.
    return ViewDataBinding.<VmTextDetailBinding>inflateInternal(inflater, R.layout.vm_text_detail, root, attachToRoot, component);
  }

  @NonNull
  public static VmTextDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmTextDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the root view gets no layout params from a container.
    return ViewDataBinding.<VmTextDetailBinding>inflateInternal(inflater, R.layout.vm_text_detail, null, false, component);
  }

  @NonNull
  public static VmTextDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmTextDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from R.layout.vm_text_detail, because bind picks
    // the binding class from that layout id.
    return (VmTextDetailBinding)bind(component, view, R.layout.vm_text_detail);
  }
}
