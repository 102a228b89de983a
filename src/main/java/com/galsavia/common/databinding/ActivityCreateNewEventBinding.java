/*
 * Gives typed access to the three views of activity_create_new_event: the event-name field, the
 * toolbar and the error text. inflate builds the tree and passes it to bind, which looks up each
 * view by id under the given root and creates the holder only when all three are found. The fields
 * are final, so a holder stays tied to the tree it was bound from.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

/**
 * Holds the views of activity_create_new_event.
 */
public final class ActivityCreateNewEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText enterEventName;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDisplayError;

  private ActivityCreateNewEventBinding(@NonNull LinearLayout rootView,
      @NonNull EditText enterEventName, @NonNull Toolbar toolbar,
      @NonNull TextView tvDisplayError) {
    this.rootView = rootView;
    this.enterEventName = enterEventName;
    this.toolbar = toolbar;
    this.tvDisplayError = tvDisplayError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateNewEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateNewEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; adding to it happens below, and only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.activity_create_new_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateNewEventBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out before the constructor runs; id still holds the id that failed, and
    // the exception after the block names it.
    missingId: {
      id = R.id.enterEventName;
      EditText enterEventName = (EditText) rootView.findViewById(id);
      if (enterEventName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDisplayError;
      TextView tvDisplayError = (TextView) rootView.findViewById(id);
      if (tvDisplayError == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails with ClassCastException even though all three
      // children were found.
      return new ActivityCreateNewEventBinding((LinearLayout) rootView, enterEventName, toolbar,
          tvDisplayError);
    }
    // For a missing tvDisplayError the message ends in that resource's name, such as
    // ":id/tvDisplayError".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
