/*
 * Wraps an inflated activity_album_listing tree so callers reach its views through typed fields
 * instead of repeated lookups. Both inflate overloads end in bind, which finds each required view
 * under the root once, in a fixed order, and throws on the first one it cannot find. The progress
 * view is an included layout, so it is handed to ProgressBinding.bind and exposed as that binding
 * rather than as a plain view, while placeholder here is an ordinary RelativeLayout.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

/**
 * Holds the views of activity_album_listing, the event home screen.
 */
public final class ActivityAlbumListingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView NoAlbumsTextView;

  @NonNull
  public final RelativeLayout placeholder;

  @NonNull
  public final ProgressBinding progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAlbumListingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView NoAlbumsTextView, @NonNull RelativeLayout placeholder,
      @NonNull ProgressBinding progress, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.NoAlbumsTextView = NoAlbumsTextView;
    this.placeholder = placeholder;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The root is the view bind was given, cast once, so getRoot and the fields always describe
    // the same tree.
    return rootView;
  }

  @NonNull
  public static ActivityAlbumListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout's own parameters can be resolved against it;
    // attachment happens in the next step and only when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_album_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumListingBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break out of this block leaves it holding the id
    // of the view that was missing.
    missingId: {
      id = R.id.NoAlbumsTextView;
      TextView NoAlbumsTextView = (TextView) rootView.findViewById(id);
      if (NoAlbumsTextView == null) {
        break missingId;
      }

      id = R.id.placeholder;
      RelativeLayout placeholder = (RelativeLayout) rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      // ProgressBinding.bind does its own lookups inside the included layout and can throw for
      // views of its own.
      ProgressBinding binding_progress = ProgressBinding.bind(progress);

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a different root fails here even
      // when every child was found.
      return new ActivityAlbumListingBinding((RelativeLayout) rootView, NoAlbumsTextView,
          placeholder, binding_progress, recyclerView, toolbar);
    }
    // getResourceName turns the numeric id into a readable name, so a missing toolbar gives a
    // message ending in ":id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
