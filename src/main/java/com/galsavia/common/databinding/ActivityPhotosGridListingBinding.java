/*
 * Holds typed references to the nine required views of the activity_photos_grid_listing layout,
 * with a RelativeLayout as root. inflate builds the layout, optionally attaches it, and then
 * delegates to bind. bind can also be called directly on a view tree that is already inflated.
 * bind looks up the children one at a time in a fixed order and stops at the first one that is
 * absent. The progress child becomes a nested ProgressBinding, so its inner views are reached
 * through that object.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galsavia.common.R;

public final class ActivityPhotosGridListingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView NoPhotosImageView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RelativeLayout placeholder;

  @NonNull
  public final TextView placeholderText;

  @NonNull
  public final ProgressBinding progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button takeSelfieAgainButton;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPhotosGridListingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView NoPhotosImageView, @NonNull AppBarLayout appBarLayout,
      @NonNull FloatingActionButton fab, @NonNull RelativeLayout placeholder,
      @NonNull TextView placeholderText, @NonNull ProgressBinding progress,
      @NonNull RecyclerView recyclerView, @NonNull Button takeSelfieAgainButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.NoPhotosImageView = NoPhotosImageView;
    this.appBarLayout = appBarLayout;
    this.fab = fab;
    this.placeholder = placeholder;
    this.placeholderText = placeholderText;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.takeSelfieAgainButton = takeSelfieAgainButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotosGridListingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotosGridListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false is always passed to the inflater, and the root is added by hand
    // afterwards so bind always receives the layout root. A true flag with a null parent fails
    // with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_photos_grid_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotosGridListingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so leaving this labelled block by break carries the
    // failing ID to the error code after it. The lookups run in the order written, and only the
    // first missing view is reported: if both fab and toolbar are absent, the message names fab.
    missingId: {
      id = R.id.NoPhotosImageView;
      ImageView NoPhotosImageView = (ImageView) rootView.findViewById(id);
      if (NoPhotosImageView == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.placeholder;
      RelativeLayout placeholder = (RelativeLayout) rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.placeholder_text;
      TextView placeholderText = (TextView) rootView.findViewById(id);
      if (placeholderText == null) {
        break missingId;
      }

      id = R.id.progress;
      // Kept as a plain View because its concrete type is not needed here; ProgressBinding.bind
      // turns it into a typed binding.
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

      id = R.id.take_selfie_again_button;
      Button takeSelfieAgainButton = (Button) rootView.findViewById(id);
      if (takeSelfieAgainButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a RelativeLayout fails here
      // with a ClassCastException after all the child checks have passed.
      return new ActivityPhotosGridListingBinding((RelativeLayout) rootView, NoPhotosImageView,
          appBarLayout, fab, placeholder, placeholderText, binding_progress, recyclerView,
          takeSelfieAgainButton, toolbar);
    }
    // getResourceName gives the full name, for example <package>:id/take_selfie_again_button when
    // that button is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
