/*
 * Wraps an inflated content_select_event_pack layout in a ViewBinding exposing only its root as a
 * plain View. Each inflate overload inflates the layout and passes the root to bind, which is the
 * single place an instance is created.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

public final class ContentSelectEventPackBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ContentSelectEventPackBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSelectEventPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSelectEventPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters at this step, and the false argument keeps the view
    // detached. The addView call below is what attaches it, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.content_select_event_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSelectEventPackBinding bind(@NonNull View rootView) {
    // The constructor does not check its argument, so this check is what keeps a null root out of
    // the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentSelectEventPackBinding(rootView);
  }
}
