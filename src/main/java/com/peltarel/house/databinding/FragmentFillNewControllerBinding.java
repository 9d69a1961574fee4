/*
 * Binds the fragment_fill_new_controller layout, which has three EditText inputs (etControlName,
 * etCheckSum, etDetail) and four TextViews (tvArea, tvCord, tvFetchControllerGis,
 * tvFinishAddNewCtr). The static inflate and bind methods produce or accept a root, verify its
 * layout tag and construct the binding. The constructor turns the root into an eight-slot array
 * and casts each slot to its field. A dirty-flag word under the instance lock records a pending
 * rebind; with no variables, the rebind only resets it.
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

public class FragmentFillNewControllerBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Ids take slots 1 to 7 in layout order, leaving slot 0 for the root LinearLayout.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.et_control_name, 1);
    sViewsWithIds.put(R.id.et_check_sum, 2);
    sViewsWithIds.put(R.id.tv_area, 3);
    sViewsWithIds.put(R.id.et_detail, 4);
    sViewsWithIds.put(R.id.tv_cord, 5);
    sViewsWithIds.put(R.id.tv_fetch_controller_gis, 6);
    sViewsWithIds.put(R.id.tv_finish_add_new_ctr, 7);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Reading and clearing in one locked step stops an invalidateAll from another thread being
        // lost between the two.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings, and again after each
            // later invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the one bit in use, then requestRebind schedules the clearing pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Every variable id is refused, since the layout binds no variables.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields were passed to the super constructor, so no field change is
        // handled.
        return false;
    }

    @NonNull
    public final android.widget.EditText etCheckSum;
    @NonNull
    public final android.widget.EditText etControlName;
    @NonNull
    public final android.widget.EditText etDetail;
    @NonNull
    public final android.widget.TextView tvArea;
    @NonNull
    public final android.widget.TextView tvCord;
    @NonNull
    public final android.widget.TextView tvFetchControllerGis;
    @NonNull
    public final android.widget.TextView tvFinishAddNewCtr;
    /**
     * Starts all ones, but the constructor's invalidateAll sets it to 1 before any caller sees the
     * binding.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public FragmentFillNewControllerBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 8 is the root slot plus the seven ids above; for example, tv_area was given slot 3,
        // so tvArea reads bindings[3].
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // These casts assume each id has the stated widget type in the layout; a mismatch throws
        // ClassCastException during construction.
        this.etCheckSum = (android.widget.EditText) bindings[2];
        this.etControlName = (android.widget.EditText) bindings[1];
        this.etDetail = (android.widget.EditText) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the root, which bind has already verified.
        this.mboundView0.setTag(null);
        this.tvArea = (android.widget.TextView) bindings[3];
        this.tvCord = (android.widget.TextView) bindings[5];
        this.tvFetchControllerGis = (android.widget.TextView) bindings[6];
        this.tvFinishAddNewCtr = (android.widget.TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentFillNewControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFillNewControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentFillNewControllerBinding>inflate(inflater, R.layout.fragment_fill_new_controller, root, attachToRoot, bindingComponent);
    }
    public static FragmentFillNewControllerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFillNewControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent and left unattached, then checked by bind like
        // any other root.
        return bind(inflater.inflate(R.layout.fragment_fill_new_controller, null, false), bindingComponent);
    }
    public static FragmentFillNewControllerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFillNewControllerBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // If the tag differs, for example because a view from another layout was passed, a
        // RuntimeException reports the tag that was found.
        if (!"layout/fragment_fill_new_controller_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFillNewControllerBinding(bindingComponent, view);
    }

}
