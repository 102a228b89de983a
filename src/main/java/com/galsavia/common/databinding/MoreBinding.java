/*
 * Wraps the inflated more layout, a LinearLayout root holding a RecyclerView and a TextView, so
 * callers reach those views through fields rather than repeated lookups. Both inflate overloads
 * end in bind, which finds each child once, in a fixed order, and throws if any child is absent.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

/**
 * Holds the views of more: the settings list and the version label.
 */
public final class MoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView menuRecyclerview;

  @NonNull
  public final TextView versionTextView;

  private MoreBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView menuRecyclerview,
      @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.menuRecyclerview = menuRecyclerview;
    this.versionTextView = versionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps root pointing at the
    // layout's own root, which bind needs; passing true would make inflate return the parent
    // instead. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.menu_recyclerview;
      RecyclerView menuRecyclerview = (RecyclerView) rootView.findViewById(id);
      if (menuRecyclerview == null) {
        break missingId;
      }

      id = R.id.version_text_view;
      TextView versionTextView = (TextView) rootView.findViewById(id);
      if (versionTextView == null) {
        break missingId;
      }

      return new MoreBinding((LinearLayout) rootView, menuRecyclerview, versionTextView);
    }
    // id still holds the last lookup when the block is left, so the message names the first
    // missing view; a layout lacking version_text_view reports that id, not menu_recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
