/*
 * Declares the abstract binding for the vm_videolink layout: the three views as final fields, a
 * bindable mCell that subclasses set through setCell, and static inflate and bind entry points.
 * Every entry point goes through ViewDataBinding with the layout id, so the library picks the
 * concrete class. The overloads without a component argument pass DataBindingUtil's default
 * component.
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
import com.galsavia.common.cells.VideoLinkVM;

/**
 * Binding for the vm_videolink layout; VideoLinkVM loads the thumbnail into bgImageView.
 */
public abstract class VmVideolinkBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView bgImageView;

  @NonNull
  public final TextView textView;

  /**
   * This stays null until setCell runs, and getCell returns the field as it is.
   */
  @Bindable
  protected VideoLinkVM mCell;

  protected VmVideolinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout,
      ImageView bgImageView,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.bgImageView = bgImageView;
    this.textView = textView;
  }

  public abstract void setCell(@Nullable VideoLinkVM Cell);

  @Nullable
  public VideoLinkVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmVideolinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmVideolinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.vm_videolink and binds the result, so the returned object
    // already holds its views; with attachToRoot true the new tree is also added to root.
    return ViewDataBinding.<VmVideolinkBinding>inflateInternal(inflater, R.layout.vm_videolink, root, attachToRoot, component);
  }

  @NonNull
  public static VmVideolinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmVideolinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VmVideolinkBinding>inflateInternal(inflater, R.layout.vm_videolink, null, false, component);
  }

  @NonNull
  public static VmVideolinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmVideolinkBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with this layout's id and narrows its general result to
    // this type.
    return (VmVideolinkBinding)bind(component, view, R.layout.vm_videolink);
  }
}
