/*
 * Gives typed access to the views of the activity_base_title layout: a toolbar, a content
 * container, an error-refresh panel and a loading panel holding a progress image. The static
 * inflate and bind methods either inflate that layout or take an already inflated root, check its
 * layout tag, and pass it to the constructor. The constructor resolves each view through the id
 * table into one array slot. A dirty-flag word, read and written under the instance lock, records
 * whether a rebind is pending. Because no variables or observed fields exist, a rebind only clears
 * that word.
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

public class ActivityBaseTitleBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the array built by mapBindings; slot 0 holds the root, so
    // these ids take slots 1 to 5.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.toolbar_base, 1);
    sViewsWithIds.put(R.id.container, 2);
    sViewsWithIds.put(R.id.ll_err_refresh, 3);
    sViewsWithIds.put(R.id.ll_loading_view, 4);
    sViewsWithIds.put(R.id.img_progress, 5);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and clearing under the lock means a concurrent invalidateAll is not lost; the
        // copy goes unused because nothing here depends on bound values.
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

    /**
     * Bit 0 stands for the whole layout; requestRebind then schedules executeBindings, which
     * clears it again.
     */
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
            // No variable id is accepted, so every call returns false.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public final android.widget.RelativeLayout container;
    @NonNull
    public final android.widget.ImageView imgProgress;
    @NonNull
    public final android.widget.LinearLayout llErrRefresh;
    @NonNull
    public final android.widget.LinearLayout llLoadingView;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbarBase;
    /**
     * This initializer runs after the super constructor, then the constructor's invalidateAll
     * replaces it with 1, so the flags stay nonzero until the first executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public ActivityBaseTitleBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 6 is the root slot plus the five ids above; each cast below must match the view
        // type at that id, or a ClassCastException is thrown.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.container = (android.widget.RelativeLayout) bindings[2];
        this.imgProgress = (android.widget.ImageView) bindings[5];
        this.llErrRefresh = (android.widget.LinearLayout) bindings[3];
        this.llLoadingView = (android.widget.LinearLayout) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that bind checked on the root now that the layout has been identified.
        this.mboundView0.setTag(null);
        this.toolbarBase = (android.support.v7.widget.Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityBaseTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBaseTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityBaseTitleBinding>inflate(inflater, R.layout.activity_base_title, root, attachToRoot, bindingComponent);
    }
    public static ActivityBaseTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBaseTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through the same tag check in
        // bind as a view inflated elsewhere.
        return bind(inflater.inflate(R.layout.activity_base_title, null, false), bindingComponent);
    }
    public static ActivityBaseTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBaseTitleBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root from any other layout carries a different tag and is rejected, with that tag in
        // the message.
        if (!"layout/activity_base_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBaseTitleBinding(bindingComponent, view);
    }

}
