/*
 * Holds the seven views of activity_myphotos found once after inflation. bind checks the four
 * placeholder layouts, the camera preview, its wrapper frame and the toolbar in that order and
 * throws naming the first id it cannot find. All eight fields are set once in the private
 * constructor and never change, so a holder stays tied to the tree it was bound from. The
 * placeholders are plain LinearLayouts here, not included layouts, so none gets a binding of its
 * own, and this class sets no visibility: showing the right one is left to the caller.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.galsavia.common.R;

/**
 * Holds the views of activity_myphotos: the camera preview and the four placeholders of the
 * selfie search.
 */
public final class ActivityMyphotosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each placeholder is exposed as its container only; its child views are not fields and must be
   * reached through it.
   */
  @NonNull
  public final LinearLayout placeholderError;

  @NonNull
  public final LinearLayout placeholderExpired;

  @NonNull
  public final LinearLayout placeholderSearching;

  @NonNull
  public final LinearLayout placeholderTakeSelfie;

  /**
   * PreviewView is the CameraX view that displays camera frames; this class only locates it.
   */
  @NonNull
  public final PreviewView preview;

  @NonNull
  public final FrameLayout previewWrapper;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMyphotosBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout placeholderError, @NonNull LinearLayout placeholderExpired,
      @NonNull LinearLayout placeholderSearching, @NonNull LinearLayout placeholderTakeSelfie,
      @NonNull PreviewView preview, @NonNull FrameLayout previewWrapper,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.placeholderError = placeholderError;
    this.placeholderExpired = placeholderExpired;
    this.placeholderSearching = placeholderSearching;
    this.placeholderTakeSelfie = placeholderTakeSelfie;
    this.preview = preview;
    this.previewWrapper = previewWrapper;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyphotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyphotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; adding to it happens below when attachToParent
    // is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_myphotos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyphotosBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each of the seven lookups, so after a break it holds the id that
    // returned null.
    missingId: {
      id = R.id.placeholder_error;
      LinearLayout placeholderError = (LinearLayout) rootView.findViewById(id);
      if (placeholderError == null) {
        break missingId;
      }

      id = R.id.placeholder_expired;
      LinearLayout placeholderExpired = (LinearLayout) rootView.findViewById(id);
      if (placeholderExpired == null) {
        break missingId;
      }

      id = R.id.placeholder_searching;
      LinearLayout placeholderSearching = (LinearLayout) rootView.findViewById(id);
      if (placeholderSearching == null) {
        break missingId;
      }

      id = R.id.placeholder_take_selfie;
      LinearLayout placeholderTakeSelfie = (LinearLayout) rootView.findViewById(id);
      if (placeholderTakeSelfie == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewView preview = (PreviewView) rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_wrapper;
      FrameLayout previewWrapper = (FrameLayout) rootView.findViewById(id);
      if (previewWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the root must be a RelativeLayout or the
      // cast throws.
      return new ActivityMyphotosBinding((RelativeLayout) rootView, placeholderError,
          placeholderExpired, placeholderSearching, placeholderTakeSelfie, preview,
          previewWrapper, toolbar);
    }
    // For example, a layout without the preview gives a message ending in ":id/preview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
