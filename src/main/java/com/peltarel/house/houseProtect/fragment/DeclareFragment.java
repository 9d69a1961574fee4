package com.peltarel.house.houseProtect.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.peltarel.house.R;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.databinding.FragmentAboutusBinding;

/**
 * 免责声明
 */
public class DeclareFragment extends BaseFragment<FragmentAboutusBinding> {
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
