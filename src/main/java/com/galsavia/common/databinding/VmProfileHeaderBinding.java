/*
 * Exposes the views of the vm_profile_header layout as final fields and holds the ProfileHeaderVM
 * that the layout is bound to. The fields are four image buttons, the root constraint layout, the
 * cover and profile S3ImageViews and the wrapper around the profile photo. Every static inflate
 * and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.vm_profile_header. The short forms pass DataBindingUtil.getDefaultComponent() as the
 * component. Callers get back a concrete subclass, which must implement setCell.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.ProfileHeaderVM;
import com.galsavia.common.feature.S3ImageView;

public abstract class VmProfileHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton button1;

  @NonNull
  public final ImageButton button2;

  @NonNull
  public final ImageButton button3;

  @NonNull
  public final ImageButton button4;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final S3ImageView coverPhoto;

  @NonNull
  public final S3ImageView profilePhoto;

  @NonNull
  public final RelativeLayout profilePhotoWrapper;

  @Bindable
  protected ProfileHeaderVM mCell;

  /**
   * Receives views the subclass has already located in the inflated tree. _localFieldCount tells
   * the base class how many observable objects this binding can register listeners on.
   */
  protected VmProfileHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton button1, ImageButton button2, ImageButton button3, ImageButton button4,
      ConstraintLayout constraintLayout, S3ImageView coverPhoto, S3ImageView profilePhoto,
      RelativeLayout profilePhotoWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.constraintLayout = constraintLayout;
    this.coverPhoto = coverPhoto;
    this.profilePhoto = profilePhoto;
    this.profilePhotoWrapper = profilePhotoWrapper;
  }

  /**
   * Implementations are expected to store the cell in mCell and schedule a rebind so the buttons
   * pick up its click handlers.
   */
  public abstract void setCell(@Nullable ProfileHeaderVM Cell);

  @Nullable
  public ProfileHeaderVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root is used only for layout parameters and the inflated header
    // is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VmProfileHeaderBinding>inflateInternal(inflater, R.layout.vm_profile_header, root, attachToRoot, component);
  }

  @NonNull
  public static VmProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root has no layout parameters until it is added to
    // a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VmProfileHeaderBinding>inflateInternal(inflater, R.layout.vm_profile_header, null, false, component);
  }

  @NonNull
  public static VmProfileHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmProfileHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an inflated vm_profile_header layout, because
    // bind resolves the binding class from the layout id.
    return (VmProfileHeaderBinding)bind(component, view, R.layout.vm_profile_header);
  }
}
