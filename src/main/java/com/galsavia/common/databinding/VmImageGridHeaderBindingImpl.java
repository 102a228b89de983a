/*
 * Drives a header row with body text, a button title and a button click handler, all taken from an
 * ImagesGridHeaderVM. Three bits in mDirtyFlags separate the work: 0x1 for the cell, 0x2 for its
 * buttonTitle property and 0x4 for a full invalidation. executeBindings uses two masks so a
 * title-only change touches only the button text. Click handling goes through a reusable
 * OnClickListenerImpl that is repointed at the current cell on each relevant pass and forwards
 * taps to the cell's onClickButton.
 */
package com.galsavia.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galsavia.common.cells.ImagesGridHeaderVM;

public class VmImageGridHeaderBindingImpl extends VmImageGridHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created on first need and reused afterwards; setValue repoints it at the current cell, so
     * successive cells share one listener object.
     */
    @Nullable
    private OnClickListenerImpl mCellOnClickButtonAndroidViewViewOnClickListener;

    public VmImageGridHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots mapped by tag: per the casts, slot 0 is the root, slot 1 the TextView and
        // slot 2 the Button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VmImageGridHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (Button) bindings[2]
            , (TextView) bindings[1]
            );
        this.constraintLayout.setTag(null);
        this.headerButton.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Here the invalidation bit is 0x4 because bit 0x2 belongs to cell.buttonTitle;
                // 0x4 passes both the 0x7 and 0x5 masks, so everything is rebound.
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
        // Only id 4 is accepted; any other id returns false without touching the cell.
        boolean variableSet = true;
        // 4 is the binding id of "cell"
        if (4 == variableId) {
            setCell((ImagesGridHeaderVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCell(@Nullable ImagesGridHeaderVM Cell) {
        // Observing the cell in slot 0 is what lets a buttonTitle notification reach onChangeCell
        // and set bit 0x2.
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
                return onChangeCell((ImagesGridHeaderVM) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks the whole cell dirty, and id 3 marks only buttonTitle; any other property
     * id returns false with no flag set.
     */
    private boolean onChangeCell(ImagesGridHeaderVM Cell, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // 3 is the binding id of "buttonTitle"
            case 3: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock so that a notification landing during the
        // pass sets a fresh bit for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImagesGridHeaderVM cell = mCell;
        OnClickListenerImpl cellOnClickButtonAndroidViewViewOnClickListener = null;
        String cellText = null;
        String cellButtonTitle = null;

        // Mask 0x7 covers the cell, buttonTitle and invalidation bits, so the button title is
        // reread whenever any of them is set.
        if ((dirtyFlags & 0x7L) != 0) {

                if (cell != null) {
                    // read cell.buttonTitle
                    cellButtonTitle = cell.getButtonTitle();
                }
        }
        // Mask 0x5 leaves out buttonTitle. For example, a title-only change gives dirtyFlags 0x2:
        // 0x2 & 0x7 = 0x2 rebinds the button text, while 0x2 & 0x5 = 0 keeps the current listener
        // and body text.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null cell, cellText and the listener stay null, so the button is left
                // with no click handler and the text view gets null text.
                if (cell != null) {
                    // read cell.text
                    cellText = cell.getText();
                    // read cell::onClickButton
                    cellOnClickButtonAndroidViewViewOnClickListener = (((mCellOnClickButtonAndroidViewViewOnClickListener == null) ? (mCellOnClickButtonAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCellOnClickButtonAndroidViewViewOnClickListener).setValue(cell));
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.headerButton, cellButtonTitle);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // setOnClickListener also receives null when the cell is null, which removes any
            // handler from the previous cell.
            this.headerButton.setOnClickListener(cellOnClickButtonAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.textView, cellText);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ImagesGridHeaderVM value;
        /**
         * Returns null for a null value, so the caller installs no listener rather than one that
         * would dereference null on click.
         */
        public OnClickListenerImpl setValue(ImagesGridHeaderVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the tapped view to the cell most recently given to setValue.
            this.value.onClickButton(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cell
        flag 1 (0x2L): cell.buttonTitle
        flag 2 (0x4L): null
    flag mapping end*/
}
