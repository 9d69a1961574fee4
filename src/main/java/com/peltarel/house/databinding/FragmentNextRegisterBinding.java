/*
 * Gives typed access to the views of the R.layout.fragment_next_register layout. A static table
 * maps each view ID to a slot number. The constructor has the base class collect the views into a
 * seven-slot array and casts each slot into its public field. The static inflate and bind
 * overloads are the only ways shown to get an instance, and all of them end at the constructor. No
 * variables or expressions are bound, so the dirty flag only records whether a rebind is pending,
 * and executeBindings clears it.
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

public class FragmentNextRegisterBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slot numbers start at 1 because slot 0 holds the tagged root; for example, R.id.et_pwd_1
    // maps to 4, so that EditText lands in bindings[4] and is then cast into etPwd1.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.et_nickname, 1);
    sViewsWithIds.put(R.id.checked_male, 2);
    sViewsWithIds.put(R.id.checked_female, 3);
    sViewsWithIds.put(R.id.et_pwd_1, 4);
    sViewsWithIds.put(R.id.et_pwd_2, 5);
    sViewsWithIds.put(R.id.btn_submit_register, 6);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @Override
  protected void executeBindings() {
    // The flags are read and zeroed together under the lock, so a concurrent invalidateAll either
    // happens before this step or leaves bit 0 set afterwards; with nothing bound, clearing them
    // is the whole job.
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
                // Bit 0 is the only flag invalidateAll sets; requestRebind then asks the base
                // class to schedule executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // The layout declares no variables, so every variable id is refused with false.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Each view field is assigned exactly once in the constructor from its slot; if the layout
     * changes an element's type, the matching cast there throws ClassCastException.
     */
    @NonNull
    public final android.widget.Button btnSubmitRegister;
    @NonNull
    public final android.widget.CheckedTextView checkedFemale;
    @NonNull
    public final android.widget.CheckedTextView checkedMale;
    @NonNull
    public final android.widget.EditText etNickname;
    @NonNull
    public final android.widget.EditText etPwd1;
    @NonNull
    public final android.widget.EditText etPwd2;
    /**
     * The value starts as all ones, so the binding counts as pending as soon as the field is
     * initialised; the constructor's invalidateAll then narrows it to bit 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public FragmentNextRegisterBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnSubmitRegister = (android.widget.Button) bindings[6];
        this.checkedFemale = (android.widget.CheckedTextView) bindings[3];
        this.checkedMale = (android.widget.CheckedTextView) bindings[2];
        this.etNickname = (android.widget.EditText) bindings[1];
        this.etPwd1 = (android.widget.EditText) bindings[4];
        this.etPwd2 = (android.widget.EditText) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentNextRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentNextRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentNextRegisterBinding>inflate(inflater, R.layout.fragment_next_register, root, attachToRoot, bindingComponent);
    }
    public static FragmentNextRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentNextRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_next_register, null, false), bindingComponent);
    }
    public static FragmentNextRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentNextRegisterBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from any other layout, or one with no tag at all, fails this equals
        // check and raises a RuntimeException that reports the tag it found.
        if (!"layout/fragment_next_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNextRegisterBinding(bindingComponent, view);
    }

}
