/*
 * Fills a post card from PostVM: the date, link and body text, plus whether the thumbnail, link
 * and placeholder views are shown. The dirty bits work as in the other cell bindings: setCell or a
 * whole-object change sets 0x1, and invalidateAll sets 0x2. executeBindings snapshots and clears
 * the mask under the lock, reads all four getters once, derives three visibilities and then writes
 * six view properties. A null cell yields null strings, which hides the link and thumbnail and
 * shows the placeholder.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsavia.common.R;

public class VmPostBindingImpl extends VmPostBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only postDate is mapped by id, into slot 6. mapBindings fills the other six slots from the
    // layout.
    sViewsWithIds.put(R.id.postDate, 6);
  }
  // views
  @NonNull
  private final androidx.cardview.widget.CardView cardView;
  @NonNull
  private final android.widget.TextView dateView;
  @NonNull
  private final android.widget.TextView linkView;
  @NonNull
  private final android.view.View placeholderView;

  public VmPostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private VmPostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Index map: 0 card root, 1 post text, 2 date, 3 link, 4 image, 5 placeholder, 6 postDate. The
    // 1 is the single observed slot, used for the cell.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[4]
        , (androidx.cardview.widget.CardView) bindings[6]
        , (android.widget.TextView) bindings[1]
        );
    // postDate, found by id, is the one view whose tag is left untouched here.
    this.imageView.setTag(null);
    this.cardView = (androidx.cardview.widget.CardView) bindings[0];
    this.cardView.setTag(null);
    this.dateView = (android.widget.TextView) bindings[2];
    this.dateView.setTag(null);
    this.linkView = (android.widget.TextView) bindings[3];
    this.linkView.setTag(null);
    this.placeholderView = (android.view.View) bindings[5];
    this.placeholderView.setTag(null);
    this.postText.setTag(null);
    setRootTag(root);
    // Sets the dirty mask to 0x2, so the first pass writes every view even with no cell.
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
    // Variable id 4 is the cell. Other ids are rejected with false.
    if (4 == variableId) {
      setCell((com.galsavia.common.cells.PostVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCell(@Nullable com.galsavia.common.cells.PostVM Cell) {
    // Swaps observation to the new cell before storing it, so later whole-object changes from this
    // cell mark the binding dirty.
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
        return onChangeCell((com.galsavia.common.cells.PostVM) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCell(com.galsavia.common.cells.PostVM Cell, int fieldId) {
    // Only a whole-object change, fieldId 0, triggers a rebind.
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
      // Snapshot and reset under the lock, so concurrent marks are kept for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String cellDateString = null;
    java.lang.String cellThumbnailURL = null;
    boolean cellThumbnailURLNull = false;
    boolean cellThumbnailURLNotNull = false;
    int cellThumbnailURLViewVISIBLEViewGONE = 0;
    int cellLinkViewVISIBLEViewGONE = 0;
    java.lang.String cellText = null;
    java.lang.String cellLink = null;
    int placeholderViewVisibility = 0;
    boolean cellLinkNull = false;
    boolean cellLinkNotNull = false;
    boolean cellLinkNullCellThumbnailURLNull = false;
    com.galsavia.common.cells.PostVM cell = mCell;

    // All values are derived only when 0x1 or 0x2 is set. Otherwise the views keep what they show.
    if ((dirtyFlags & 0x3L) != 0) {



        if (cell != null) {
          // read cell.dateString
          cellDateString = cell.getDateString();
          // read cell.thumbnailURL
          cellThumbnailURL = cell.getThumbnailURL();
          // read cell.text
          cellText = cell.getText();
          // read cell.link
          cellLink = cell.getLink();
        }


        // read (cell.thumbnailURL) != (null)
        cellThumbnailURLNotNull = (cellThumbnailURL) != (null);
        // read cell.link == null
        cellLinkNull = (cellLink) == (null);
        // read (cell.link) != (null)
        cellLinkNotNull = (cellLink) != (null);
        if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= cellThumbnailURLNotNull ? 0x80L : 0x40L;
        }
        // Bit 0x200 records a missing link and gates the thumbnail null check below.
        if((dirtyFlags & 0x3L) != 0) {
          if(cellLinkNull) {
                  dirtyFlags |= 0x200L;
          }
          else {
                  dirtyFlags |= 0x100L;
          }
        }
        if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= cellLinkNotNull ? 0x8L : 0x4L;
        }


        // read (cell.thumbnailURL) != (null) ? View.VISIBLE : View.GONE
        cellThumbnailURLViewVISIBLEViewGONE = (cellThumbnailURLNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        // read (cell.link) != (null) ? View.VISIBLE : View.GONE
        cellLinkViewVISIBLEViewGONE = (cellLinkNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
    }
    // the thumbnail check is only needed when the link is missing
    if ((dirtyFlags & 0x200L) != 0) {
        // read cell.thumbnailURL == null
        cellThumbnailURLNull = (cellThumbnailURL) == (null);
    }
    // Worked case: link "x" with a null thumbnail gives a visible link, a GONE image and a GONE
    // placeholder. A non-null link makes the ternary yield false before cellThumbnailURLNull
    // matters.
    if ((dirtyFlags & 0x3L) != 0) {
        // read (cell.link == null) ? (cell.thumbnailURL == null) : false
        cellLinkNullCellThumbnailURLNull = (cellLinkNull) ? (cellThumbnailURLNull) : (false);
        if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= cellLinkNullCellThumbnailURLNull ? 0x20L : 0x10L;
        }
        // the placeholder shows only for posts with neither link nor thumbnail
        placeholderViewVisibility = (cellLinkNullCellThumbnailURLNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      // Writes run only after every value is derived, so each pass applies one snapshot of the
      // cell.
      this.imageView.setVisibility(cellThumbnailURLViewVISIBLEViewGONE);
      // TextViewBindingAdapter.setText skips the write when the text is unchanged.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, cellDateString);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.linkView, cellLink);
      this.linkView.setVisibility(cellLinkViewVISIBLEViewGONE);
      this.placeholderView.setVisibility(placeholderViewVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postText, cellText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
