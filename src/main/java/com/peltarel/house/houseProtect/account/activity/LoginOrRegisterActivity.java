/*
 * Entry screen offering login or registration. Login opens LoginActivity, and register opens the
 * first registration step for a result; a RESULT_REGISTER_SUCCESS reply finishes this screen. As
 * an AccountBaseActivity it also closes when the finish-login broadcast is sent after a successful
 * login.
 */
package com.peltarel.house.houseProtect.account.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.peltarel.house.R;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.databinding.ActivityLoginOrRegisterBinding;
import com.peltarel.house.houseProtect.account.fragment.VerifyCodeFragment;
import com.peltarel.house.utils.UIHelper;

public class LoginOrRegisterActivity extends AccountBaseActivity {
    private ActivityLoginOrRegisterBinding mBinding;
    private TextView mBtnLogin;
    private TextView mBtnRegister;
    /**
     * Request code for the registration flow, also used by LoginActivity when it starts
     * registration.
     */
    public static final int REQUEST_REGISTER = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        mBtnLogin = mBinding.btnLogin;
        mBtnRegister = mBinding.btnRegister;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_or_register;
    }

    @Override
    protected void initListener() {
        mBtnRegister.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
    }

    /**
     * Always requests the register flow of VerifyCodeFragment, unlike LoginActivity's getBundle,
     * which takes the page type.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(VerifyCodeFragment.PAGE_TYPE_VERIFY, VerifyCodeFragment.PAGE_TYPE_REGISTER);
        return bundle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                UIHelper.showActivity(this, LoginActivity.class);
                break;
            case R.id.btn_register:
                UIHelper.showSimpleBackActivity(this, getBundle(), SimpleBackPage.REGISTER_STEP_ONE, REQUEST_REGISTER);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any request that returns RESULT_REGISTER_SUCCESS
        // closes this screen.
        if (resultCode == VerifyCodeFragment.RESULT_REGISTER_SUCCESS) {
            finish();
        }
    }
}
