/*
 * Binds the progress layout, a FrameLayout root with a RelativeLayout wrapper and a TextView.
 * Besides being used on its own through inflate, it is the nested binding that PostsBinding and
 * ProfileBinding build for their included progress view, so its checks also run during their bind.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

/**
 * Holds the views of progress: the overlay wrapper and its text.
 */
public final class ProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout progressBarWrapper;

  @NonNull
  public final TextView progressText;

  private ProgressBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout progressBarWrapper, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.progressBarWrapper = progressBarWrapper;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.progress_bar_wrapper;
      RelativeLayout progressBarWrapper = (RelativeLayout) rootView.findViewById(id);
      if (progressBarWrapper == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = (TextView) rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      // When called for an include, rootView is the view found under the including layout's
      // progress id, so that include must resolve to a FrameLayout or this cast throws
      // ClassCastException.
      return new ProgressBinding((FrameLayout) rootView, progressBarWrapper, progressText);
    }
    // getResourceName turns the int id back into its package:type/name form for the message; for
    // example, a missing progress_text gives a message ending in id/progress_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
