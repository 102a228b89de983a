/*
 * Declares the views of the vm_event layout, namely a ConstraintLayout, title and code TextViews,
 * an S3ImageView, a mute ImageView and share and more LinearLayouts, together with the EventVM
 * cell they display. It also offers static inflate and bind entry points. Every inflate overload
 * ends in inflateInternal with R.layout.vm_event, and the non-deprecated ones pass
 * DataBindingUtil's default component. The concrete subclass fills the view fields from its mapped
 * bindings and implements setCell.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.EventVM;
import com.galsavia.common.feature.S3ImageView;

public abstract class VmEventBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final TextView eventCodeTextView;

  @NonNull
  public final S3ImageView eventImageView;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final LinearLayout moreView;

  @NonNull
  public final ImageView muteImageView;

  @NonNull
  public final LinearLayout shareView;

  /**
   * Holds the current cell; only the subclass's setCell assigns it, so getCell returns null until
   * a cell is set.
   */
  @Bindable
  protected EventVM mCell;

  /**
   * _localFieldCount is the number of observable slots the subclass watches.
   */
  protected VmEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout2, TextView eventCodeTextView, S3ImageView eventImageView,
      TextView eventTitle, LinearLayout moreView, ImageView muteImageView,
      LinearLayout shareView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout2 = constraintLayout2;
    this.eventCodeTextView = eventCodeTextView;
    this.eventImageView = eventImageView;
    this.eventTitle = eventTitle;
    this.moreView = moreView;
    this.muteImageView = muteImageView;
    this.shareView = shareView;
  }

  public abstract void setCell(@Nullable EventVM Cell);

  @Nullable
  public EventVM getCell() {
    return mCell;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated view is not
   * added to it.
   */
  @NonNull
  public static VmEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VmEventBinding>inflateInternal(inflater, R.layout.vm_event, root, attachToRoot, component);
  }

  @NonNull
  public static VmEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<VmEventBinding>inflateInternal(inflater, R.layout.vm_event, null, false, component);
  }

  public static VmEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VmEventBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated vm_event layout; the result of ViewDataBinding.bind is
    // cast to this type.
    return (VmEventBinding)bind(component, view, R.layout.vm_event);
  }
}
