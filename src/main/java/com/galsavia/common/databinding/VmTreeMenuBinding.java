/*
 * Abstract binding for the vm_tree_menu layout that holds its constraint layout, image view and
 * text view as public final fields and keeps the current TreeMenuVM cell as a bindable property.
 * The inflate and bind factories all resolve to ViewDataBinding with R.layout.vm_tree_menu, and
 * the shorter overloads supply DataBindingUtil's default component. Callers get an instance from a
 * factory, then bind a cell through the abstract setCell, which a concrete subclass must
 * implement.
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
import com.galsavia.common.cells.TreeMenuVM;

/**
 * Subclasses pass in the three views found in the inflated layout, and this base keeps them as
 * fixed references.
 */
public abstract class VmTreeMenuBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  /**
   * Assigned only through setCell in a subclass, so getCell returns null until a cell is set.
   */
  @Bindable
  protected TreeMenuVM mCell;

  protected VmTreeMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, ImageView imageView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.textView = textView;
  }

  /**
   * A concrete subclass decides how the cell's values reach the image and text views.
   */
  public abstract void setCell(@Nullable TreeMenuVM Cell);

  @Nullable
  public TreeMenuVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmTreeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmTreeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated view is added to root, as
    // LayoutInflater does.
    return ViewDataBinding.<VmTreeMenuBinding>inflateInternal(inflater, R.layout.vm_tree_menu, root, attachToRoot, component);
  }

  @NonNull
  public static VmTreeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmTreeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view receives no container layout params.
    return ViewDataBinding.<VmTreeMenuBinding>inflateInternal(inflater, R.layout.vm_tree_menu, null, false, component);
  }

  @NonNull
  public static VmTreeMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmTreeMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.vm_tree_menu, because bind looks up
    // the binding class by that layout id.
    return (VmTreeMenuBinding)bind(component, view, R.layout.vm_tree_menu);
  }
}
