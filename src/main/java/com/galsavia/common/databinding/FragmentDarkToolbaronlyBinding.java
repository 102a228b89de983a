/*
 * Binds an inflated fragment_dark_toolbaronly layout: a LinearLayout root holding an appcompat
 * Toolbar and a FrameLayout content frame. bind looks the toolbar up first and then the frame, and
 * throws NullPointerException naming the first one it cannot find. Both inflate overloads inflate
 * the layout and pass the root to bind.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

public final class FragmentDarkToolbaronlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from id toolbar_frag_toolbar and must be the androidx appcompat Toolbar or a
   * subclass.
   */
  @NonNull
  public final Toolbar toolbarFragToolbar;

  /**
   * Resolved from id toolbaronly_content_frame; the FrameLayout inside the layout, as distinct
   * from the root itself.
   */
  @NonNull
  public final FrameLayout toolbaronlyContentFrame;

  private FragmentDarkToolbaronlyBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbarFragToolbar, @NonNull FrameLayout toolbaronlyContentFrame) {
    this.rootView = rootView;
    this.toolbarFragToolbar = toolbarFragToolbar;
    this.toolbaronlyContentFrame = toolbaronlyContentFrame;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDarkToolbaronlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDarkToolbaronlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here, and addView below attaches the view when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dark_toolbaronly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDarkToolbaronlyBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id that was not found.
    int id;
    missingId: {
      // When both views are missing, the toolbar's id is reported because it is looked up first.
      id = R.id.toolbar_frag_toolbar;
      Toolbar toolbarFragToolbar = rootView.findViewById(id);
      if (toolbarFragToolbar == null) {
        break missingId;
      }

      // Reached only when the toolbar was found, so a break from here always reports the frame's
      // id.
      id = R.id.toolbaronly_content_frame;
      FrameLayout toolbaronlyContentFrame = rootView.findViewById(id);
      if (toolbaronlyContentFrame == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed.
      return new FragmentDarkToolbaronlyBinding((LinearLayout) rootView, toolbarFragToolbar,
          toolbaronlyContentFrame);
    }
    // Builds the message from the resource name of whichever id broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
