/*
 * Wraps an inflated content_upload layout in a ViewBinding that holds only its root as a plain
 * View. Both inflate overloads end in bind, which accepts any non-null view.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

public final class ContentUploadBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ContentUploadBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that attaching stays under the attachToParent flag below, and parent
    // must not be null when that flag is true.
    View root = inflater.inflate(R.layout.content_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentUploadBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Without a cast, any view type is accepted as the root.
    return new ContentUploadBinding(rootView);
  }
}
