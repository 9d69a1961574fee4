/*
 * Binds the main layout and exposes the drawer root, the toolbar, the connection-state text, the
 * controllers list and the navigation panel frame. The constructor maps five slots, with slot 0 as
 * the drawer root, and the static methods inflate or bind the layout after checking the root's
 * tag. With no layout variables, setVariable returns false and executeBindings only resets the
 * dirty flags.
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

public class ActivityMainBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 4 by view id; for example, rv_controllers is put at 3, so rvControllers is read
    // from bindings[3].
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.toolbar_main, 1);
    sViewsWithIds.put(R.id.tv_connect_state, 2);
    sViewsWithIds.put(R.id.rv_controllers, 3);
    sViewsWithIds.put(R.id.fl_nav_panel, 4);
  }
  // views

  @Override
  protected void executeBindings() {
    // Reading and resetting the flags is all that happens, since no view takes a bound value.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }

    @Override
    public boolean hasPendingBindings() {
        // True until executeBindings clears the flags, which start all set and are set again by
        // invalidateAll.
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
                // One bit covers the whole binding because there are no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // No variable id is accepted.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is watched.
        return false;
    }

    /**
     * drawerLayout is the root view in slot 0, found by its tag rather than by an id in
     * sViewsWithIds.
     */
    @NonNull
    public final android.support.v4.widget.DrawerLayout drawerLayout;
    @NonNull
    public final android.widget.FrameLayout flNavPanel;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvControllers;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbarMain;
    @NonNull
    public final android.widget.TextView tvConnectState;
    /**
     * Starts as all ones, so a binding is pending from construction.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public ActivityMainBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the drawer root plus the four ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.drawerLayout = (android.support.v4.widget.DrawerLayout) bindings[0];
        // Only the root has its tag cleared; setRootTag then links this binding to the root.
        this.drawerLayout.setTag(null);
        this.flNavPanel = (android.widget.FrameLayout) bindings[4];
        this.rvControllers = (android.support.v7.widget.RecyclerView) bindings[3];
        this.toolbarMain = (android.support.v7.widget.Toolbar) bindings[1];
        this.tvConnectState = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Schedules the first rebind right after construction.
        invalidateAll();
    }

    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then binds, so the layout tag check still applies.
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMainBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be this layout's root; any other tag causes a RuntimeException that
        // includes the tag found.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }

}
