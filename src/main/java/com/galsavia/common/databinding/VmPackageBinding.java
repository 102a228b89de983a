/*
 * Declares the typed view handles of the vm_package layout and the PackageVM cell they show. It
 * also offers static factories that create a binding by inflating that layout or by attaching to a
 * view that is already inflated. Factories without a component argument pass DataBindingUtil's
 * default component to their deprecated siblings. Those siblings hand the vm_package layout id to
 * the base class and cast the result. The cell is held in mCell: a subclass must implement
 * setCell, while getCell only reads the field.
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

import com.galsavia.common.cells.PackageVM;

@SuppressWarnings("unchecked")
public abstract class VmPackageBinding extends ViewDataBinding {
  @Bindable
  protected PackageVM mCell;

  public final Button btnPrice;

  public final ConstraintLayout constraintLayout;

  public final TextView descr2;

  public final View separator;

  public final TextView tvNumberOfPacksAvailable;

  public final TextView tvPackDescription1;

  public final TextView tvPackName;

  public final TextView tvPackValidationDescription;

  /**
   * Receives views the subclass has already located; _localFieldCount is the number of observable
   * slots the base class keeps, and the subclass passes 1, for the cell.
   */
  protected VmPackageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnPrice, ConstraintLayout constraintLayout, TextView descr2, View separator,
      TextView tvNumberOfPacksAvailable, TextView tvPackDescription1, TextView tvPackName,
      TextView tvPackValidationDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrice = btnPrice;
    this.constraintLayout = constraintLayout;
    this.descr2 = descr2;
    this.separator = separator;
    this.tvNumberOfPacksAvailable = tvNumberOfPacksAvailable;
    this.tvPackDescription1 = tvPackDescription1;
    this.tvPackName = tvPackName;
    this.tvPackValidationDescription = tvPackValidationDescription;
  }

  public abstract void setCell(@Nullable PackageVM Cell);

  public PackageVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (VmPackageBinding)ViewDataBinding.<VmPackageBinding>inflateInternal(inflater, com.galsavia.common.R.layout.vm_package, root, attachToRoot, component);
  }

  @NonNull
  public static VmPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated root comes back detached.
    return (VmPackageBinding)ViewDataBinding.<VmPackageBinding>inflateInternal(inflater, com.galsavia.common.R.layout.vm_package, null, false, component);
  }

  public static VmPackageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VmPackageBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the base class's three-argument bind with the vm_package layout id and casts its result
    // to this type.
    return (VmPackageBinding)bind(component, view, com.galsavia.common.R.layout.vm_package);
  }
}
