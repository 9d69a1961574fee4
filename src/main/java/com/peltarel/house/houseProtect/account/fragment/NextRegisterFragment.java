/*
 * Second registration step: collects sex, nickname and a twice-typed password for the phone number
 * passed in the arguments, validates them and posts them to the register endpoint. The response
 * handler parses the JSON into a ResultBean. On success it stores the credentials locally,
 * broadcasts the inherited finish action so the account screens close, and opens login. Server
 * code 2014 offers a jump to login, and any other failure code is shown in a dialog.
 */
package com.peltarel.house.houseProtect.account.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import com.peltarel.house.R;
import com.peltarel.house.api.remote.HouseApi;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.databinding.FragmentNextRegisterBinding;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.DialogHelper;
import com.peltarel.house.utils.UIHelper;
import com.peltarel.house.utils.gson.GsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Function:第二步注册,填写资料
 */

public class NextRegisterFragment extends AccountBaseFragment<FragmentNextRegisterBinding> implements View.OnClickListener {

    /**
     * Filled from the "phone_num" argument, which VerifyCodeFragment.getBundle supplies; it stays
     * null without arguments.
     */
    private String mPhoneNum;

    private CheckedTextView checkedTextViewMale;
    private CheckedTextView checkedTextViewFemale;
    /**
     * Set to the typed password only after every check passes. The server gets its md5, while
     * saveAccountInfo gets this value as typed.
     */
    private String mPwd;
    private TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
            // onStart and onFinish bracket every request, so the wait dialog is hidden after both
            // success and failure.
            showWaitDialog(R.string.tip_register_ing);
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
                // Any exception here, such as unparseable JSON or a null bean from an empty body,
                // lands in the catch and is reported through onFailure like a network error.
                ResultBean<?> resultBean = GsonHelper.createGson().fromJson(responseString, ResultBean.class);
                if (resultBean.isOk()) {
                    showToast(R.string.tip_register_success);
                    saveAccountInfo(mPhoneNum, mPwd);
                    // The result is ignored; login opens whether or not any receiver heard the
                    // broadcast.
                    broadcastPrepared();
                    UIHelper.showLoginActivity(getActivity());
                } else {
                    int code = resultBean.getCode();

                    switch (code) {
                        // Confirming does the same close-and-go-to-login as a success, but nothing
                        // is stored locally.
                        case 2014://您已经注册过了,直接去登录吧
                            DialogHelper.getConfirmDialog(getActivity(),
                                    "提醒",
                                    "系统检测到该手机号已注册，是否跳转到登录？",
                                    "跳转",
                                    "取消",
                                    false,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            broadcastPrepared();
                                            UIHelper.showLoginActivity(getActivity());
                                        }
                                    }, null).show();
                            break;
                        default:
                            String msg = "发生错误啦";
                            // Example: code 500 with msg "x" shows 发生错误啦 <code:500 msg:x>.
                            msg += " <code:" + resultBean.getCode() + " msg:" + resultBean.getMsg() + ">";
                            DialogHelper.getMessageDialog(getActivity(), "", msg, false).show();
                            break;
                    }
                }
            } catch (Exception e) {
                onFailure(statusCode, headers, responseString, e);
            }
        }
    };

    private void saveAccountInfo(String strUserName, String strPwd) {
        AccountHelper.updateAccountInfo(strUserName, strPwd);
    }

    public NextRegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContentView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_next_register;
    }


    @Override
    protected void initListener() {
        // Uses the fields filled in initWidget, so initWidget must have run first.
        checkedTextViewMale.setOnClickListener(this);
        checkedTextViewFemale.setOnClickListener(this);
        bindingView.btnSubmitRegister.setOnClickListener(this);
    }

    @Override
    protected void initWidget() {
        checkedTextViewMale = bindingView.checkedMale;
        checkedTextViewFemale = bindingView.checkedFemale;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            mPhoneNum = bundle.getString("phone_num");
        }
    }

    /**
     * Runs the same sex, nickname and password checks as requestRegisterUser, but without the
     * network check or the length minimums; on success it also stores mPwd.
     */
    private boolean isValidSubmitData() {
        if (!(checkedTextViewFemale.isChecked() || checkedTextViewMale.isChecked())) {
            showToast(R.string.tip_not_select_sex);
            return false;
        }
        String userNickName = bindingView.etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(userNickName) || !CommonUtils.isNumberOrLetterOrChina(userNickName)) {
            showToast(R.string.tip_nickname_has_invalid);
            return false;
        }
        String pwd1 = bindingView.etPwd1.getText().toString().trim();
        String pwd2 = bindingView.etPwd2.getText().toString().trim();
        boolean canConfirm = !TextUtils.isEmpty(pwd1) && !TextUtils.isEmpty(pwd2) && CommonUtils.isNumberOrLetter(pwd1);
        if (!canConfirm) {
            showToast(R.string.tip_pwd_has_invalid);
            return false;
        }
        if (!pwd1.equals(pwd2)) {
            showToast(R.string.tip_twice_pwd_not_same);
            return false;
        }
        mPwd = pwd1;
        return true;
    }


    /**
     * Checks run in a fixed order and stop at the first failure with a toast: sex, network,
     * nickname, password rules, then equality. Only after all of them pass is the keyboard hidden
     * and the request sent.
     */
    private void requestRegisterUser() {

        String sex;
        if (checkedTextViewFemale.isChecked()) {
            sex = "女";
        } else if (checkedTextViewMale.isChecked()) {
            sex = "男";
        } else {
            showToast(R.string.tip_not_select_sex);
            return;
        }

        boolean netWorkConnected = CommonUtils.hasInternet();
        if (!netWorkConnected) {
            showToast(R.string.state_net_error);
            return;
        }

        String userNickName = bindingView.etNickname.getText().toString().trim();
        // The nickname must have at least 3 characters and pass isNumberOrLetterOrChina. For
        // example, "ab" fails on length, while "abc" goes on to the character check.
        boolean canConfirm = !(TextUtils.isEmpty(userNickName) || userNickName.length() < 3 || !CommonUtils.isNumberOrLetterOrChina(userNickName));
        if (!canConfirm) {
            showToast(R.string.tip_nickname_has_invalid);
            return;
        }

        String pwd1 = bindingView.etPwd1.getText().toString().trim();
        String pwd2 = bindingView.etPwd2.getText().toString().trim();
        // Only pwd1 is checked for a minimum length of 6 and for allowed characters; pwd2 just has
        // to be non-empty here and is bound by the equality check below. For example, "abc12"
        // fails on length, and "abc123"/"abc124" pass here but fail on equality.
        canConfirm = !(TextUtils.isEmpty(pwd1) || pwd1.length() < 6 || TextUtils.isEmpty(pwd2) || !CommonUtils.isNumberOrLetter(pwd1));
        if (!canConfirm) {
            showToast(R.string.tip_pwd_has_invalid);
            return;
        }

        if (!pwd1.equals(pwd2)) {
            showToast(R.string.tip_twice_pwd_not_same);
            return;
        }

        mPwd = pwd1;

        hideSoftInput();
        // The password is sent as an md5 hash, and sex as the Chinese character chosen above.
        HouseApi.register(mPhoneNum, userNickName, CommonUtils.md5(mPwd), sex, mHandler);

    }

    @Override
    public void onClick(View view) {
        // The two sex boxes act like a radio pair that can also be cleared. Tapping a checked box
        // unchecks it; tapping an unchecked one checks it and unchecks the other, so at most one
        // is ever checked.
        switch (view.getId()) {
            case R.id.checked_male:
                boolean male = checkedTextViewMale.isChecked();
                if (male) {
                    checkedTextViewMale.setChecked(false);
                } else {
                    checkedTextViewFemale.setChecked(false);
                    checkedTextViewMale.setChecked(true);
                }
                break;
            case R.id.checked_female:
                boolean female = checkedTextViewFemale.isChecked();
                if (female) {
                    checkedTextViewFemale.setChecked(false);
                } else {
                    checkedTextViewMale.setChecked(false);
                    checkedTextViewFemale.setChecked(true);
                }
                break;
            case R.id.btn_submit_register:
                requestRegisterUser();
                break;
            default:
                break;
        }
    }

}
