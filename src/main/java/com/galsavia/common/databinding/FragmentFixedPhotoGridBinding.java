/*
 * Binds an inflated fragment_fixed_photo_grid layout: a RelativeLayout root holding a RecyclerView
 * with id recyclerView. bind looks up the RecyclerView and throws NullPointerException naming the
 * id if it is absent, then casts the root. Both inflate overloads inflate the layout and pass the
 * root to bind.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

public final class FragmentFixedPhotoGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set only after a successful lookup, so it is non-null for every binding that exists.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentFixedPhotoGridBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFixedPhotoGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFixedPhotoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters at this step. The addView below requires it to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_fixed_photo_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFixedPhotoGridBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id that was not found.
    int id;
    missingId: {
      // findViewById searches the whole tree under rootView and returns null when the id is
      // absent, which triggers the break.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a missing RecyclerView is reported before a root
      // of the wrong type can fail.
      return new FragmentFixedPhotoGridBinding((RelativeLayout) rootView, recyclerView);
    }
    // recyclerView is the only id looked up, so it is always the name in this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
