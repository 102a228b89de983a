/*
 * Declares the typed view handles of the vm_permission layout and the PermissionVM cell they show.
 * It also offers static factories that inflate that layout or attach to a view that is already
 * inflated. Overloads without a component use DataBindingUtil's default component and delegate to
 * deprecated siblings. Those siblings pass the vm_permission layout id to the base class and cast
 * the result. mCell is written through the subclass's setCell and read by getCell.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.galsavia.common.cells.PermissionVM;

@SuppressWarnings("unchecked")
public abstract class VmPermissionBinding extends ViewDataBinding {
  @Bindable
  protected PermissionVM mCell;

  /**
   * Typed as LinearLayout; the subclass fills it from mapBindings slot 0, the root view.
   */
  public final LinearLayout constraintLayout;

  public final AppCompatImageView imageView;

  public final MaterialButton laterButton;

  public final View separator;

  public final TextView textView;

  /**
   * Takes views the subclass has located; _localFieldCount is how many observable slots the base
   * class keeps, and the subclass passes 1, for the cell.
   */
  protected VmPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout constraintLayout, AppCompatImageView imageView, MaterialButton laterButton,
      View separator, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.laterButton = laterButton;
    this.separator = separator;
    this.textView = textView;
  }

  public abstract void setCell(@Nullable PermissionVM Cell);

  public PermissionVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (VmPermissionBinding)ViewDataBinding.<VmPermissionBinding>inflateInternal(inflater, com.galsavia.common.R.layout.vm_permission, root, attachToRoot, component);
  }

  @NonNull
  public static VmPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return a detached root.
    return (VmPermissionBinding)ViewDataBinding.<VmPermissionBinding>inflateInternal(inflater, com.galsavia.common.R.layout.vm_permission, null, false, component);
  }

  public static VmPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VmPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    return (VmPermissionBinding)bind(component, view, com.galsavia.common.R.layout.vm_permission);
  }
}
