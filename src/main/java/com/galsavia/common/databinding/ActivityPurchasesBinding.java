/*
 * Holds typed references to the views of the activity_purchases layout, whose root is a
 * CoordinatorLayout and not a RelativeLayout like most sibling bindings. inflate creates the tree
 * from the layout resource and always ends in bind. bind resolves the six required children by ID
 * and then builds the instance through the private constructor. The first child that cannot be
 * found stops binding with a NullPointerException naming its resource ID.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.galsavia.common.R;

public final class ActivityPurchasesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView NoEventsTextView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout placeholder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPurchasesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView NoEventsTextView, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView imageView, @NonNull RelativeLayout placeholder,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.NoEventsTextView = NoEventsTextView;
    this.appBarLayout = appBarLayout;
    this.imageView = imageView;
    this.placeholder = placeholder;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers can use the root as one
   * without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchasesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's own layout parameters from the layout file are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps root pointing at the layout root,
    // not the parent, in both branches. A null parent with attachToParent true throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_purchases, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchasesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks run in the order written, so the reported ID is the earliest missing one: with
    // imageView and recyclerView both absent, the error names imageView.
    missingId: {
      id = R.id.NoEventsTextView;
      TextView NoEventsTextView = (TextView) rootView.findViewById(id);
      if (NoEventsTextView == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.placeholder;
      RelativeLayout placeholder = (RelativeLayout) rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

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

      // The root cast succeeds only if the inflated root really is a CoordinatorLayout; otherwise
      // a ClassCastException is thrown after every child was found.
      return new ActivityPurchasesBinding((CoordinatorLayout) rootView, NoEventsTextView,
          appBarLayout, imageView, placeholder, recyclerView, toolbar);
    }
    // Builds a message such as Missing required view with ID: <package>:id/placeholder from the
    // last ID tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
