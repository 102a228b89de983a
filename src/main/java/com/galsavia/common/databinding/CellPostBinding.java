/*
 * Declares the typed face of the cell_post binding: four view fields, the bindable PostCell
 * variable and static factories that inflate cell_post or bind an existing view, with setCell left
 * abstract for CellPostBindingImpl. The view fields are final and public, so a PostCell or any
 * other caller can write to them directly, as the image loading described above relies on.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.PostCell;
import com.galsavia.common.feature.S3ImageView;

/**
 * Binding for the cell_post layout; PostCell loads the thumbnail and the profile photo itself, the
 * implementation binds the texts, the read-more button and the thumbnail's visibility.
 */
public abstract class CellPostBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final S3ImageView profileImageview;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView postText;

  /**
   * mCell is set only through the implementation's setCell; getCell returns the last value,
   * possibly null.
   */
  @Bindable
  protected PostCell mCell;

  /**
   * The constructor only stores the views; the subclass clears their tags and starts the first
   * bind pass.
   */
  protected CellPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView,
      S3ImageView profileImageview,
      TextView titleTextView,
      TextView postText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.profileImageview = profileImageview;
    this.titleTextView = titleTextView;
    this.postText = postText;
  }

  public abstract void setCell(@Nullable PostCell Cell);

  @Nullable
  public PostCell getCell() {
    return mCell;
  }

  @NonNull
  public static CellPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates cell_post and returns the binding created for that layout.
    return ViewDataBinding.<CellPostBinding>inflateInternal(inflater, R.layout.cell_post, root, attachToRoot, component);
  }

  @NonNull
  public static CellPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CellPostBinding>inflateInternal(inflater, R.layout.cell_post, null, false, component);
  }

  @NonNull
  public static CellPostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellPostBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from cell_post, because the binding class is chosen
    // by that layout id.
    return (CellPostBinding)bind(component, view, R.layout.cell_post);
  }
}
