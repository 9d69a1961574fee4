/*
 * Gives code typed access to the root FrameLayout of activity_simple_fragment without a
 * findViewById lookup. Factory methods either inflate the layout and pass it to bind, which checks
 * the root's layout tag, or hand the layout id to DataBindingUtil. The constructor maps the tree,
 * clears that tag and calls invalidateAll. The dirty-flag long is the only mutable state:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it, each under the
 * instance lock.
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

public class ActivitySimpleFragmentBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Null because only the root is mapped; no child id needs a slot.
    sViewsWithIds = null;
  }
  // views

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Read and reset under one lock, so an invalidateAll from another thread happens wholly
        // before or wholly after this pair, never between them.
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
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // No variables are declared, so every id is refused and false tells the caller nothing
            // was stored.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public final android.widget.FrameLayout sContainer;
    /**
     * All bits are set at first, but the constructor's invalidateAll overwrites this with 1 before
     * the object is returned.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public ActivitySimpleFragmentBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // A count of 1 with a null id map yields a one-slot array whose slot 0 is the root view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.sContainer = (android.widget.FrameLayout) bindings[0];
        // This tag is the layout marker that bind() checked, so nulling it makes a second bind()
        // on this view throw.
        this.sContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ActivitySimpleFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySimpleFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivitySimpleFragmentBinding>inflate(inflater, R.layout.activity_simple_fragment, root, attachToRoot, bindingComponent);
    }
    public static ActivitySimpleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySimpleFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_simple_fragment, null, false), bindingComponent);
    }
    public static ActivitySimpleFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySimpleFragmentBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null tag or another layout's marker fails, and the message shows the tag actually
        // found.
        if (!"layout/activity_simple_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySimpleFragmentBinding(bindingComponent, view);
    }

}
