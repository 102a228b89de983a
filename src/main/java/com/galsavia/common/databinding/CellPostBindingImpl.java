/*
 * Implements the post cell binding: setCell, or a whole-object change on the registered cell, sets
 * a dirty bit and requests a rebind, and executeBindings reads the cell's title, text, date, link
 * and thumbnail URL and applies them in one pass. The texts go straight into their views, while
 * the link and thumbnail URL only decide whether the read-more button and thumbnail are visible. A
 * single reusable listener forwards read-more clicks to the current cell. Bit 0x1 is the cell and
 * bit 0x2 forces a full pass.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;

public class CellPostBindingImpl extends CellPostBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // profileImageview carries no binding tag, so it is found by id and placed at index 6; the six
    // tagged views fill indexes 0 to 5.
    sViewsWithIds.put(R.id.profileImageview, 6);
  }
  // views
  @NonNull
  private final androidx.cardview.widget.CardView cardView;
  @NonNull
  private final android.widget.TextView dateView;
  @NonNull
  private final android.widget.Button readMoreButton;
  @Nullable
  private OnClickListenerImpl mCellOnClickReadMoreAndroidViewViewOnClickListener;

  public CellPostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the six tagged views plus profileImageview.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private CellPostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observable slot, the cell; indexes 5, 6, 1 and 2 map to the four public views.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[5]
        , (com.galsavia.common.feature.S3ImageView) bindings[6]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // Tags are cleared on tagged views only; profileImageview keeps whatever tag it has.
    this.imageView.setTag(null);
    this.titleTextView.setTag(null);
    this.postText.setTag(null);
    this.cardView = (androidx.cardview.widget.CardView) bindings[0];
    this.cardView.setTag(null);
    this.dateView = (android.widget.TextView) bindings[3];
    this.dateView.setTag(null);
    this.readMoreButton = (android.widget.Button) bindings[4];
    this.readMoreButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Setting only the full-pass bit is enough, since executeBindings rebinds every view when
      // either bit is set.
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
    // 4 is this layout's variable id for cell; other ids return false.
    if (4 == variableId) {
      setCell((com.galsavia.common.cells.PostCell) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCell(@Nullable com.galsavia.common.cells.PostCell Cell) {
    // Re-registers the change listener on the new cell as local field 0 before storing it.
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
        return onChangeCell((com.galsavia.common.cells.PostCell) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCell(com.galsavia.common.cells.PostCell Cell, int fieldId) {
    // Only a change reported with field id 0 marks the cell dirty; per-property changes under
    // other ids cause no rebind.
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
      dirtyFlags = mDirtyFlags;
      // Flags are taken and cleared under the lock so changes arriving during this pass start
      // another pass.
      mDirtyFlags = 0;
    }
    java.lang.String cellTitle = null;
    java.lang.String cellText = null;
    java.lang.String cellDateString = null;
    java.lang.String cellLink = null;
    java.lang.String cellThumbnailURL = null;
    OnClickListenerImpl androidViewViewOnClickListenerImpl = null;
    com.galsavia.common.cells.PostCell cell = mCell;

    // Example: a new cell sets 0x1, the mask 0x3 matches, and every property is read again even if
    // only one changed.
    if ((dirtyFlags & 0x3L) != 0) {
      if (cell != null) {
        cellTitle = cell.getTitle();
        cellText = cell.getText();
        cellDateString = cell.getDateString();
        cellLink = cell.getLink();
        cellThumbnailURL = cell.getThumbnailURL();
        // The listener is created on first need and reused on later passes instead of allocating
        // one per bind.
        androidViewViewOnClickListenerImpl = (mCellOnClickReadMoreAndroidViewViewOnClickListener == null) ? (mCellOnClickReadMoreAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCellOnClickReadMoreAndroidViewViewOnClickListener;
        // setValue points the shared listener at the current cell.
        androidViewViewOnClickListenerImpl = androidViewViewOnClickListenerImpl.setValue(cell);
      }
      // With a null cell every value stays null, so the three texts are cleared, the listener is
      // removed and both the button and the thumbnail become GONE.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, cellTitle);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postText, cellText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, cellDateString);
      // read-more shows only for a post with a link; the thumbnail only with a thumbnail URL
      this.readMoreButton.setVisibility((cellLink != null) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      // A null listener here, from a null cell, leaves the button without a click handler.
      this.readMoreButton.setOnClickListener(androidViewViewOnClickListenerImpl);
      this.imageView.setVisibility((cellThumbnailURL != null) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    /**
     * The cell that clicks are forwarded to, replaced on each pass that has a non-null cell.
     */
    private com.galsavia.common.cells.PostCell value;
    public OnClickListenerImpl setValue(com.galsavia.common.cells.PostCell value) {
      this.value = value;
      // Returning null for a null cell means the button gets no listener instead of one that would
      // call through null.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards the clicked view to the cell's onClickReadMore, which decides what the click
      // does.
      this.value.onClickReadMore(arg0);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): Cell
      flag 1 (0x2L): null
    flag mapping end*/
}
