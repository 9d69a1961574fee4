/*
 * Binds the fragment_device_manage layout, exposing a LinearLayout, a TextView and a RecyclerView
 * as typed fields while keeping the LinearLayout root private. The constructor is reached after
 * bind has matched the root's layout tag. It fills every field from one mapBindings array, clears
 * the tag and marks itself dirty. The dirty-flag long, locked on the instance, is the only state
 * the lifecycle methods share, and executeBindings has nothing to do beyond clearing it.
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

public class FragmentDeviceManageBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // ll_shared_manager, tv_list_title and list_data get slots 1, 2 and 3; slot 0 is the root.
    sViewsWithIds.put(R.id.ll_shared_manager, 1);
    sViewsWithIds.put(R.id.tv_list_title, 2);
    sViewsWithIds.put(R.id.list_data, 3);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // Read and cleared atomically with respect to invalidateAll, which takes the same lock.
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
                // One set bit is enough for hasPendingBindings to report true until the next pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // With no declared variables, false is returned for any id.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change leads to a rebind.
        return false;
    }

    @NonNull
    public final android.support.v7.widget.RecyclerView listData;
    @NonNull
    public final android.widget.LinearLayout llSharedManager;
    @NonNull
    public final android.widget.TextView tvListTitle;
    /**
     * All ones initially, replaced by 1 through invalidateAll at the end of construction.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public FragmentDeviceManageBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root plus the three mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // The RecyclerView is slot 3 because list_data was put third, not because of field order.
        this.listData = (android.support.v7.widget.RecyclerView) bindings[3];
        this.llSharedManager = (android.widget.LinearLayout) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Nulling the layout tag on the root makes a repeat bind() on it throw.
        this.mboundView0.setTag(null);
        this.tvListTitle = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Schedules the first executeBindings for the new binding.
        invalidateAll();
    }

    public static FragmentDeviceManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDeviceManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentDeviceManageBinding>inflate(inflater, R.layout.fragment_device_manage, root, attachToRoot, bindingComponent);
    }
    public static FragmentDeviceManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDeviceManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_device_manage, null, false), bindingComponent);
    }
    public static FragmentDeviceManageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDeviceManageBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws for a null tag or another layout's tag, and the message carries the tag found.
        if (!"layout/fragment_device_manage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDeviceManageBinding(bindingComponent, view);
    }

}
