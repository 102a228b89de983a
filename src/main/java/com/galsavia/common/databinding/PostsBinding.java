/*
 * Binds the posts layout, whose RelativeLayout root holds a placeholder TextView, a RecyclerView
 * and an included progress layout. The included part is not exposed as a bare view: bind hands it
 * to ProgressBinding.bind, so callers get a nested binding whose own children are already checked.
 * Views are resolved in the order placeholder, progress, recyclerView, and the first missing one
 * ends the whole bind.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

/**
 * Holds the views of posts, including the included progress layout.
 */
public final class PostsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final ProgressBinding progress;

  @NonNull
  public final RecyclerView recyclerView;

  private PostsBinding(@NonNull RelativeLayout rootView, @NonNull TextView placeholder,
      @NonNull ProgressBinding progress, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.placeholder = placeholder;
    this.progress = progress;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.placeholder;
      TextView placeholder = (TextView) rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.progress;
      // This is looked up as a plain View because only ProgressBinding knows its type. That call
      // casts it to FrameLayout and looks for the wrapper and the text inside it, so a progress
      // include lacking either throws from there, naming the inner id rather than progress.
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

      return new PostsBinding((RelativeLayout) rootView, placeholder, binding_progress,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
