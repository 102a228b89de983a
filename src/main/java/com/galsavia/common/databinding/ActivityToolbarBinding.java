/*
 * Holds a typed reference to the one required child of the activity_toolbar layout, a FrameLayout,
 * under a RelativeLayout root. inflate builds the tree and calls bind. bind throws a
 * NullPointerException naming toolbar_content_frame if that child is absent.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

public final class ActivityToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout toolbarContentFrame;

  private ActivityToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout toolbarContentFrame) {
    this.rootView = rootView;
    this.toolbarContentFrame = toolbarContentFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to the inflater and attaching happens through addView, so a true flag
    // with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.toolbar_content_frame;
      FrameLayout toolbarContentFrame = (FrameLayout) rootView.findViewById(id);
      if (toolbarContentFrame == null) {
        break missingId;
      }

      // The child must be a FrameLayout and the root a RelativeLayout; either cast fails with a
      // ClassCastException otherwise.
      return new ActivityToolbarBinding((RelativeLayout) rootView, toolbarContentFrame);
    }
    // Only one ID is ever checked, so a failure here always names toolbar_content_frame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
