/*
 * Binds the fragment_controller_existed layout, giving callers a TextView and two Buttons as typed
 * fields while the LinearLayout root stays private. The views come from a single mapBindings pass
 * in the constructor, after bind has confirmed that the root carries this layout's tag. No
 * variables or observable fields are declared, so executeBindings only resets the dirty flags that
 * invalidateAll raises and hasPendingBindings inspects.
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

public class FragmentControllerExistedBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The three ids take slots 1 to 3 in the order they are put here; the root keeps slot 0.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.tv_tip, 1);
    sViewsWithIds.put(R.id.btn_force_transfer, 2);
    sViewsWithIds.put(R.id.btn_force_unregister, 3);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Snapshot and reset under the lock; no binding expressions follow, so clearing is the
        // whole effect.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0 under the lock, and then requestRebind schedules the pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Every variable id is refused, since the layout declares none.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public final android.widget.Button btnForceTransfer;
    @NonNull
    public final android.widget.Button btnForceUnregister;
    @NonNull
    public final android.widget.TextView tvTip;
    /**
     * Begins with every bit set; invalidateAll in the constructor leaves it at 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public FragmentControllerExistedBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // A count of 4 gives bindings[0..3]: the root, tv_tip, btn_force_transfer and
        // btn_force_unregister.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Assignment order does not matter, because each field reads its own fixed index; for
        // example, btn_force_transfer comes from 2.
        this.btnForceTransfer = (android.widget.Button) bindings[2];
        this.btnForceUnregister = (android.widget.Button) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's layout tag means a second bind() on this view throws.
        this.mboundView0.setTag(null);
        this.tvTip = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentControllerExistedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentControllerExistedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentControllerExistedBinding>inflate(inflater, R.layout.fragment_controller_existed, root, attachToRoot, bindingComponent);
    }
    public static FragmentControllerExistedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentControllerExistedBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the root gets no parent layout params, then checked by
        // bind.
        return bind(inflater.inflate(R.layout.fragment_controller_existed, null, false), bindingComponent);
    }
    public static FragmentControllerExistedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentControllerExistedBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A mismatched or missing tag throws a RuntimeException that shows the tag found.
        if (!"layout/fragment_controller_existed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentControllerExistedBinding(bindingComponent, view);
    }

}
