/*
 * Phone verification step shared by registration and password reset. The user enters a phone
 * number and asks for an SMS code, and a shared countdown keeps the resend label disabled until it
 * runs out, even across re-entering the screen. Submitting hands the code to SMSSDK on a
 * background thread, and the registered EventHandler brings the result back to the UI thread. A
 * success either opens the next registration page, or opens the reset page and closes this
 * activity; the page type from the arguments decides which.
 */
package com.peltarel.house.houseProtect.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.peltarel.house.R;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.databinding.FragmentVerifycodeBinding;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.UIHelper;
import com.peltarel.house.utils.timerHelper.UniqueCountDown;

/**
 * Function:手机验证公用Fragment
 */

public class VerifyCodeFragment extends AccountBaseFragment<FragmentVerifycodeBinding> implements View.OnClickListener, UniqueCountDown.CallbackAction {

    public static final int PAGE_TYPE_RESETPWD = 0;
    public static final int PAGE_TYPE_REGISTER = 1;
    public static final String PAGE_TYPE_VERIFY = "PAGE_TYPE_VERIFY";
    /**
     * Read from the PAGE_TYPE_VERIFY argument. Bundle.getInt returns 0 when the key is missing, so
     * without it the page behaves as PAGE_TYPE_RESETPWD.
     */
    private int mPageType;

    private String mCountryCode = "+86";//默认为中国的前缀
    String mPhoneNum = "13000000000";

    public static final int REQUEST_NEXT_REGISTER_SUCCESS = 100;
    /**
     * onActivityResult passes this result code on to the host activity before finishing it.
     */
    public static final int RESULT_REGISTER_SUCCESS = 110;

    private TextView mTvLeftSec;

    private EventHandler mEventHandler;//验证码回调处理
    String mVerifyCode;

    public VerifyCodeFragment() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verifycode;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContentView();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            mPageType = bundle.getInt(PAGE_TYPE_VERIFY);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The warning text is hidden only in the reset flow.
        if (mPageType == PAGE_TYPE_RESETPWD) {
            bindingView.tvWarn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // mEventHandler is created in initListener and must exist by now. It is registered on
        // every resume but unregistered only in onDestroy.
        SMSSDK.registerEventHandler(mEventHandler);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        SMSSDK.unregisterEventHandler(mEventHandler);
        super.onDestroy();
    }

    UniqueCountDown uCountDown;

    private String formatRepeat(int leftSec) {
        // Example: 45 seconds left gives "重发(45)".
        return String.format("重发(%d)", leftSec);
    }

