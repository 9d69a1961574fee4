/*
 * Gives typed, direct access to the five identified views of the item_new_list_alarm layout: one
 * image view and four text views under a LinearLayout root. The inflate overloads and bind both
 * lead to the constructor, and bind refuses any view whose tag does not name this layout. A single
 * mapBindings pass collects the views, and invalidateAll queues one rebind. Because the layout has
 * no variables or expressions, executeBindings only resets the dirty state.
 */
package com.peltarel.house.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltarel.house.R;

public class ItemNewListAlarmBinding extends ViewDataBinding {
    
    /**
     * Null because the layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Assigns each view id an array slot from 1 to 5, leaving slot 0 for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_position, 1);
        sViewsWithIds.put(R.id.iv_is_read_ico, 2);
        sViewsWithIds.put(R.id.tv_device_type, 3);
        sViewsWithIds.put(R.id.tv_desc, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
    }
    // views
    public final android.widget.ImageView ivIsReadIco;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvDesc;
    public final android.widget.TextView tvDeviceType;
    public final android.widget.TextView tvPosition;
    public final android.widget.TextView tvTime;

    public ItemNewListAlarmBinding(DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // The size of 6 covers slot 0 plus the five id slots. Adding a view means both a new entry
        // above and a larger size here.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivIsReadIco = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // After mapping, the root no longer needs the layout marker tag that bind checked, so it
        // is cleared.
        this.rootLayout.setTag(null);
        this.tvDesc = (android.widget.TextView) bindings[4];
        this.tvDeviceType = (android.widget.TextView) bindings[3];
        this.tvPosition = (android.widget.TextView) bindings[1];
        this.tvTime = (android.widget.TextView) bindings[5];
        // Records this binding on the root so DataBindingUtil can return it for that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the single dirty bit under the lock shared with executeBindings, then asks for a
        // rebind.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero flag value means a binding pass is still owed.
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
        // The pass clears the flags, which makes hasPendingBindings return false. No view is
        // written, since there are no expressions.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemNewListAlarmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemNewListAlarmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates into root, attaching the result only when attachToRoot is true, and casts the
        // binding that DataBindingUtil returns.
        return (ItemNewListAlarmBinding) DataBindingUtil.inflate(inflater, R.layout.item_new_list_alarm, root, attachToRoot, bindingComponent);
    }
    public static ItemNewListAlarmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemNewListAlarmBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then runs the same tag check as any other view handed to
        // bind.
        return bind(inflater.inflate(R.layout.item_new_list_alarm, null, false), bindingComponent);
    }
    public static ItemNewListAlarmBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemNewListAlarmBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A view from any other layout, or with no tag at all, fails here with a RuntimeException.
        if (!"layout/item_new_list_alarm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNewListAlarmBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
