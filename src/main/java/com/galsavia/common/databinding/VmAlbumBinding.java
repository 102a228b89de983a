/*
 * Declares the typed binding for the album row layout. It exposes the laid-out views as final
 * fields and holds the AlbumVM cell that feeds them. Callers get an instance by inflating
 * R.layout.vm_album or by wrapping a view that is already inflated, then pass in a cell through
 * setCell. The concrete subclass decides how that cell reaches the views.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.AlbumVM;
import com.galsavia.common.feature.S3ImageView;

public abstract class VmAlbumBinding extends ViewDataBinding {
  @Bindable
  protected AlbumVM mCell;

  public final ConstraintLayout constraintLayout;

  public final S3ImageView imageView;

  public final ImageButton moreButton;

  public final ImageView photoIndicatorImage;

  public final TextView textViewTitle;

  public final TextView textViewright;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks. The view arguments
   * arrive already located in the inflated layout and are stored once, so they stay fixed for the
   * binding's life.
   */
  protected VmAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, S3ImageView imageView, ImageButton moreButton,
      ImageView photoIndicatorImage, TextView textViewTitle, TextView textViewright) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.moreButton = moreButton;
    this.photoIndicatorImage = photoIndicatorImage;
    this.textViewTitle = textViewTitle;
    this.textViewright = textViewright;
  }

  public abstract void setCell(@Nullable AlbumVM Cell);

  @Nullable
  public AlbumVM getCell() {
    return mCell;
  }

  /**
   * Uses the app-wide default binding component. With attachToRoot false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static VmAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VmAlbumBinding>inflateInternal(inflater, R.layout.vm_album, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root element's layout parameters are not applied until the row
   * is added to a container.
   */
  @NonNull
  public static VmAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component
  ) {
    return ViewDataBinding.<VmAlbumBinding>inflateInternal(inflater, R.layout.vm_album, null, false, component);
  }

  /**
   * Wraps a view already inflated from vm_album instead of inflating a new one. The cast assumes
   * the view came from that layout.
   */
  @NonNull
  public static VmAlbumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    return (VmAlbumBinding)bind(component, view, R.layout.vm_album);
  }
}
