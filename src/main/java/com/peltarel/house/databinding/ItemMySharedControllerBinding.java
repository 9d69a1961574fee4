/*
 * Binds the item_my_shared_controller row layout: a root LinearLayout holding three TextViews and
 * a Button. These are exposed as public final fields for the caller to fill and to attach
 * listeners to. inflate and bind funnel into the constructor, which looks the four children up
 * through the id-to-slot table, detaches the root's layout tag and stores the binding on the root.
 * A synchronized dirty-flag field records pending work; it is set by invalidateAll and cleared by
 * executeBindings, which binds nothing because the layout has no variables.
 */
package com.peltarel.house.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltarel.house.R;

public class ItemMySharedControllerBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Maps each child id to its slot in the bindings array, for example tv_name to 1; slot 0 is
    // reserved for the root.
    sViewsWithIds.put(R.id.tv_name, 1);
    sViewsWithIds.put(R.id.tv_guest_phone, 2);
    sViewsWithIds.put(R.id.tv_time, 3);
    sViewsWithIds.put(R.id.btn_cancel_shared, 4);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @Override
  protected void executeBindings() {
    // Takes and zeroes the pending flags atomically; with no expressions there is nothing further
    // to apply.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work until executeBindings has run at least once after the latest
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single dirty bit before asking for a rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // No variables exist in this layout, so any variableId returns false.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a change callback never triggers a rebind.
        return false;
    }

    /**
     * Public so the adapter code can set click listeners and text on each row directly.
     */
    @NonNull
    public final android.widget.Button btnCancelShared;
    @NonNull
    public final android.widget.TextView tvGuestPhone;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvTime;
    /**
     * All bits set until the constructor's invalidateAll lowers it to 0x1L.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public ItemMySharedControllerBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 plus the four ids at 1 to 4. For example, btn_cancel_shared
        // maps to 4, so bindings[4] becomes btnCancelShared.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnCancelShared = (android.widget.Button) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag from the root so a repeat bind on this view fails the tag check.
        this.mboundView0.setTag(null);
        this.tvGuestPhone = (android.widget.TextView) bindings[2];
        this.tvName = (android.widget.TextView) bindings[1];
        this.tvTime = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ItemMySharedControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMySharedControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemMySharedControllerBinding>inflate(inflater, R.layout.item_my_shared_controller, root, attachToRoot, bindingComponent);
    }
    public static ItemMySharedControllerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMySharedControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflating without a parent leaves the root without XML layout parameters; use the
        // ViewGroup overload when they matter.
        return bind(inflater.inflate(R.layout.item_my_shared_controller, null, false), bindingComponent);
    }
    public static ItemMySharedControllerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMySharedControllerBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Refuses any view whose tag is not this layout's marker, reporting the tag it found.
        if (!"layout/item_my_shared_controller_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMySharedControllerBinding(bindingComponent, view);
    }

}
