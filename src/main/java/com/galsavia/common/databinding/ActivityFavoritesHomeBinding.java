/*
 * Binds activity_favorites_home into one holder of typed views. bind walks five ids in order
 * (footer, placeholder, progress, recyclerView, toolbar) and stops at the first one not found; the
 * first three are included layouts, each turned into its own binding by that binding's bind, which
 * does further lookups inside the included tree. The one-argument inflate leaves the root
 * unattached, so the caller must add getRoot() to a parent or set it as content.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

/**
 * Holds the views of activity_favorites_home; footer and placeholder are included layouts with
 * bindings of their own.
 */
public final class ActivityFavoritesHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FooterFavoriteEmailResetBinding footer;

  @NonNull
  public final PlaceholderFavoritesEmailBinding placeholder;

  @NonNull
  public final ProgressBinding progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityFavoritesHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull FooterFavoriteEmailResetBinding footer,
      @NonNull PlaceholderFavoritesEmailBinding placeholder, @NonNull ProgressBinding progress,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.footer = footer;
    this.placeholder = placeholder;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root the included bindings were found under.
    return rootView;
  }

  @NonNull
  public static ActivityFavoritesHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoritesHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout parameters; the manual addView below runs only
    // when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_favorites_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoritesHomeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it names the view that was absent; the included
    // bindings below can also throw on their own.
    missingId: {
      id = R.id.footer;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      // The footer is bound before the placeholder is looked up, so a fault inside the footer's
      // own layout surfaces before a missing placeholder would.
      FooterFavoriteEmailResetBinding binding_footer = FooterFavoriteEmailResetBinding.bind(footer);

      id = R.id.placeholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      PlaceholderFavoritesEmailBinding binding_placeholder =
          PlaceholderFavoritesEmailBinding.bind(placeholder);

      id = R.id.progress;
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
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

      // The root is cast to RelativeLayout only after all five lookups succeed; a root of another
      // type fails with ClassCastException at this point.
      return new ActivityFavoritesHomeBinding((RelativeLayout) rootView, binding_footer,
          binding_placeholder, binding_progress, recyclerView, toolbar);
    }
    // The message carries the resource name of the failing id, for example one ending in
    // ":id/recyclerView" when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
