/*
 * Wraps an inflated content_purchases layout in a ViewBinding that holds only its root, typed as a
 * plain View. The inflate overloads create the view and hand it to bind, which only rejects null.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

public final class ContentPurchasesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ContentPurchasesBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPurchasesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPurchasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards means a null parent is only allowed while
    // attachToParent is false.
    View root = inflater.inflate(R.layout.content_purchases, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPurchasesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No cast is done here, so a root of any view type is accepted.
    return new ContentPurchasesBinding(rootView);
  }
}
