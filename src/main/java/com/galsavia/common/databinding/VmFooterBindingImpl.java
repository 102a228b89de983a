/*
 * Keeps the footer TextView in step with a FooterVM. setCell stores and observes the cell and sets
 * a dirty bit, and change callbacks from the observed cell set the same bit. executeBindings later
 * reads the cell's text and writes it into the view. Bit 0x1 marks the cell and bit 0x2 marks a
 * full invalidation, and every method here touches mDirtyFlags only under the instance lock.
 */
package com.galsavia.common.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galsavia.common.cells.FooterVM;

public class VmFooterBindingImpl extends VmFooterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public VmFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of view slots; the constructor casts slot 0 to the root
        // ConstraintLayout and slot 1 to the TextView, with no ids or includes mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private VmFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            );
        // Clears the tags mapBindings used to locate these views, then tags the root with this
        // binding so a later bind on the same view can find it.
        this.constraintLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping any pending cell bit; 0x2 alone still passes
                // the 0x3 mask in executeBindings, so the text is rebound in full.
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
        // Any id other than 4 returns false and leaves the cell untouched, telling the caller the
        // variable does not belong to this layout.
        boolean variableSet = true;
        // 4 is the binding id of "cell"
        if (4 == variableId) {
            setCell((FooterVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCell(@Nullable FooterVM Cell) {
        // Registers the new cell in observable slot 0, so its change notifications arrive at
        // onFieldChange with localFieldId 0.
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
                return onChangeCell((FooterVM) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the cell dirty; any other property id returns false and leaves
     * mDirtyFlags unchanged.
     */
    private boolean onChangeCell(FooterVM Cell, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step, so a change that lands while the view is
        // updated sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FooterVM cell = mCell;
        SpannableString cellText = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null cell leaves cellText null, so the TextView receives null text rather than
                // keeping the previous cell's text.
                if (cell != null) {
                    // read cell.text
                    cellText = cell.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.textView, cellText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cell
        flag 1 (0x2L): null
    flag mapping end*/
}
