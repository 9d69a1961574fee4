/*
 * Binds the view_date_picker layout: a RelativeLayout root with two TextViews and three
 * NumberSelectWheel views, each exposed as a public final field. Callers obtain an instance
 * through inflate or bind. bind accepts only a view tagged with this layout, then the constructor
 * fills the fields from one mapBindings pass. Dirty tracking follows the usual pattern:
 * invalidateAll sets a bit and requests a rebind, and executeBindings clears it. No variables
 * exist, so the wheels and buttons are set up entirely by whoever holds the binding.
 */
package com.peltarel.house.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltarel.house.R;

public class ViewDatePickerBinding extends ViewDataBinding {
    
    /**
     * No included layouts take part in mapping.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Pairs each id with a slot: 1 and 2 for the text views, and 3 to 5 for the three wheels. Slot
     * 0 holds the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_cancel_picker, 1);
        sViewsWithIds.put(R.id.btn_sure, 2);
        sViewsWithIds.put(R.id.NSV_year, 3);
        sViewsWithIds.put(R.id.NSV_month, 4);
        sViewsWithIds.put(R.id.NSV_day, 5);
    }
    // views
    public final com.peltarel.house.views.timePicker.NumberSelectWheel NSVDay;
    public final com.peltarel.house.views.timePicker.NumberSelectWheel NSVMonth;
    public final com.peltarel.house.views.timePicker.NumberSelectWheel NSVYear;
    public final android.widget.TextView btnCancelPicker;
    public final android.widget.TextView btnSure;
    private final android.widget.RelativeLayout rootLayout;

    public ViewDatePickerBinding(DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Returns an array of 6: the root at slot 0 and each id at its slot. The casts below rely
        // on these slot numbers, so a changed slot in the static block must change here too.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.NSVDay = (com.peltarel.house.views.timePicker.NumberSelectWheel) bindings[5];
        this.NSVMonth = (com.peltarel.house.views.timePicker.NumberSelectWheel) bindings[4];
        this.NSVYear = (com.peltarel.house.views.timePicker.NumberSelectWheel) bindings[3];
        this.btnCancelPicker = (android.widget.TextView) bindings[1];
        this.btnSure = (android.widget.TextView) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The marker tag checked in bind is not needed once mapping is done, so it is removed from
        // the root.
        this.rootLayout.setTag(null);
        // Attaches the binding to the root so DataBindingUtil can look it up again from the view.
        setRootTag(root);
        // Puts the binding into the pending state right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock stops this write from racing with executeBindings, which reads and clears the
        // same field.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true only while the flags are nonzero.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clears the dirty flags under the lock. With no expressions, no view is touched.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ViewDatePickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewDatePickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil does the inflation against root and returns the binding for this layout.
        return (ViewDatePickerBinding) DataBindingUtil.inflate(inflater, R.layout.view_date_picker, root, attachToRoot, bindingComponent);
    }
    public static ViewDatePickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewDatePickerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attaches nothing; bind then verifies the tag and
        // constructs the binding.
        return bind(inflater.inflate(R.layout.view_date_picker, null, false), bindingComponent);
    }
    public static ViewDatePickerBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewDatePickerBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Any view not tagged with this layout's marker causes a RuntimeException that names the
        // tag it found.
        if (!"layout/view_date_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewDatePickerBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
