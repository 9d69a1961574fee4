/*
 * Minimal fragment that shows its content view as soon as it is created, inflating the login
 * activity layout; it has no data, listeners or bundle handling.
 */
package com.peltarel.house.houseProtect.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.peltarel.house.R;
import com.peltarel.house.base.BaseFragment;

public class TestFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContentView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
