/*
 * Concrete vm_permission binding that shows a PermissionVM's text and an optional first button
 * whose clicks go back to the cell. mDirtyFlags has three bits: 0x1 for a new cell or a
 * whole-object change, 0x2 for a change of the cell's property 12, and 0x4 from invalidateAll.
 * executeBindings snapshots and clears the flags under the lock. It refreshes the text when any
 * bit is set, and refreshes the button only for 0x1 or 0x4.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;

public class VmPermissionBindingImpl extends VmPermissionBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // image_view and separator carry no binding expressions, so they are found by id into slots 3
    // and 4; the other views are found by their tags, which the constructor clears.
    sViewsWithIds.put(R.id.image_view, 3);
    sViewsWithIds.put(R.id.separator, 4);
  }
  @Nullable
  private OnClickListenerImpl mCellOnClickButton1AndroidViewViewOnClickListener;

  public VmPermissionBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private VmPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots: 0 root, 1 text view, 2 later button, 3 image, 4 separator; the 1 is one observable
    // field, the cell.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (com.google.android.material.button.MaterialButton) bindings[2]
        , (android.view.View) bindings[4]
        , (android.widget.TextView) bindings[1]
        );
    this.constraintLayout.setTag(null);
    this.laterButton.setTag(null);
    this.textView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (4 == variableId) {
      setCell((com.galsavia.common.cells.PermissionVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCell(@Nullable com.galsavia.common.cells.PermissionVM Cell) {
    updateRegistration(0, Cell);
    this.mCell = Cell;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeCell((com.galsavia.common.cells.PermissionVM) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCell(com.galsavia.common.cells.PermissionVM Cell, int fieldId) {
    // fieldId 0 is the whole-object notice, while 12 gets its own bit so that its change refreshes
    // only the text; any other property id returns false and schedules no rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 12) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int cellButton1TextNullViewGONEViewVISIBLE = 0;
    java.lang.String cellText = null;
    java.lang.String cellButton1Text = null;
    OnClickListenerImpl androidViewViewOnClickListenerImpl = null;
    com.galsavia.common.cells.PermissionVM cell = mCell;

    // Mask 0x7 accepts any bit, so the text is read whatever caused the pass.
    if ((dirtyFlags & 0x7L) != 0) {


        if (cell != null) {
          // read cell.text
          cellText = cell.getText();
        }


        // Example: a property-12 notice leaves only 0x2 set, so this block and the button updates
        // are skipped while the text is still rebound.
        if ((dirtyFlags & 0x5L) != 0) {
        if (cell != null) {
          // read cell.button1Text
          cellButton1Text = cell.getButton1Text();
          androidViewViewOnClickListenerImpl = (mCellOnClickButton1AndroidViewViewOnClickListener == null) ? (mCellOnClickButton1AndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCellOnClickButton1AndroidViewViewOnClickListener;
          androidViewViewOnClickListenerImpl = androidViewViewOnClickListenerImpl.setValue(cell);
        }

        // read cell.button1Text == null
        boolean cellButton1TextNull = (cellButton1Text) == (null);
        if((dirtyFlags & 0x5L) != 0) {

              if(cellButton1TextNull) {
                    dirtyFlags |= 0x10L;
              }
              else {
                    dirtyFlags |= 0x8L;
              }
        }
            // read cell.button1Text == null ? View.GONE : View.VISIBLE
            cellButton1TextNullViewGONEViewVISIBLE = ((cellButton1TextNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
      }
    }
    // A null button1Text, including the null-cell case, hides the button with GONE; any non-null
    // value shows it with that text and the cell as click target.
    if ((dirtyFlags & 0x5L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.laterButton, cellButton1Text);
      this.laterButton.setVisibility(cellButton1TextNullViewGONEViewVISIBLE);
      // With a null cell the listener is null, so the hidden button has no click handler.
      this.laterButton.setOnClickListener(androidViewViewOnClickListenerImpl);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, cellText);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private com.galsavia.common.cells.PermissionVM value;
    public OnClickListenerImpl setValue(com.galsavia.common.cells.PermissionVM value) {
      this.value = value;
      // Returns null for a null cell, so the button gets no listener.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards the click to onClickButton1 of the cell bound in the latest pass.
      this.value.onClickButton1(arg0); 
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

}
