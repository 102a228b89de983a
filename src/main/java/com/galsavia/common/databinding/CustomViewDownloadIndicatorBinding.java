/*
 * Binds the custom_view_download_indicator layout into an existing parent. inflate adds the
 * layout's views directly to that parent and then binds the parent itself, so getRoot returns the
 * parent rather than a newly inflated view. bind needs two ImageViews, the arrow and the
 * background, and looks them up in that order. The first one missing is named in the thrown
 * NullPointerException.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

public final class CustomViewDownloadIndicatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView downloadArrow;

  @NonNull
  public final ImageView downloadIndicatorBackground;

  private CustomViewDownloadIndicatorBinding(@NonNull View rootView,
      @NonNull ImageView downloadArrow, @NonNull ImageView downloadIndicatorBackground) {
    this.rootView = rootView;
    this.downloadArrow = downloadArrow;
    this.downloadIndicatorBackground = downloadIndicatorBackground;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewDownloadIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required, since the inflated views are attached to it and it becomes the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent. Its return value is ignored because
    // bind searches parent directly.
    inflater.inflate(R.layout.custom_view_download_indicator, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomViewDownloadIndicatorBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id that was not found.
    int id;
    missingId: {
      // Lookups stop at the first missing view, with id still set to that view's id.
      id = R.id.downloadArrow;
      ImageView downloadArrow = rootView.findViewById(id);
      if (downloadArrow == null) {
        break missingId;
      }

      // If both views are missing, the arrow's id is the one reported because it is checked first.
      id = R.id.downloadIndicatorBackground;
      ImageView downloadIndicatorBackground = rootView.findViewById(id);
      if (downloadIndicatorBackground == null) {
        break missingId;
      }

      // rootView is stored without a cast, so a parent of any ViewGroup type works.
      return new CustomViewDownloadIndicatorBinding(rootView, downloadArrow,
          downloadIndicatorBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
