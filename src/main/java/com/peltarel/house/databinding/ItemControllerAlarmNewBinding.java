/*
 * Gives typed access to the R.layout.item_controller_alarm_new layout. It holds four TextViews, an
 * ImageView and an inner LinearLayout, mapped by ID to slots 1 to 6, with the root LinearLayout in
 * slot 0. The constructor asks the base class for the seven-slot array, casts each slot into its
 * field, then tags the root and marks the binding dirty. Each static factory reaches the
 * constructor, either through DataBindingUtil or through the tag check in bind. No variables are
 * bound, so the flag methods only report and clear a pending rebind.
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

public class ItemControllerAlarmNewBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // For example, R.id.tv_install_position maps to 4, so that TextView is read from bindings[4]
    // into tvInstallPosition.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.tv_controller_name, 1);
    sViewsWithIds.put(R.id.iv_line_state, 2);
    sViewsWithIds.put(R.id.tv_register_name, 3);
    sViewsWithIds.put(R.id.tv_install_position, 4);
    sViewsWithIds.put(R.id.lay_alarm_type_detail, 5);
    sViewsWithIds.put(R.id.tv_alarm_desc, 6);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @Override
  protected void executeBindings() {
    // Copying and zeroing the flags under the lock ends the pending state; there are no
    // expressions to evaluate.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set here, which is enough for hasPendingBindings, and
                // requestRebind schedules the pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // The layout defines no variables, so every id is rejected.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this always declines a rebind.
        return false;
    }

    /**
     * Each field is final and assigned once from its slot in the constructor; changing an
     * element's type in the layout makes that cast throw.
     */
    @NonNull
    public final android.widget.ImageView ivLineState;
    @NonNull
    public final android.widget.LinearLayout layAlarmTypeDetail;
    @NonNull
    public final android.widget.TextView tvAlarmDesc;
    @NonNull
    public final android.widget.TextView tvControllerName;
    @NonNull
    public final android.widget.TextView tvInstallPosition;
    @NonNull
    public final android.widget.TextView tvRegisterName;
    /**
     * All bits set at first, so the binding reads as pending until the first executeBindings call.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public ItemControllerAlarmNewBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 for the root and 1 to 6 from the ID table.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivLineState = (android.widget.ImageView) bindings[2];
        this.layAlarmTypeDetail = (android.widget.LinearLayout) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag on the root, so a second bind on this view fails the check.
        this.mboundView0.setTag(null);
        this.tvAlarmDesc = (android.widget.TextView) bindings[6];
        this.tvControllerName = (android.widget.TextView) bindings[1];
        this.tvInstallPosition = (android.widget.TextView) bindings[4];
        this.tvRegisterName = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ItemControllerAlarmNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemControllerAlarmNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil; attachToRoot decides whether the view is added to the
        // parent.
        return android.databinding.DataBindingUtil.<ItemControllerAlarmNewBinding>inflate(inflater, R.layout.item_controller_alarm_new, root, attachToRoot, bindingComponent);
    }
    public static ItemControllerAlarmNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemControllerAlarmNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_controller_alarm_new, null, false), bindingComponent);
    }
    public static ItemControllerAlarmNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemControllerAlarmNewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null tag or another layout's tag ends in a RuntimeException that names the tag found.
        if (!"layout/item_controller_alarm_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemControllerAlarmNewBinding(bindingComponent, view);
    }

}
