/*
 * Concrete vm_package binding that copies a PackageVM's texts and read-only state into the views
 * and sends price-button clicks back to the cell. The work is driven by mDirtyFlags: setCell or a
 * whole-object change on the cell sets 0x1, and invalidateAll sets 0x2. executeBindings takes a
 * snapshot, clears the field under the object lock, and rebinds every view when either bit was
 * set. Each getter is read once per pass, and one listener object is reused across passes, pointed
 * at the current cell each time.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;

public class VmPackageBindingImpl extends VmPackageBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views with binding expressions are located by their tags, which the constructor then clears;
    // the separator has none, so it is found by id and stored in slot 7.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.separator, 7);
  }
  /**
   * Created on the first pass that has a non-null cell and kept for later passes; only its target
   * cell changes.
   */
  @Nullable
  private OnClickListenerImpl mCellOnClickPackButtonAndroidViewViewOnClickListener;

  public VmPackageBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private VmPackageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order from mapBindings: 0 root layout, 1 name, 2 price button, 3 packs available, 4
    // description1, 5 descr2, 6 validation text, 7 separator; the 1 is one observable field, the
    // cell.
    super(bindingComponent, root, 1
        , (android.widget.Button) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[5]
        , (android.view.View) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[6]
        );
    this.btnPrice.setTag(null);
    this.constraintLayout.setTag(null);
    this.descr2.setTag(null);
    this.tvNumberOfPacksAvailable.setTag(null);
    this.tvPackDescription1.setTag(null);
    this.tvPackName.setTag(null);
    this.tvPackValidationDescription.setTag(null);
    // Stores this binding on the root, so a later lookup from that view returns the same object.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, since 0x2 alone already passes the 0x3 test in executeBindings
        // and forces a full rebind.
        mDirtyFlags = 0x2L;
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
    // Id 4 is the cell variable; any other id returns false, so the caller learns the value was
    // not applied here.
    if (4 == variableId) {
      setCell((com.galsavia.common.cells.PackageVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCell(@Nullable com.galsavia.common.cells.PackageVM Cell) {
    // Moves observation to the new cell in slot 0, so its change notifications reach onFieldChange
    // with localFieldId 0.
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
        return onChangeCell((com.galsavia.common.cells.PackageVM) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCell(com.galsavia.common.cells.PackageVM Cell, int fieldId) {
    // Only fieldId 0, the whole-object notification, schedules a rebind; a change notice for any
    // single property returns false and leaves the views as they are.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Clearing inside the lock means a change that arrives during this pass sets fresh bits and
      // triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String cellDscr1 = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxCellReadOnly = false;
    int colorBlue = 0;
    java.lang.String cellButtonText = null;
    java.lang.String cellDescr4 = null;
    com.galsavia.common.cells.PackageVM cell = mCell;
    java.lang.String cellDescr3 = null;
    OnClickListenerImpl androidViewViewOnClickListenerImpl = null;
    java.lang.String cellName = null;
    java.lang.String cellDescr2 = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null cell every text stays null, readOnly stays false and the listener stays
        // null, so the texts are blanked and the button is enabled with white text but has no
        // click handler.
        if (cell != null) {
          // read cell.dscr1
          cellDscr1 = cell.getDscr1();
          androidViewViewOnClickListenerImpl = (mCellOnClickPackButtonAndroidViewViewOnClickListener == null) ? (mCellOnClickPackButtonAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCellOnClickPackButtonAndroidViewViewOnClickListener;
          androidViewViewOnClickListenerImpl = androidViewViewOnClickListenerImpl.setValue(cell);
          // read cell.buttonText
          cellButtonText = cell.getButtonText();
          // read cell.name
          cellName = cell.getName();
          // read cell.descr4
          cellDescr4 = cell.getDescr4();
          // read cell.descr3
          cellDescr3 = cell.getDescr3();
          // read cell.descr2
          cellDescr2 = cell.getDescr2();
          // read cell.readOnly
          androidxDatabindingViewDataBindingSafeUnboxCellReadOnly = cell.isReadOnly();
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(androidxDatabindingViewDataBindingSafeUnboxCellReadOnly) {
            dirtyFlags |= 0x8L | 0x20L;
          }
          else {
            dirtyFlags |= 0x4L | 0x10L;
          }
        }

        // read cell.readOnly ? @color/gray_secondary : @color/white
        colorBlue = androidxDatabindingViewDataBindingSafeUnboxCellReadOnly ? getColorFromResource(btnPrice, R.color.gray_secondary) : getColorFromResource(btnPrice, R.color.white);
        // read !cell.readOnly
        androidxDatabindingViewDataBindingSafeUnboxCellReadOnly = !androidxDatabindingViewDataBindingSafeUnboxCellReadOnly;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.btnPrice.setOnClickListener(androidViewViewOnClickListenerImpl);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnPrice, cellButtonText);
      // Enabled takes the inverted readOnly flag: readOnly true gives a disabled button with
      // gray_secondary text, and false gives an enabled one with white text.
      this.btnPrice.setEnabled(androidxDatabindingViewDataBindingSafeUnboxCellReadOnly);
      this.btnPrice.setTextColor(colorBlue);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descr2, cellDescr2);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNumberOfPacksAvailable, cellDescr4);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPackDescription1, cellDscr1);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPackName, cellName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPackValidationDescription, cellDescr3);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private com.galsavia.common.cells.PackageVM value;
    public OnClickListenerImpl setValue(com.galsavia.common.cells.PackageVM value) {
      this.value = value;
      // Returning null for a null cell leaves the button with no listener, rather than one that
      // would call through a null value.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.onClickPackButton(arg0); 
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

}
