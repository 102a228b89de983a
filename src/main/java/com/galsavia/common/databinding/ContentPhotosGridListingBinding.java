/*
 * Wraps an inflated content_photos_grid_listing layout in a ViewBinding that exposes only its
 * root, which must be a RelativeLayout. Both inflate overloads end in bind, which does the null
 * check and the cast, so every instance is built through bind.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

public final class ContentPhotosGridListingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ContentPhotosGridListingBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPhotosGridListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPhotosGridListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root from the container's layout parameters, while
    // false keeps it detached. Attaching is done by hand below, so attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.content_photos_grid_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPhotosGridListingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException.
    return new ContentPhotosGridListingBinding((RelativeLayout) rootView);
  }
}
