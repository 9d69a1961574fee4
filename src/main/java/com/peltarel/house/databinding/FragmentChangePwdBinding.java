/*
 * Binds the fragment_change_pwd layout, whose FrameLayout root holds two password inputs, etPwd1
 * and etPwd2, each with a label text, plus a tvFinish text. Callers inflate or bind a root; the
 * tag check confirms the layout before the constructor maps ids to array slots and casts them to
 * the public fields. The only state is a dirty-flag word under the instance lock, which tracks a
 * pending rebind that changes no views.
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

public class FragmentChangePwdBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Each id is paired with a slot in the mapBindings array; labels and inputs alternate, so
    // tv_pwd_1 is 1, et_pwd_1 is 2, and tv_finish is 5.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.tv_pwd_1, 1);
    sViewsWithIds.put(R.id.et_pwd_1, 2);
    sViewsWithIds.put(R.id.tv_pwd_2, 3);
    sViewsWithIds.put(R.id.et_pwd_2, 4);
    sViewsWithIds.put(R.id.tv_finish, 5);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // The flags are read and zeroed as one step under the lock, keeping hasPendingBindings
        // accurate for other threads.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after construction or invalidateAll until executeBindings next clears the word.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single bit in use, then requestRebind asks for a binding pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // The layout defines no variables, so each id is refused.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public final android.widget.EditText etPwd1;
    @NonNull
    public final android.widget.EditText etPwd2;
    @NonNull
    public final android.widget.TextView tvFinish;
    @NonNull
    public final android.widget.TextView tvPwd1;
    @NonNull
    public final android.widget.TextView tvPwd2;
    /**
     * Replaced by 1 in the constructor's invalidateAll, so only nonzero versus zero matters.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public FragmentChangePwdBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root FrameLayout at 0 and the five views above at 1 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Each cast relies on the layout declaring that view type at that id; a different type
        // would throw ClassCastException here.
        this.etPwd1 = (android.widget.EditText) bindings[2];
        this.etPwd2 = (android.widget.EditText) bindings[4];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the layout tag from the root after bind has used it to confirm the layout.
        this.mboundView0.setTag(null);
        this.tvFinish = (android.widget.TextView) bindings[5];
        this.tvPwd1 = (android.widget.TextView) bindings[1];
        this.tvPwd2 = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentChangePwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentChangePwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentChangePwdBinding>inflate(inflater, R.layout.fragment_change_pwd, root, attachToRoot, bindingComponent);
    }
    public static FragmentChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentChangePwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root is inflated without a parent and is not attached, so the caller adds it to a
        // hierarchy.
        return bind(inflater.inflate(R.layout.fragment_change_pwd, null, false), bindingComponent);
    }
    public static FragmentChangePwdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentChangePwdBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root carrying any other tag is refused with a RuntimeException that includes the tag
        // found.
        if (!"layout/fragment_change_pwd_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentChangePwdBinding(bindingComponent, view);
    }

}
