/*
 * Binds an AlbumVM to the album row: the title, the photo count or a placeholder, the photo
 * indicator's visibility, an inner container's visibility, the count text's end padding and the
 * more button's click handler. setCell and property-change callbacks only set bits in mDirtyFlags
 * and request a rebind. executeBindings later takes a snapshot of those bits and writes only the
 * views they cover. Bit 0x1 means a new cell, 0x2 a change reported for field 13 of the cell, and
 * 0x4 a full invalidation.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.galsavia.common.R;

public class VmAlbumBindingImpl extends VmAlbumBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The image view has an id but no expression, so it is mapped by id into slot 6 instead of
        // by a binding tag. executeBindings never writes to it.
        sViewsWithIds.put(R.id.imageView, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView4;
    // variables
    private OnClickListenerImpl mCellOnTapMoreAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public VmAlbumBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: six tagged views at indices 0 to 5 and the id-only image view at 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private VmAlbumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.galsavia.common.feature.S3ImageView) bindings[6]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Tags are needed only to locate views during mapping, so each is cleared once its view is
        // captured.
        this.constraintLayout.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.moreButton.setTag(null);
        this.photoIndicatorImage.setTag(null);
        this.textViewTitle.setTag(null);
        this.textViewright.setTag(null);
        setRootTag(root);
        // Schedules a first full pass, so the views show the null-cell state before any setCell.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing. 0x4 alone passes both the 0x7 and 0x5 checks, so
                // every view is rewritten on the next pass.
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
        // Id 4 is the only variable this layout accepts. Any other id leaves the binding untouched
        // and returns false, so the caller knows the value was not applied.
        if (4 == variableId) {
            setCell((com.galsavia.common.cells.AlbumVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCell(@Nullable com.galsavia.common.cells.AlbumVM Cell) {
        // Moves the change listener from the previous cell to this one in slot 0, so the new
        // cell's property notifications reach onFieldChange.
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
                return onChangeCell((com.galsavia.common.cells.AlbumVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCell(com.galsavia.common.cells.AlbumVM Cell, int fieldId) {
        // Field id 0 reports that every property changed, so it is treated like a new cell and
        // refreshes all views.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 13) {
            // A field 13 change sets only 0x2, which the 0x5 checks ignore, so just the title is
            // rewritten.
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
        // Snapshot and clear under the lock. A notification that lands after this point sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galsavia.common.cells.AlbumVM cell = mCell;
        int cellIsEditableViewVISIBLEViewGONE = 0;
        java.lang.String cellTitle = null;
        float cellIsEditableDimenMarginRightEditableDimenMarginRightNotEditable = 0.0f;
        int cellPhotosCountNullViewINVISIBLEViewVISIBLE = 0;
        OnClickListenerImpl cellOnTapMoreAndroidViewViewOnClickListener = null;
        java.lang.String cellPhotosCount = null;
        java.lang.String cellPhotosCountNullNoPhotosPlaceholder = null;
        boolean cellIsEditable = false;
        boolean cellPhotosCountNull = false;

        // Any bit triggers the title read, because the title must refresh on a new cell, on a
        // field 13 change and on full invalidation.
        if ((dirtyFlags & 0x7L) != 0) {

                    // read cell.getTitle()
                    if (cell != null) {
                        cellTitle = cell.getTitle();
                    }

                if((dirtyFlags & 0x5L) != 0) {

                        // With a null cell, the listener, count and editable flag keep their
                        // defaults: no click handler, a null count and not editable.
                        if(cell != null) {
                                if(mCellOnTapMoreAndroidViewViewOnClickListener == null) {
                                    mCellOnTapMoreAndroidViewViewOnClickListener = new OnClickListenerImpl();
                                }
                                // One listener instance is kept and pointed at each new cell.
                                // setValue returns it, or null when given null.
                                cellOnTapMoreAndroidViewViewOnClickListener = mCellOnTapMoreAndroidViewViewOnClickListener.setValue(cell);
                                // read cell.photosCount
                                cellPhotosCount = cell.getPhotosCount();
                                // read cell.isEditable()
                                cellIsEditable = cell.isEditable();
                        }
                        if(cellIsEditable) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                        }
                        else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                        }

                        // read cell.photosCount == null
                        cellPhotosCountNull = cellPhotosCount == null;

                        int textViewrightMarginRightDimen = 0;
                        if (cellIsEditable) {
                                textViewrightMarginRightDimen = R.dimen.album_vm_margin_right_editable;
                        }
                        else {
                                textViewrightMarginRightDimen = R.dimen.album_vm_margin_right_not_editable;
                        }
                        // Resolved to pixels from resources on every pass. For example, an
                        // editable cell gets the editable dimension and a non-editable or null
                        // cell gets the other one.
                        cellIsEditableDimenMarginRightEditableDimenMarginRightNotEditable = (textViewright.getResources().getDimension(textViewrightMarginRightDimen));

                        // read cell.isEditable() ? View.VISIBLE : View.GONE
                        cellIsEditableViewVISIBLEViewGONE = ((cellIsEditable) ? (View.VISIBLE) : (View.GONE));

                        if(cellPhotosCountNull) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                        }
                        else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                        }

                        // read cell.photosCount == null ? View.INVISIBLE : View.VISIBLE
                        cellPhotosCountNullViewINVISIBLEViewVISIBLE = ((cellPhotosCountNull) ? (View.INVISIBLE) : (View.VISIBLE));
                }
        }
            if((dirtyFlags & 0x5L) != 0) {

                    // A null count shows the placeholder string, and a count of "3" is shown as
                    // "3". With a null cell the count is null, so the placeholder appears.
                    cellPhotosCountNullNoPhotosPlaceholder = cellPhotosCountNull? textViewright.getResources().getString(R.string.no_photos_placeholder):cellPhotosCount;
            }
        if ((dirtyFlags & 0x5L) != 0) {

                // Example with a null cell: the inner container is GONE, the more button has no
                // listener, and the indicator is INVISIBLE, so its space stays reserved.
                this.mboundView4.setVisibility(cellIsEditableViewVISIBLEViewGONE);
                this.moreButton.setOnClickListener(cellOnTapMoreAndroidViewViewOnClickListener);
                this.photoIndicatorImage.setVisibility(cellPhotosCountNullViewINVISIBLEViewVISIBLE);
                ViewBindingAdapter.setPaddingEnd(this.textViewright, cellIsEditableDimenMarginRightEditableDimenMarginRightNotEditable);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewright, cellPhotosCountNullNoPhotosPlaceholder);
            }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTitle, cellTitle);
        }
    }
    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.galsavia.common.cells.AlbumVM value;
        /**
         * Returning null for a null cell lets the caller clear the button's listener instead of
         * attaching one with no target.
         */
        public OnClickListenerImpl setValue(com.galsavia.common.cells.AlbumVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Runs only while attached, and setValue allows that only for a non-null cell. The
            // tapped view is forwarded to that cell's onTapMore.
            this.value.onTapMore(arg0);
        }
    }
}
