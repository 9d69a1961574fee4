/*
 * Holds direct references to the twelve views of the item_controller_state layout so callers can
 * reach them without findViewById. A view is either inflated through the static inflate overloads
 * or handed to bind, which checks its layout tag before running the constructor. The constructor
 * maps every identified view in a single pass over the tree, then marks the binding dirty. Because
 * the layout declares no variables, a binding pass only clears the dirty flag and never writes to
 * a view.
 */
package com.peltarel.house.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltarel.house.R;

public class ItemControllerStateBinding extends ViewDataBinding {
    
    /**
     * With no included layouts, mapBindings resolves only plain views in this tree.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is reserved for
     * the root, so ids take slots 1 to 11.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_dev_state, 1);
        sViewsWithIds.put(R.id.tv_diy_name, 2);
        sViewsWithIds.put(R.id.img_state_s, 3);
        sViewsWithIds.put(R.id.tv_online, 4);
        sViewsWithIds.put(R.id.tv_psn, 5);
        sViewsWithIds.put(R.id.tv_time_desc, 6);
        sViewsWithIds.put(R.id.tv_time, 7);
        sViewsWithIds.put(R.id.btn_share_controller, 8);
        sViewsWithIds.put(R.id.tv_share_desc, 9);
        sViewsWithIds.put(R.id.btn_cancel_controller, 10);
        sViewsWithIds.put(R.id.tv_cancel_desc, 11);
    }
    // views
    public final android.widget.ImageView btnCancelController;
    public final android.widget.ImageView btnShareController;
    public final android.widget.ImageView imgStateS;
    public final android.widget.LinearLayout llDevState;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvCancelDesc;
    public final android.widget.TextView tvDiyName;
    public final android.widget.TextView tvOnline;
    public final android.widget.TextView tvPsn;
    public final android.widget.TextView tvShareDesc;
    public final android.widget.TextView tvTime;
    public final android.widget.TextView tvTimeDesc;

    public ItemControllerStateBinding(DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // The count of 12 must be the highest slot plus one. A view added to sViewsWithIds at slot
        // 12 needs this count raised to 13, or its slot falls outside the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnCancelController = (android.widget.ImageView) bindings[10];
        this.btnShareController = (android.widget.ImageView) bindings[8];
        this.imgStateS = (android.widget.ImageView) bindings[3];
        this.llDevState = (android.widget.LinearLayout) bindings[1];
        // The root has no id entry, so it always sits in slot 0.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The layout marker tag checked in bind has done its work once mapping ends, so it is
        // cleared from the root.
        this.rootLayout.setTag(null);
        this.tvCancelDesc = (android.widget.TextView) bindings[11];
        this.tvDiyName = (android.widget.TextView) bindings[2];
        this.tvOnline = (android.widget.TextView) bindings[4];
        this.tvPsn = (android.widget.TextView) bindings[5];
        this.tvShareDesc = (android.widget.TextView) bindings[9];
        this.tvTime = (android.widget.TextView) bindings[7];
        this.tvTimeDesc = (android.widget.TextView) bindings[6];
        // Links this binding to the root, so DataBindingUtil can find the binding again from the
        // view.
        setRootTag(root);
        // Leaves one dirty bit set and schedules the first pass of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against executeBindings, which may read and clear it at the
        // same moment. Bit 0x1 is the only flag this layout uses.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction or invalidateAll until executeBindings resets the flags
        // to 0.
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
        // Takes and clears the flags under the lock. There are no binding expressions, so no view
        // is updated, and the public view fields keep whatever callers set on them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemControllerStateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemControllerStateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding cast to this type.
        return (ItemControllerStateBinding) DataBindingUtil.inflate(inflater, R.layout.item_controller_state, root, attachToRoot, bindingComponent);
    }
    public static ItemControllerStateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemControllerStateBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout params are not resolved against a
        // container; the result then passes through the tag check in bind.
        return bind(inflater.inflate(R.layout.item_controller_state, null, false), bindingComponent);
    }
    public static ItemControllerStateBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemControllerStateBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Throws when the view was not inflated from this layout. A view with no tag gives the
        // message "view tag isn't correct on view:null".
        if (!"layout/item_controller_state_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemControllerStateBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
