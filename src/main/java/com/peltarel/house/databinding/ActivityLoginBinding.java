/*
 * Binds the login layout and exposes the name and password fields, the login button, the
 * forgot-password and register text views, and the root linear layout. The constructor maps six
 * slots, with slot 0 as the root, and the static methods inflate or bind the layout after checking
 * the root's tag. The layout declares no variables, so setVariable returns false and
 * executeBindings only resets the dirty flags.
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

public class ActivityLoginBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Assigns slots 1 to 5 by view id; these numbers decide which array index each public field is
    // read from in the constructor.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.et_login_name, 1);
    sViewsWithIds.put(R.id.et_login_pwd, 2);
    sViewsWithIds.put(R.id.bt_login_main, 3);
    sViewsWithIds.put(R.id.tv_forget_pwd, 4);
    sViewsWithIds.put(R.id.btn_new_register, 5);
  }
  // views

  @Override
  protected void executeBindings() {
    // Nothing depends on the captured flags; the reset alone clears the pending state.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until executeBindings runs, because the flags start all set.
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
                // invalidateAll sets bit 0 and schedules a rebind; with no variables, one bit
                // stands for the whole binding.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Returns false for every id, since the layout has no variables.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public final android.widget.Button btLoginMain;
    @NonNull
    public final android.widget.TextView btnNewRegister;
    @NonNull
    public final android.widget.EditText etLoginName;
    @NonNull
    public final android.widget.EditText etLoginPwd;
    /**
     * llRoot is the root view in slot 0, which is why it alone has its tag cleared in the
     * constructor.
     */
    @NonNull
    public final android.widget.LinearLayout llRoot;
    @NonNull
    public final android.widget.TextView tvForgetPwd;
    /**
     * Starts as all ones, so hasPendingBindings is true before the first rebind.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public ActivityLoginBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root plus the five ids listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Each index matches the slot given to that id in sViewsWithIds; for example,
        // bt_login_main was put at 3, so btLoginMain reads bindings[3].
        this.btLoginMain = (android.widget.Button) bindings[3];
        this.btnNewRegister = (android.widget.TextView) bindings[5];
        this.etLoginName = (android.widget.EditText) bindings[1];
        this.etLoginPwd = (android.widget.EditText) bindings[2];
        this.llRoot = (android.widget.LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvForgetPwd = (android.widget.TextView) bindings[4];
        // Attaches this binding to the root view so it can be looked up from that view.
        setRootTag(root);
        // Schedules the first rebind right after construction.
        invalidateAll();
    }

    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, so the root's layout tag is checked before use.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from another layout causes a
        // RuntimeException that includes its tag.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }

}
