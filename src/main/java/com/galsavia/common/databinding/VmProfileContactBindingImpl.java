/*
 * Wires the three buttons of the profile contact cell to ProfileContactVM handlers. Each button
 * has its own listener object, created on the first pass with a non-null cell and then re-pointed
 * at the current cell. A click forwards the tapped view to onTapButton1, 2 or 3. The dirty-bit
 * scheme matches the other cell bindings: setCell or a whole-object change sets 0x1, invalidateAll
 * sets 0x2, and executeBindings snapshots and clears the mask under the lock. With a null cell,
 * every button gets a null click listener.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class VmProfileContactBindingImpl extends VmProfileContactBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // No id lookups are needed; mapBindings fills all four slots from the layout.
    sViewsWithIds = null;
  }
  // listeners
  private OnClickListenerImpl mCellOnTapButton2AndroidViewViewOnClickListener;
  /**
   * The class suffixes do not follow button order: Impl serves button2, Impl1 serves button3 and
   * Impl2 serves button1.
   */
  private OnClickListenerImpl2 mCellOnTapButton1AndroidViewViewOnClickListener;
  private OnClickListenerImpl1 mCellOnTapButton3AndroidViewViewOnClickListener;

  public VmProfileContactBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private VmProfileContactBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Index map: 0 is the root layout, and 1 to 3 are the buttons in order. The 1 passed up is the
    // single observed slot, used for the cell.
    super(bindingComponent, root, 1
        , (android.widget.Button) bindings[1]
        , (android.widget.Button) bindings[2]
        , (android.widget.Button) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    this.button1.setTag(null);
    this.button2.setTag(null);
    this.button3.setTag(null);
    this.constraintLayout.setTag(null);
    setRootTag(root);
    // Sets the dirty mask to 0x2, so the first pass sets or clears all three click listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Variable id 4 is the cell. Other ids return false.
    if (4 == variableId) {
      setCell((com.galsavia.common.cells.ProfileContactVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCell(@Nullable com.galsavia.common.cells.ProfileContactVM Cell) {
    // Moves observation from the previous cell to this one before storing it.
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
        return onChangeCell((com.galsavia.common.cells.ProfileContactVM) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCell(com.galsavia.common.cells.ProfileContactVM Cell, int fieldId) {
    // Only whole-object changes, fieldId 0, mark the binding dirty.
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
      // Snapshot and clear, so marks made during this pass lead to another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.galsavia.common.cells.ProfileContactVM cell = mCell;
    android.view.View.OnClickListener cellOnTapButton2AndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener cellOnTapButton1AndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener cellOnTapButton3AndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // Each listener is created lazily and then reused. setValue retargets it to the current
        // cell and returns it, so switching cells needs no new allocation.
        if (cell != null) {
          // read cell::onTapButton2
          cellOnTapButton2AndroidViewViewOnClickListener = (((mCellOnTapButton2AndroidViewViewOnClickListener == null) ? (mCellOnTapButton2AndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCellOnTapButton2AndroidViewViewOnClickListener).setValue(cell));
          // read cell::onTapButton1
          cellOnTapButton1AndroidViewViewOnClickListener = (((mCellOnTapButton1AndroidViewViewOnClickListener == null) ? (mCellOnTapButton1AndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mCellOnTapButton1AndroidViewViewOnClickListener).setValue(cell));
          // read cell::onTapButton3
          cellOnTapButton3AndroidViewViewOnClickListener = (((mCellOnTapButton3AndroidViewViewOnClickListener == null) ? (mCellOnTapButton3AndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mCellOnTapButton3AndroidViewViewOnClickListener).setValue(cell));
        }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      // Listeners are attached only after all three are built. With a null cell all three stay
      // null, and the buttons' click listeners are cleared.
      this.button1.setOnClickListener(cellOnTapButton1AndroidViewViewOnClickListener);
      this.button2.setOnClickListener(cellOnTapButton2AndroidViewViewOnClickListener);
      this.button3.setOnClickListener(cellOnTapButton3AndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private com.galsavia.common.cells.ProfileContactVM value;
    /**
     * Returns this for a non-null cell and null otherwise, so the result can be passed straight to
     * setOnClickListener.
     */
    public OnClickListenerImpl setValue(com.galsavia.common.cells.ProfileContactVM value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards the tapped view to the cell's onTapButton2.
      this.value.onTapButton2(arg0); 
    }
  }
  /**
   * Listener used for button3.
   */
  public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
    private com.galsavia.common.cells.ProfileContactVM value;
    public OnClickListenerImpl1 setValue(com.galsavia.common.cells.ProfileContactVM value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards the tapped view to the cell's onTapButton3.
      this.value.onTapButton3(arg0); 
    }
  }
  /**
   * Listener used for button1.
   */
  public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
    private com.galsavia.common.cells.ProfileContactVM value;
    public OnClickListenerImpl2 setValue(com.galsavia.common.cells.ProfileContactVM value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards the tapped view to the cell's onTapButton1.
      this.value.onTapButton1(arg0); 
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): cell
      flag 1 (0x2L): null
      flag 2 (0x3L): cell::onTapButton2
                    cell::onTapButton3
                    cell::onTapButton1
    flag mapping end*/
}
