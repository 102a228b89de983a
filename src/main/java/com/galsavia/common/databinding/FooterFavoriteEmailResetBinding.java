/*
 * Binds an inflated footer_favorite_email_reset layout: a LinearLayout root holding a TextView
 * with id title_text_view. bind casts the root first, then looks up the title and throws
 * NullPointerException naming the id when it is absent. The root is exposed twice, through getRoot
 * and through the public root field, and both refer to the same LinearLayout.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

public final class FooterFavoriteEmailResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, cast once in bind, made available as a public field.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView titleTextView;

  private FooterFavoriteEmailResetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.root = root;
    this.titleTextView = titleTextView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterFavoriteEmailResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterFavoriteEmailResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand only when attachToParent is true, so a null parent is
    // allowed only when that flag is false.
    View root = inflater.inflate(R.layout.footer_favorite_email_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterFavoriteEmailResetBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id that was not found.
    LinearLayout root = (LinearLayout) rootView;

    // The LinearLayout cast above runs before any lookup, so a root of another type fails with
    // ClassCastException before a missing title could be reported.
    int id;
    missingId: {
      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView and root are the same LinearLayout, passed to the constructor twice.
      return new FooterFavoriteEmailResetBinding((LinearLayout) rootView, root, titleTextView);
    }
    // Only title_text_view can reach this point, since it is the only id that is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
