/*
 * Exposes the fifteen identified views of the view_fiter_alarm layout, plus its RelativeLayout
 * root, as public fields so callers can wire them up directly. The views are checked text rows
 * with their containers, two ListViews, start and end time text inside their frames, and cancel
 * and finished buttons. An instance comes from inflate or bind, and bind accepts only views
 * carrying this layout's tag. The constructor fills every field from one pass of mapBindings and
 * then schedules a binding pass. With no variables in the layout, that pass only clears dirty
 * state and leaves every view as the caller set it.
 */
package com.peltarel.house.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltarel.house.R;

public class ViewFiterAlarmBinding extends ViewDataBinding {
    
    /**
     * No included layouts exist, so mapping covers only views in this tree.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each of the 15 ids to a slot from 1 to 15, keeping slot 0 for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_valid_view, 1);
        sViewsWithIds.put(R.id.ll_control, 2);
        sViewsWithIds.put(R.id.check_control, 3);
        sViewsWithIds.put(R.id.ll_status, 4);
        sViewsWithIds.put(R.id.check_status, 5);
        sViewsWithIds.put(R.id.lv_controls, 6);
        sViewsWithIds.put(R.id.lv_stats, 7);
        sViewsWithIds.put(R.id.fl_start_tm, 8);
        sViewsWithIds.put(R.id.tm_start, 9);
        sViewsWithIds.put(R.id.ll_start_tm, 10);
        sViewsWithIds.put(R.id.fl_end_tm, 11);
        sViewsWithIds.put(R.id.tm_end, 12);
        sViewsWithIds.put(R.id.ll_end_tm, 13);
        sViewsWithIds.put(R.id.btn_cancel, 14);
        sViewsWithIds.put(R.id.btn_finished, 15);
    }
    // views
    public final android.widget.TextView btnCancel;
    public final android.widget.TextView btnFinished;
    public final android.widget.CheckedTextView checkControl;
    public final android.widget.CheckedTextView checkStatus;
    public final android.widget.FrameLayout flEndTm;
    public final android.widget.FrameLayout flStartTm;
    public final android.widget.LinearLayout llControl;
    public final android.widget.LinearLayout llEndTm;
    public final android.widget.LinearLayout llStartTm;
    public final android.widget.LinearLayout llStatus;
    public final android.widget.LinearLayout llValidView;
    public final android.widget.ListView lvControls;
    public final android.widget.ListView lvStats;
    public final android.widget.RelativeLayout rlPop;
    public final android.widget.TextView tmEnd;
    public final android.widget.TextView tmStart;

    public ViewFiterAlarmBinding(DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // The size of 16 equals the largest slot, 15, plus one for the root. A new view needs a
        // new slot above and this count raised to match, or the cast for its field reads past the
        // array.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        // Each field reads the slot given to its id in the static block: for example
        // R.id.btn_cancel was put at 14, so btnCancel reads bindings[14].
        this.btnCancel = (android.widget.TextView) bindings[14];
        this.btnFinished = (android.widget.TextView) bindings[15];
        this.checkControl = (android.widget.CheckedTextView) bindings[3];
        this.checkStatus = (android.widget.CheckedTextView) bindings[5];
        this.flEndTm = (android.widget.FrameLayout) bindings[11];
        this.flStartTm = (android.widget.FrameLayout) bindings[8];
        this.llControl = (android.widget.LinearLayout) bindings[2];
        this.llEndTm = (android.widget.LinearLayout) bindings[13];
        this.llStartTm = (android.widget.LinearLayout) bindings[10];
        this.llStatus = (android.widget.LinearLayout) bindings[4];
        this.llValidView = (android.widget.LinearLayout) bindings[1];
        this.lvControls = (android.widget.ListView) bindings[6];
        this.lvStats = (android.widget.ListView) bindings[7];
        // The root carries no id entry, so it always arrives in slot 0. Unlike the root fields of
        // the other bindings, it is public.
        this.rlPop = (android.widget.RelativeLayout) bindings[0];
        // The root's marker tag was needed only for bind and mapping, so it is cleared here.
        this.rlPop.setTag(null);
        this.tmEnd = (android.widget.TextView) bindings[12];
        this.tmStart = (android.widget.TextView) bindings[9];
        // Stores this binding on the root so DataBindingUtil can fetch it again from the view.
        setRootTag(root);
        // Sets the first dirty bit and requests a binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes the only flag, 0x1, under the same lock that executeBindings uses to read and
        // clear it, so a pass does not miss an invalidation.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending means any flag is still set, from construction or invalidateAll until
        // executeBindings runs.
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
        // Takes and resets the flags under the lock. No view is written, because the layout
        // contains no expressions.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ViewFiterAlarmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewFiterAlarmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into root, attaches only when attachToRoot is true, and the
        // result is cast to this binding type.
        return (ViewFiterAlarmBinding) DataBindingUtil.inflate(inflater, R.layout.view_fiter_alarm, root, attachToRoot, bindingComponent);
    }
    public static ViewFiterAlarmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewFiterAlarmBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent container and then runs the same tag check that bind applies.
        return bind(inflater.inflate(R.layout.view_fiter_alarm, null, false), bindingComponent);
    }
    public static ViewFiterAlarmBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewFiterAlarmBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The check fails for a view inflated from any other layout or with a null tag, and the
        // exception message shows the tag that was found.
        if (!"layout/view_fiter_alarm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewFiterAlarmBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
