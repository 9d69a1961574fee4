/*
 * Binds the main_nav_view drawer panel: a root LinearLayout with nine TextViews, exposed as public
 * fields. In this document MainActivity fills tvNavName and tvNavPhone and sets click listeners on
 * the other seven. Each factory method leads to the constructor. It looks up the nine views by
 * their slot in sViewsWithIds, removes the root's layout tag, attaches the binding to the root and
 * calls invalidateAll. The dirty flags, read and written only while holding the instance lock, are
 * the one piece of shared state; executeBindings clears them and binds nothing.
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

public class MainNavViewBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slots 1 to 9 follow the panel entries from name and phone down to logout; slot 0 is the
    // root.
    sViewsWithIds.put(R.id.tv_nav_name, 1);
    sViewsWithIds.put(R.id.tv_nav_phone, 2);
    sViewsWithIds.put(R.id.tv_nav_my_device, 3);
    sViewsWithIds.put(R.id.tv_nav_user_info, 4);
    sViewsWithIds.put(R.id.tv_nav_change_pwd, 5);
    sViewsWithIds.put(R.id.tv_nav_statics, 6);
    sViewsWithIds.put(R.id.tv_nav_setting, 7);
    sViewsWithIds.put(R.id.tv_nav_scan, 8);
    sViewsWithIds.put(R.id.tv_nav_logout, 9);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @Override
  protected void executeBindings() {
    // Takes the flags and zeroes them under the lock; no views depend on variables, so the value
    // is not used further.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves exactly bit 0 set, whatever was pending before.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // The panel declares no variables, so every id is rejected.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so field changes never mark anything dirty.
        return false;
    }

    /**
     * Each field is filled by the constructor from its mapped slot and never reassigned.
     */
    @NonNull
    public final android.widget.TextView tvNavChangePwd;
    @NonNull
    public final android.widget.TextView tvNavLogout;
    @NonNull
    public final android.widget.TextView tvNavMyDevice;
    /**
     * MainActivity writes the account nickname here and the phone into tvNavPhone; these two get
     * no click listener.
     */
    @NonNull
    public final android.widget.TextView tvNavName;
    @NonNull
    public final android.widget.TextView tvNavPhone;
    @NonNull
    public final android.widget.TextView tvNavScan;
    @NonNull
    public final android.widget.TextView tvNavSetting;
    @NonNull
    public final android.widget.TextView tvNavStatics;
    @NonNull
    public final android.widget.TextView tvNavUserInfo;
    /**
     * Begins as all ones, then the constructor's invalidateAll sets it to 0x1L.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public MainNavViewBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root plus nine ids. For example, tv_nav_logout maps to 9, so bindings[9]
        // becomes tvNavLogout.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag from the root after the lookup that depended on it.
        this.mboundView0.setTag(null);
        this.tvNavChangePwd = (android.widget.TextView) bindings[5];
        this.tvNavLogout = (android.widget.TextView) bindings[9];
        this.tvNavMyDevice = (android.widget.TextView) bindings[3];
        this.tvNavName = (android.widget.TextView) bindings[1];
        this.tvNavPhone = (android.widget.TextView) bindings[2];
        this.tvNavScan = (android.widget.TextView) bindings[8];
        this.tvNavSetting = (android.widget.TextView) bindings[7];
        this.tvNavStatics = (android.widget.TextView) bindings[6];
        this.tvNavUserInfo = (android.widget.TextView) bindings[4];
        setRootTag(root);
        // Schedules the first, empty binding pass.
        invalidateAll();
    }

    public static MainNavViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static MainNavViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // MainActivity uses this overload with flNavPanel as parent and attachToRoot false, then
        // adds the root itself.
        return android.databinding.DataBindingUtil.<MainNavViewBinding>inflate(inflater, R.layout.main_nav_view, root, attachToRoot, bindingComponent);
    }
    public static MainNavViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static MainNavViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent skips the root's XML layout parameters.
        return bind(inflater.inflate(R.layout.main_nav_view, null, false), bindingComponent);
    }
    public static MainNavViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MainNavViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from main_nav_view, quoting its tag.
        if (!"layout/main_nav_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainNavViewBinding(bindingComponent, view);
    }

}
