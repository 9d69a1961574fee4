/*
 * Shows the logged-in user's name and phone, both read from AccountHelper, and offers one button
 * that opens the password-reset page through the simple-back activity.
 */
package com.peltarel.house.houseProtect.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltarel.house.R;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.databinding.FragmentUserInfoBinding;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.utils.UIHelper;

/**
 * 修改个人信息
 */
public class EditUserInfoFragment extends BaseFragment<FragmentUserInfoBinding> implements View.OnClickListener{

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The content view is revealed here in initWidget, rather than in onActivityCreated as the
        // other pages do.
        showContentView();
    }

    @Override
    protected void initListener() {
        super.initListener();
        bindingView.btnChangePwd.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both fields are read once in initData; the empty visibility hooks below never refresh
        // them.
        bindingView.tvNickname.setText(AccountHelper.getUser().getUsername());
        bindingView.tvPhone.setText(AccountHelper.getUser().getPhone());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Adds nothing to the base inflation.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * All four visibility hooks are left empty.
     */
    @Override
    public void onFirstUserVisible() {

    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    public void onUserVisible() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_change_pwd:
                // This is the only click this page handles; it opens the reset page without
                // passing any arguments.
                UIHelper.showSimpleBackActivity(getActivity(), SimpleBackPage.PWD_RESET);
                break;

        }
    }
}
