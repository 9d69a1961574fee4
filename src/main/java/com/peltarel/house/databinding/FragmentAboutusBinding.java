/*
 * Binds the fragment_aboutus layout and exposes five of its views: the fmDeclare frame, the fmQr
 * panel, the ivAppQr image and the tvProvision and tvWebsite texts. A root is obtained by
 * inflating or passed in, checked against the expected layout tag, and then split into an array of
 * views by id. The constructor casts each slot to its field. A lock-guarded dirty-flag word marks
 * whether a rebind is pending; with no variables, executeBindings only resets it.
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

public class FragmentAboutusBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slot numbers 1 to 5 index the array mapBindings returns, with slot 0 taken by the root
    // LinearLayout.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.fm_declare, 1);
    sViewsWithIds.put(R.id.fm_qr, 2);
    sViewsWithIds.put(R.id.iv_app_qr, 3);
    sViewsWithIds.put(R.id.tv_provision, 4);
    sViewsWithIds.put(R.id.tv_website, 5);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // The swap happens under the lock so a flag set by invalidateAll on another thread is
        // either seen or left for the next pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work whenever a flag bit is still set, which holds from construction
            // until the first binding pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit covers all of this binding; requestRebind schedules the pass that clears
                // it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // False tells the caller that no variable with that id exists here.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor is given 0 observed fields, so no change ever needs handling.
        return false;
    }

    @NonNull
    public final android.widget.FrameLayout fmDeclare;
    @NonNull
    public final android.widget.LinearLayout fmQr;
    @NonNull
    public final android.widget.ImageView ivAppQr;
    @NonNull
    public final android.widget.TextView tvProvision;
    @NonNull
    public final android.widget.TextView tvWebsite;
    /**
     * Starts all ones, but the constructor's invalidateAll resets it to 1 before construction
     * ends.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public FragmentAboutusBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 6 counts slot 0 for the root plus the five ids above, so fmDeclare lands in slot 1
        // and tvWebsite in slot 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.fmDeclare = (android.widget.FrameLayout) bindings[1];
        this.fmQr = (android.widget.LinearLayout) bindings[2];
        this.ivAppQr = (android.widget.ImageView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that bind verified, once mapping no longer needs it.
        this.mboundView0.setTag(null);
        this.tvProvision = (android.widget.TextView) bindings[4];
        this.tvWebsite = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentAboutusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAboutusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentAboutusBinding>inflate(inflater, R.layout.fragment_aboutus, root, attachToRoot, bindingComponent);
    }
    public static FragmentAboutusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAboutusBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then bind repeats the same tag check used for outside
        // views.
        return bind(inflater.inflate(R.layout.fragment_aboutus, null, false), bindingComponent);
    }
    public static FragmentAboutusBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAboutusBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A mismatched or missing tag means the view was not inflated from this layout, and a
        // RuntimeException reports that tag.
        if (!"layout/fragment_aboutus_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAboutusBinding(bindingComponent, view);
    }

}
