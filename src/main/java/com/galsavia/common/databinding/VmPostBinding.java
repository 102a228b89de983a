/*
 * Declares the typed view holder for the vm_post layout. Static inflate and bind methods create or
 * attach a binding through ViewDataBinding. The binding exposes the image, the postDate card and
 * the body text as final fields. The PostVM is kept in mCell and read with getCell, while
 * subclasses implement setCell to store the cell and schedule a refresh.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.PostVM;

public abstract class VmPostBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CardView postDate;

  @NonNull
  public final TextView postText;

  /**
   * Observable property slot. It stays null until setCell assigns a post.
   */
  @Bindable
  protected PostVM mCell;

  /**
   * The view references are resolved before this runs, so they can be final and non-null.
   */
  protected VmPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, CardView postDate, TextView postText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.postDate = postDate;
    this.postText = postText;
  }

  public abstract void setCell(@Nullable PostVM cell);

  @Nullable
  public PostVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout params for R.layout.vm_post.
    return ViewDataBinding.<VmPostBinding>inflateInternal(inflater, R.layout.vm_post, root, attachToRoot, component);
  }

  @NonNull
  public static VmPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The inflated view has no parent; the caller is responsible for attaching it.
    return ViewDataBinding.<VmPostBinding>inflateInternal(inflater, R.layout.vm_post, null, false, component);
  }

  public static VmPostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VmPostBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from vm_post.
    return (VmPostBinding)bind(component, view, R.layout.vm_post);
  }
}
