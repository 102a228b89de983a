/*
 * Declares the typed face of the cell_image binding: the image view field, the bindable ImageCell
 * variable and static factories, with setCell left abstract for CellImageBindingImpl. Each factory
 * either inflates cell_image or binds an existing view through ViewDataBinding, which chooses the
 * concrete class by that layout id.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.ImageCell;

/**
 * Binding for the cell_image layout: one image view showing the ImageCell's drawable.
 */
public abstract class CellImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  /**
   * mCell is written by the implementation's setCell; getCell returns whatever was set last, which
   * may be null.
   */
  @Bindable
  protected ImageCell mCell;

  protected CellImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public abstract void setCell(@Nullable ImageCell Cell);

  @Nullable
  public ImageCell getCell() {
    return mCell;
  }

  @NonNull
  public static CellImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component argument fall back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates cell_image and returns the binding created for it.
    return ViewDataBinding.<CellImageBinding>inflateInternal(inflater, R.layout.cell_image, root, attachToRoot, component);
  }

  @NonNull
  public static CellImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CellImageBinding>inflateInternal(inflater, R.layout.cell_image, null, false, component);
  }

  @NonNull
  public static CellImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from cell_image, since the binding is
    // resolved by that layout id.
    return (CellImageBinding)bind(component, view, R.layout.cell_image);
  }
}
