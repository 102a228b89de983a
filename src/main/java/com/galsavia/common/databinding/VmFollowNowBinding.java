/*
 * Declares the views of the vm_follow_now layout, namely a ConstraintLayout, an EditText, a follow
 * Button and a ProgressBar, together with the FollowNowVM cell they show. It also offers static
 * inflate and bind entry points. All inflate overloads end in inflateInternal with
 * R.layout.vm_follow_now, and the non-deprecated ones use DataBindingUtil's default component. The
 * subclass supplies the view references and implements setCell.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.FollowNowVM;

public abstract class VmFollowNowBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final EditText editText;

  @NonNull
  public final Button followButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds the current cell, written only through the subclass's setCell; getCell returns null
   * before a cell is set.
   */
  @Bindable
  protected FollowNowVM mCell;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass uses.
   */
  protected VmFollowNowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, EditText editText, Button followButton,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.editText = editText;
    this.followButton = followButton;
    this.progressBar = progressBar;
  }

  public abstract void setCell(@Nullable FollowNowVM Cell);

  @Nullable
  public FollowNowVM getCell() {
    return mCell;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters and the view is not added to
   * it.
   */
  @NonNull
  public static VmFollowNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmFollowNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VmFollowNowBinding>inflateInternal(inflater, R.layout.vm_follow_now, root, attachToRoot, component);
  }

  @NonNull
  public static VmFollowNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VmFollowNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VmFollowNowBinding>inflateInternal(inflater, R.layout.vm_follow_now, null, false, component);
  }

  public static VmFollowNowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VmFollowNowBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated vm_follow_now layout; the result is cast to this type.
    return (VmFollowNowBinding)bind(component, view, R.layout.vm_follow_now);
  }
}