    @Override
    protected void initListener() {
        bindingView.btnRegNext.setOnClickListener(this);
        mTvLeftSec = bindingView.tvAgainLeftTime;
        mTvLeftSec.setOnClickListener(this);

        if (uCountDown == null) {
            uCountDown = UniqueCountDown.defInstance();//获得默认对象
        }

        if (uCountDown.isRunning()) {//重新进入Activity则直接进入倒计时
            mTvLeftSec.setText(formatRepeat(uCountDown.getLeftSec()));
            // The label stays disabled until onTimeArrived re-enables it.
            mTvLeftSec.setEnabled(false);
        }
        uCountDown.setAction(this);//设置倒计时回调

        mEventHandler = new EventHandler() {
            @Override
            public void afterEvent(final int event, final int result, final Object data) {
                // All view work is posted to the UI thread, and the wait dialog is hidden for
                // every event before the event is inspected.
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.debugLog("TAG", "afterEvent: ");
                        hideWaitDialog();
                        if (SMSSDK.EVENT_GET_VERIFICATION_CODE == event) {
                            //回调完成 获取验证码成功或失败
                            boolean isSuccess = SMSSDK.RESULT_COMPLETE == result;
                            // A result that is neither complete nor error shows no toast.
                            if (isSuccess) {
                                showToast(R.string.tip_success_send_verify_code);
                            } else if (result == SMSSDK.RESULT_ERROR) {
                                showToast(R.string.tip_failed_send_verify_code);
                            }
                        } else if (SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE == event) {
                            //回调完成 提交验证码成功或失败
                            boolean isSuccess = SMSSDK.RESULT_COMPLETE == result;
                            if (isSuccess) {
                                //如果是注册
                                if (PAGE_TYPE_REGISTER == mPageType) {
                                    // Clearing the field means a fresh code must be entered before
                                    // submitting again. The next page gets the phone number under
                                    // "phone_num" and reports back through onActivityResult.
                                    bindingView.etVerifyCode.setText("");
                                    UIHelper.showSimpleBackActivity(VerifyCodeFragment.this, getBundle(), SimpleBackPage.REGISTER_STEP_NEXT, REQUEST_NEXT_REGISTER_SUCCESS);
                                } else if (mPageType == PAGE_TYPE_RESETPWD) {//如果是重置密码
                                    //传递重置密码所需要的手机号码
                                    Bundle bundle = new Bundle();
                                    // The reset page reads the number under "resetPhone", a
                                    // different key from the one the registration bundle uses.
                                    bundle.putString("resetPhone", mPhoneNum);
                                    UIHelper.showSimpleBackActivity(getActivity(), bundle, SimpleBackPage.PWD_RESET);
                                    getActivity().finish();
                                }
                            } else if (result == SMSSDK.RESULT_ERROR) {
                                showToast(R.string.tip_failed_submit_verify_code);
                            }
                        }
                    }
                });
            }
        };

    }


    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("phone_num", mPhoneNum);
        return bundle;
    }

    /**
     * 申请验证码
     */
    private boolean requestVerificationCode() {
        // The number is read again on every request and submit, so getBundle later passes the last
        // number typed.
        mPhoneNum = bindingView.etPhoneNum.getText().toString().trim();

        if (TextUtils.isEmpty(mPhoneNum) || !CommonUtils.isPhoneNumber(mPhoneNum)) {
            showToast(R.string.tip_phone_has_invalid);
            return false;
        }
        bindingView.etVerifyCode.requestFocus();

        //要在线程里获得验证码
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean canConnectOuter = CommonUtils.canAccessOutNet();
                // With no outside access, only a toast is shown; the countdown already started by
                // onClick keeps ticking.
                if (!canConnectOuter) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.state_net_error);
                        }
                    });
                    return;
                }
                // The code is requested with the "+"-prefixed country code, while submission below
                // uses countryCode() without the "+".
                SMSSDK.getVerificationCode(mCountryCode, mPhoneNum, "1871564", new OnSendMessageHandler() {
                    @Override
                    public boolean onSendMessage(String s, String s1) {
                        return false;
                    }
                });
            }
        }).start();
        // true means only that the number passed validation and the thread started, not that a
        // code was sent.
        return true;
    }

    private String countryCode() {
        //去除国家编码的前置字符 +
        if (mCountryCode.startsWith("+")) {
            // Example: "+86" becomes "86"; a code without "+" is returned unchanged.
            return mCountryCode.substring(1);
        }
        return mCountryCode;
    }

    /**
     * 提交验证码
     */
    private boolean submitVerificationCode() {
        mPhoneNum = bindingView.etPhoneNum.getText().toString().trim();

        if (TextUtils.isEmpty(mPhoneNum) || !CommonUtils.isPhoneNumber(mPhoneNum)) {
            showToast(R.string.tip_phone_has_invalid);
            return false;
        }

        mVerifyCode = bindingView.etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(mVerifyCode)) {
            showToast(R.string.tip_empty_verify_code);
            return false;
        }

        // This dialog is hidden either by the network-failure path below or by afterEvent when
        // SMSSDK answers.
        showWaitDialog(R.string.tip_verify_ing);

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean canConnectOuter = CommonUtils.canAccessOutNet();
                if (!canConnectOuter) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitDialog();
                            showToast(R.string.state_net_error);
                        }
                    });
                    return;
                }
                SMSSDK.submitVerificationCode(countryCode(), mPhoneNum, mVerifyCode);
            }
        }).start();
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_again_left_time:
                boolean verificationCodeCanConfirm = requestVerificationCode();
                if (verificationCodeCanConfirm) {
                    // The label is disabled before the tick starts so it cannot request twice;
                    // onTimeArrived re-enables it.
                    bindingView.tvAgainLeftTime.setEnabled(false);
                    uCountDown.startTick();
                }
                break;
            case R.id.btn_reg_next:
                hideSoftInput();
                // Both page types submit the same way, and what happens on success is decided in
                // afterEvent. Any other page type does nothing.
                if (PAGE_TYPE_REGISTER == mPageType) {
                    if (submitVerificationCode()) {
                    }
                } else if (mPageType == PAGE_TYPE_RESETPWD) {
                    if (submitVerificationCode()) {
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        // Detaches this fragment from the shared countdown so ticks stop updating the destroyed
        // views.
        uCountDown.clearAction();
        super.onDestroyView();
    }

    @Override
    public void onTimeGo(int leftSec) {
        mTvLeftSec.setText(formatRepeat(leftSec));
    }

    @Override
    public void onTimeArrived() {
        mTvLeftSec.setText(getString(R.string.title_get_verify_code));
        bindingView.tvAgainLeftTime.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_REGISTER_SUCCESS is forwarded; any other result leaves this screen open for
        // another verification.
        if (resultCode == RESULT_REGISTER_SUCCESS) {
            getActivity().setResult(RESULT_REGISTER_SUCCESS);
            getActivity().finish();
        }
    }
}
