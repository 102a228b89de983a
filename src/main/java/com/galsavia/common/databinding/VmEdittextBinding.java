/*
 * Declares the typed binding for the edit-text layout: a root ConstraintLayout, its EditText, and
 * an EditTextVM cell variable. Callers inflate R.layout.vm_edittext or wrap an already inflated
 * view, then pass in the cell through the abstract setCell. A concrete subclass decides how the
 * cell is applied to the EditText.
 */
package com.galsavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;
import com.galsavia.common.cells.EditTextVM;

public abstract class VmEdittextBinding extends ViewDataBinding {
  @Bindable
  protected EditTextVM mCell;

  public final ConstraintLayout constraintLayout;

  /**
   * The input field located in the inflated layout. It is final, so it always refers to the same
   * view for this binding.
   */
  public final EditText editText;

  /**
   * Views arrive already located by the subclass. _localFieldCount gives the number of observable
   * slots the base class tracks.
   */
  protected VmEdittextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, EditText editText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.editText = editText;
  }

  public abstract void setCell(@Nullable EditTextVM Cell);

  @Nullable
  public EditTextVM getCell() {
    return mCell;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static VmEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VmEdittextBinding>inflateInternal(inflater, R.layout.vm_edittext, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root element's layout parameters wait until the view is added
   * to a container.
   */
  @NonNull
  public static VmEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VmEdittextBinding>inflateInternal(inflater, R.layout.vm_edittext, null, false, component);
  }

  /**
   * Wraps a view already inflated from vm_edittext instead of inflating again. The cast assumes
   * that layout.
   */
  @NonNull
  public static VmEdittextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VmEdittextBinding bind(@NonNull View view, @Nullable Object component) {
    return (VmEdittextBinding)bind(component, view, R.layout.vm_edittext);
  }
}
