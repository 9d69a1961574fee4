/*
 * Binds the views of the R.layout.fragment_verifycode layout to typed fields: two EditTexts, two
 * TextViews and a Button. Each view ID in the static table has a slot from 1 to 5, and the
 * constructor fills the fields by casting the six-slot array that the base class collects, slot 0
 * being the root. All the static factory methods end in bind, which refuses a view whose tag names
 * a different layout. No expressions are bound, so the dirty flag only shows whether a rebind is
 * pending.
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

public class FragmentVerifycodeBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // For example, R.id.et_verify_code maps to 3, so the EditText with that ID is read from
    // bindings[3] into etVerifyCode.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.tv_warn, 1);
    sViewsWithIds.put(R.id.et_phone_num, 2);
    sViewsWithIds.put(R.id.et_verify_code, 3);
    sViewsWithIds.put(R.id.tv_again_left_time, 4);
    sViewsWithIds.put(R.id.btn_reg_next, 5);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @Override
  protected void executeBindings() {
    // Zeroing the flags under the lock is what lets hasPendingBindings return false afterwards;
    // there are no bound values to apply.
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
                // Bit 0 is the one flag set here, and requestRebind schedules executeBindings
                // through the base class.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Since the layout declares no variables, every id is refused.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never asks for a rebind.
        return false;
    }

    /**
     * Every public view field is final and is set only in the constructor; a type change in the
     * layout breaks the matching cast at construction time.
     */
    @NonNull
    public final android.widget.Button btnRegNext;
    @NonNull
    public final android.widget.EditText etPhoneNum;
    @NonNull
    public final android.widget.EditText etVerifyCode;
    @NonNull
    public final android.widget.TextView tvAgainLeftTime;
    @NonNull
    public final android.widget.TextView tvWarn;
    private long mDirtyFlags = 0xffffffffffffffffL;
    public FragmentVerifycodeBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root plus the five mapped IDs.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnRegNext = (android.widget.Button) bindings[5];
        this.etPhoneNum = (android.widget.EditText) bindings[2];
        this.etVerifyCode = (android.widget.EditText) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout marker from the root after mapping, so bind rejects the same view
        // afterwards.
        this.mboundView0.setTag(null);
        this.tvAgainLeftTime = (android.widget.TextView) bindings[4];
        this.tvWarn = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentVerifycodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentVerifycodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Uses DataBindingUtil with the given component; attachToRoot decides whether the new view
        // is added to the parent.
        return android.databinding.DataBindingUtil.<FragmentVerifycodeBinding>inflate(inflater, R.layout.fragment_verifycode, root, attachToRoot, bindingComponent);
    }
    public static FragmentVerifycodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentVerifycodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_verifycode, null, false), bindingComponent);
    }
    public static FragmentVerifycodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentVerifycodeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry exactly this tag; null or another layout's tag ends in a
        // RuntimeException.
        if (!"layout/fragment_verifycode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentVerifycodeBinding(bindingComponent, view);
    }

}
