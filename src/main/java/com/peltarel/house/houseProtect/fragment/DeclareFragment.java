/*
 * Shows the disclaimer page, a fixed layout with no data or listeners, whose content view is
 * revealed once the activity is created.
 */
package com.peltarel.house.houseProtect.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.peltarel.house.R;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.databinding.FragmentDeclareBinding;

/**
 * 免责声明
 */
public class DeclareFragment extends BaseFragment<FragmentDeclareBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_declare;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContentView();
    }
}
