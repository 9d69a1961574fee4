/*
 * Sets a new password during password recovery for the phone number passed in the bundle under
 * "resetPhone", falling back to the cached user's phone when no bundle arrives. It reuses the
 * change-password layout and validates the two entries when the finish button is tapped. It then
 * hides the keyboard and sends the MD5 of the new password through HouseApi.resetPwd. A successful
 * reply closes the host activity, and unlike the change-password screen, no stored credentials are
 * updated.
 */
package com.peltarel.house.houseProtect.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.peltarel.house.R;
import com.peltarel.house.api.remote.HouseApi;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.databinding.FragmentChangePwdBinding;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.gson.GsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

/**
 * @description 找回密码　设置新密码
 */

public class ResetPasswordFragment extends BaseFragment<FragmentChangePwdBinding> implements View.OnClickListener{

    /**
     * 需要重置的手机号
     */
    private String mResetPhone;
    /**
     * Used only to give hideSoftInput a view from this window.
     */
    private TextView mTvPwd1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_pwd;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mTvPwd1 = bindingView.tvPwd1;
        bindingView.tvPwd1.setText(R.string.hint_new_pwd);
        bindingView.tvPwd2.setText(R.string.hint_sure_pwd);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            // A bundle without the key yields an empty string, which the check below treats as an
            // error.
            mResetPhone = bundle.getString("resetPhone","");
        } else {
            mResetPhone = AccountHelper.getUser().getPhone();
        }
        // Without a phone there is nothing to reset, so the activity is closed at once; the method
        // still returns normally afterwards.
        if (TextUtils.isEmpty(mResetPhone)) {
            showToast("异常错误退出");
            getActivity().finish();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        bindingView.tvFinish.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContentView();
    }

    /**
     * 重置密码
     */
    private void requestResetPwd() {
        String pwd1 = bindingView.etPwd1.getText().toString().trim();
        String pwd2 = bindingView.etPwd2.getText().toString().trim();
        if (TextUtils.isEmpty(pwd1) || pwd1.length() < 6 || !CommonUtils.isNumberOrLetter(pwd1)) {
            showToast(R.string.tip_pwd_has_invalid);
            return;
        }
        // pwd2 is only checked for emptiness here; the length and character rules reach it through
        // the equality test, so "abc123" against "abc124" passes this line but fails the next.
        if (TextUtils.isEmpty(pwd2) || pwd1.length() < 6 || !CommonUtils.isNumberOrLetter(pwd1)) {
            showToast(R.string.tip_pwd_has_invalid);
            return;
        }
        if (!pwd1.equals(pwd2)) {
            showToast(R.string.tip_twice_pwd_not_same);
            return;
        }
        // The keyboard is hidden only once the input is valid, so it stays open while the user
        // corrects an error.
        CommonUtils.hideSoftInput(getActivity(), mTvPwd1);
        if (CommonUtils.hasInternet()) {
            HouseApi.resetPwd(mResetPhone, CommonUtils.md5(pwd1), new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The wait dialog spans onStart to onFinish, which runs after either success
                    // or failure.
                    showWaitDialog(R.string.tip_wait_ing);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    onFailureTip(throwable);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        Type type = new TypeToken<ResultBean<Object>>() {}.getType();
                        ResultBean<Object> resultBean = GsonHelper.createGson().fromJson(responseString, type);
                        if (resultBean != null) {
                            String msg = resultBean.getMsg();
                            if (resultBean.isOk()) {
                                showToast("密码重置成功");
                                // The recovery screen closes only on an ok result; a server
                                // message or a parse failure leaves the form open for another try.
                                getActivity().finish();
                            } else {
                                showToast(msg);
                            }
                        } else {
                            showToast("密码重置失败，请稍后尝试");
                        }
                    } catch (Exception e) {
                        // A reply that can't be parsed is reported through onFailure, so the same
                        // failure tip appears as for a network error.
                        e.printStackTrace();
                        onFailure(statusCode, headers, responseString, e);
                    }

                }
            });
        } else {
            showToast(R.string.state_net_error);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                requestResetPwd();
                break;
        }
    }
}
