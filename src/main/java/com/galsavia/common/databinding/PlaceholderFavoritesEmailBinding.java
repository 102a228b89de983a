/*
 * Binds the placeholder_favorites_email layout, turning its LinearLayout root, a Button and a
 * TextView into final fields that are found once in bind and then reused. Inflating and binding
 * are separate steps, so bind also works on a view that other code already inflated, as long as
 * that view is a LinearLayout.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

/**
 * Holds the views of placeholder_favorites_email, shown by the favorites screen when it has no
 * albums: the "Not email?" line and the button that changes the email.
 */
public final class PlaceholderFavoritesEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView notEmailTextView;

  private PlaceholderFavoritesEmailBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView notEmailTextView) {
    this.rootView = rootView;
    this.button = button;
    this.notEmailTextView = notEmailTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderFavoritesEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceholderFavoritesEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.placeholder_favorites_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceholderFavoritesEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first absent view, so no partial binding
      // is ever returned. A view of the wrong type throws ClassCastException rather than the
      // NullPointerException below.
      id = R.id.button;
      Button button = (Button) rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.not_email_text_view;
      TextView notEmailTextView = (TextView) rootView.findViewById(id);
      if (notEmailTextView == null) {
        break missingId;
      }

      // The root cast has no check of its own, so a root that is not a LinearLayout fails here
      // even when both children were found.
      return new PlaceholderFavoritesEmailBinding((LinearLayout) rootView, button,
          notEmailTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
