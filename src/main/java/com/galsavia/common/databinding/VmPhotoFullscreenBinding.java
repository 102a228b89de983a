/*
 * Declares the typed handles of the vm_photo_fullscreen layout, a PhotoView and a
 * DownloadIndicatorView, and the PhotoFullScreenVM cell kept with them. It also offers static
 * factories that inflate the layout or attach to a view that is already inflated. Factories
 * without a component pass DataBindingUtil's default component on to deprecated siblings, which
 * give the layout id to the base class and cast the result. The subclass implements setCell, and
 * getCell returns mCell.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.galsavia.common.cells.PhotoFullScreenVM;
import com.galsavia.common.feature.DownloadIndicatorView;

@SuppressWarnings("unchecked")
public abstract class VmPhotoFullscreenBinding extends ViewDataBinding {
  @Bindable
  protected PhotoFullScreenVM mCell;

  public final DownloadIndicatorView downloadIndicator;

  public final PhotoView imageView;

  /**
   * Only these two views get public handles; the root is held by the subclass.
   */
  protected VmPhotoFullscreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DownloadIndicatorView downloadIndicator, PhotoView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadIndicator = downloadIndicator;
    this.imageView = imageView;
  }

  public abstract void setCell(@Nullable PhotoFullScreenVM Cell);

  public PhotoFullScreenVM getCell() {
    return mCell;
  }

  @NonNull
  public static VmPhotoFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmPhotoFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (VmPhotoFullscreenBinding)ViewDataBinding.<VmPhotoFullscreenBinding>inflateInternal(inflater, com.galsavia.common.R.layout.vm_photo_fullscreen, root, attachToRoot, component);
  }

  @NonNull
  public static VmPhotoFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmPhotoFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root unattached.
    return (VmPhotoFullscreenBinding)ViewDataBinding.<VmPhotoFullscreenBinding>inflateInternal(inflater, com.galsavia.common.R.layout.vm_photo_fullscreen, null, false, component);
  }

  public static VmPhotoFullscreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VmPhotoFullscreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the base class's bind with the vm_photo_fullscreen layout id and casts the
    // result.
    return (VmPhotoFullscreenBinding)bind(component, view, com.galsavia.common.R.layout.vm_photo_fullscreen);
  }
}
