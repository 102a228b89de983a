/*
 * Gives typed access to the views of alert_text_input. bind looks up five ids in order (the info
 * text, its wrapper, the input field, the secondary info text and the material text input layout)
 * and builds the holder only when all are present, throwing with the first missing id otherwise.
 * The fields are final and public, so callers read and set the views directly; this class sets no
 * text or error on them.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.galsavia.common.R;

/**
 * Holds the views of alert_text_input: the input field and its two info lines.
 */
public final class AlertTextInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final LinearLayout infoTextWrapper;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView secondaryInfoTextView;

  /**
   * textInputLayout and input are found by separate ids; nothing here checks how they are nested.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  private AlertTextInputBinding(@NonNull LinearLayout rootView, @NonNull TextView infoTextView,
      @NonNull LinearLayout infoTextWrapper, @NonNull EditText input,
      @NonNull TextView secondaryInfoTextView, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.infoTextView = infoTextView;
    this.infoTextWrapper = infoTextWrapper;
    this.input = input;
    this.secondaryInfoTextView = secondaryInfoTextView;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is the LinearLayout passed to bind, which callers use as the content of whatever
    // shows this layout.
    return rootView;
  }

  @NonNull
  public static AlertTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the root is added to it below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertTextInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was absent.
    missingId: {
      id = R.id.info_text_view;
      TextView infoTextView = (TextView) rootView.findViewById(id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.info_text_wrapper;
      LinearLayout infoTextWrapper = (LinearLayout) rootView.findViewById(id);
      if (infoTextWrapper == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = (EditText) rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.secondary_info_text_view;
      TextView secondaryInfoTextView = (TextView) rootView.findViewById(id);
      if (secondaryInfoTextView == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = (TextInputLayout) rootView.findViewById(id);
      if (textInputLayout == null) {
        break missingId;
      }

      // All five views were found; the cast fails with ClassCastException if the root is not a
      // LinearLayout.
      return new AlertTextInputBinding((LinearLayout) rootView, infoTextView, infoTextWrapper,
          input, secondaryInfoTextView, textInputLayout);
    }
    // A layout lacking the input field, for example, produces a message ending in ":id/input".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
