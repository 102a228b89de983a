/*
 * Binds an inflated fragment_event_listing layout: a RelativeLayout root with a FrameLayout
 * placeholder and a RecyclerView. bind looks up placeholder first and then recyclerView, and
 * throws NullPointerException naming the first id it cannot find. The root is held twice, in the
 * private rootView_ that getRoot returns and in the public rootView field, and both refer to the
 * same RelativeLayout.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

public final class FragmentEventListingBinding implements ViewBinding {
  /**
   * The trailing underscore keeps this backing field apart from the public rootView field, which
   * holds the same object.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final FrameLayout placeholder;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same RelativeLayout as rootView_, exposed as a public field.
   */
  @NonNull
  public final RelativeLayout rootView;

  private FragmentEventListingBinding(@NonNull RelativeLayout rootView_,
      @NonNull FrameLayout placeholder, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rootView) {
    this.rootView_ = rootView_;
    this.placeholder = placeholder;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentEventListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_event_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventListingBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id that was not found.
    int id;
    missingId: {
      // If both children are missing, placeholder is reported because it is checked first.
      id = R.id.placeholder;
      FrameLayout placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root that is not a RelativeLayout
      // throws ClassCastException only when both children exist.
      RelativeLayout rootView0 = (RelativeLayout) rootView;

      // rootView and rootView0 are the same view cast twice, filling the private and public root
      // fields.
      return new FragmentEventListingBinding((RelativeLayout) rootView, placeholder, recyclerView,
          rootView0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
