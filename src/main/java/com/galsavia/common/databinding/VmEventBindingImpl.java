/*
 * Binds an EventVM cell to a CardView: the title and event code go to two TextViews, the mute icon
 * is made visible or invisible, and the share and more containers get click listeners that call
 * back into the cell. setCell watches the cell in slot 0, and onChangeCell turns its notifications
 * into mDirtyFlags bits: 0x1 for the whole cell, 0x2 for property id 10 and 0x4 for a full
 * invalidation. executeBindings then applies only the views those bits select. The two listener
 * objects are created once and re-pointed at each new cell, so a rebind does not allocate new
 * ones.
 */
package com.galsavia.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavia.common.R;
import com.galsavia.common.cells.EventVM;

public class VmEventBindingImpl extends VmEventBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // constraintLayout2 and eventImageView carry no binding expressions and are located by
        // their view ids at indexes 6 and 7, after the tagged views 0 to 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout2, 6);
        sViewsWithIds.put(R.id.eventImageView, 7);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // listeners
    private OnClickListenerImpl mCellOnClickShareAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mCellOnClickMoreAndroidViewViewOnClickListener;

    public VmEventBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the total slot count: tagged indexes 0 to 5 plus the two views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VmEventBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index map: 0 root CardView, 1 eventTitle, 2 muteImageView, 3 eventCodeTextView, 4
        // shareView, 5 moreView, 6 constraintLayout2, 7 eventImageView.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (com.galsavia.common.feature.S3ImageView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            );
        // Only the tagged views have their tags cleared; the two views located by id are left
        // alone.
        this.eventCodeTextView.setTag(null);
        this.eventTitle.setTag(null);
        // The root card has no public field in the base class, so it is kept here as mboundView0.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.moreView.setTag(null);
        this.muteImageView.setTag(null);
        this.shareView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both masks tested in executeBindings, 0x7 and 0x5, so the next
                // pass rebinds every view.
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
        // Only variable id 4, the cell, is accepted; other ids return false.
        if (4 == variableId) {
            setCell((com.galsavia.common.cells.EventVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCell(@Nullable com.galsavia.common.cells.EventVM Cell) {
        // Moves the slot-0 listener onto the new cell so later notifications reach onFieldChange,
        // then marks 0x1 and schedules a rebind.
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
                return onChangeCell((com.galsavia.common.cells.EventVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCell(EventVM Cell, int fieldId) {
        // fieldId 0 (all properties) is treated like a new cell; fieldId 10 sets 0x2, which
        // executeBindings uses only for the mute icon's visibility. Other ids return false and
        // cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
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
            // Taking and clearing the bits under the lock keeps any notification that arrives
            // mid-pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // cell != null
        boolean cellJavaLangObjectNull = false;
        // cell.eventCode
        java.lang.String cellEventCode = null;
        // cell
        EventVM cell = mCell;
        // cell.shouldShowMute
        boolean cellShouldShowMute = false;
        // cell.title
        java.lang.String cellTitle = null;
        // cell.shouldShowMute ? View.VISIBLE : View.INVISIBLE
        int cellShouldShowMuteViewVISIBLEViewINVISIBLE = 0;
        OnClickListenerImpl cellOnClickShareAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 cellOnClickMoreAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {


            cellJavaLangObjectNull = (cell) != (null);
            // Title, code and listeners are read only for a new or invalidated cell (mask 0x5); a
            // property 10 notification alone skips them.
            if ((dirtyFlags & 0x5L) != 0 && cellJavaLangObjectNull) {




                cellTitle = cell.getTitle();
                cellEventCode = cell.getEventCode();


                // The listener is created on first use and then reused; setValue re-points it at
                // the current cell and returns it, so the same instance is set on the view again.
                if (mCellOnClickShareAndroidViewViewOnClickListener == null) {
                    mCellOnClickShareAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                cellOnClickShareAndroidViewViewOnClickListener = mCellOnClickShareAndroidViewViewOnClickListener.setValue(cell);

                if (mCellOnClickMoreAndroidViewViewOnClickListener == null) {
                    mCellOnClickMoreAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                cellOnClickMoreAndroidViewViewOnClickListener = mCellOnClickMoreAndroidViewViewOnClickListener.setValue(cell);
            }

            // shouldShowMute is read on every pass, including one triggered only by 0x2; a null
            // cell leaves it false.
            if (cellJavaLangObjectNull) {
                cellShouldShowMute = cell.isShouldShowMute();
            }

            // The 0x8 and 0x10 bits only record the branch on the local copy and are not read
            // later.
            if((dirtyFlags & 0x7L) != 0) {
                if(cellShouldShowMute) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read cell.shouldShowMute ? View.VISIBLE : View.INVISIBLE
                cellShouldShowMuteViewVISIBLEViewINVISIBLE = ((cellShouldShowMute) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // With a null cell both texts become null and both listeners are null, so
        // setOnClickListener removes any listener left from an earlier cell.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventCodeTextView, cellEventCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventTitle, cellTitle);
            this.moreView.setOnClickListener(cellOnClickMoreAndroidViewViewOnClickListener);
            this.shareView.setOnClickListener(cellOnClickShareAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: shouldShowMute false gives View.INVISIBLE, which hides the icon but keeps
            // its space in the layout.
            this.muteImageView.setVisibility(cellShouldShowMuteViewVISIBLEViewINVISIBLE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The cell this listener forwards to, replaced whenever executeBindings rebinds a non-null
         * cell.
         */
        private EventVM value;
        public OnClickListenerImpl setValue(EventVM value) {
            this.value = value;
            // Returning null for a null cell means the view gets no listener rather than one with
            // no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the cell's share handler.
            this.value.onClickShare(arg0); 
        }
    }
    /**
     * Follows the same pattern as OnClickListenerImpl but forwards clicks to onClickMore.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private EventVM value;
        public OnClickListenerImpl1 setValue(EventVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickMore(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
