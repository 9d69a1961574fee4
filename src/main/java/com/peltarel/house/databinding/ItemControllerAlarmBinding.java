/*
 * Exposes the R.layout.item_controller_alarm layout as typed fields: three TextViews, an ImageView
 * and an inner LinearLayout, plus a private root LinearLayout. The static table gives each of the
 * six IDs a slot, and the constructor casts the seven-slot array collected by the base class. The
 * static inflate methods can take a parent or not, and both paths build the instance through the
 * constructor. A direct bind call must pass the root-tag check first. Nothing is bound to data, so
 * the flag methods only schedule a rebind and clear it.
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

public class ItemControllerAlarmBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // For example, R.id.tv_register_addr maps to 4, so that TextView comes out of bindings[4] as
    // tvRegisterAddr.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.controller_name, 1);
    sViewsWithIds.put(R.id.iv_is_online, 2);
    sViewsWithIds.put(R.id.tv_register, 3);
    sViewsWithIds.put(R.id.tv_register_addr, 4);
    sViewsWithIds.put(R.id.lay_alarm_type_detail, 5);
    sViewsWithIds.put(R.id.tv_alarm_type_detail, 6);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @Override
  protected void executeBindings() {
    // The local copy is taken under the lock and the field is reset; with no bound expressions,
    // nothing else is applied.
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
                // Any non-zero flag value counts as pending; this uses bit 0 alone, then asks the
                // base class to rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // No variables exist in this layout, so any id returns false.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so no change reaches this method as a reason to
        // rebind.
        return false;
    }

    /**
     * These fields are assigned once in the constructor from the numbered slots; a layout element
     * of another type makes its cast throw.
     */
    @NonNull
    public final android.widget.TextView controllerName;
    @NonNull
    public final android.widget.ImageView ivIsOnline;
    @NonNull
    public final android.widget.LinearLayout layAlarmTypeDetail;
    @NonNull
    public final android.widget.TextView tvAlarmTypeDetail;
    @NonNull
    public final android.widget.TextView tvRegister;
    @NonNull
    public final android.widget.TextView tvRegisterAddr;
    /**
     * Starting at all ones keeps hasPendingBindings true until the first executeBindings call
     * clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public ItemControllerAlarmBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 and six mapped IDs at 1 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.controllerName = (android.widget.TextView) bindings[1];
        this.ivIsOnline = (android.widget.ImageView) bindings[2];
        this.layAlarmTypeDetail = (android.widget.LinearLayout) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's marker tag once the views are mapped, so passing the same view to bind
        // again fails the check.
        this.mboundView0.setTag(null);
        this.tvAlarmTypeDetail = (android.widget.TextView) bindings[6];
        this.tvRegister = (android.widget.TextView) bindings[3];
        this.tvRegisterAddr = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static ItemControllerAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemControllerAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemControllerAlarmBinding>inflate(inflater, R.layout.item_controller_alarm, root, attachToRoot, bindingComponent);
    }
    public static ItemControllerAlarmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemControllerAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a null parent and attach set to false, the view is inflated on its own; bind then
        // checks its tag.
        return bind(inflater.inflate(R.layout.item_controller_alarm, null, false), bindingComponent);
    }
    public static ItemControllerAlarmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemControllerAlarmBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view that is untagged or tagged for another layout throws here instead of being cast.
        if (!"layout/item_controller_alarm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemControllerAlarmBinding(bindingComponent, view);
    }

}
