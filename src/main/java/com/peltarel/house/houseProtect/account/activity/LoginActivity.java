/*
 * Collects a phone number and password, validates them, and logs in through HouseApi, sending the
 * password as an MD5 hash. The saved account name and password prefill the fields: initData reads
 * them and initView copies them in, so initData has to run first. On a successful reply the user
 * is stored through AccountHelper. A Handler loop then keeps asking over EventBus whether the core
 * service is bound, and onEvent sets bCanGoNext when the bound event arrives. The loop then opens
 * MainActivity, saves the credentials and broadcasts the finish action so the account screens
 * close.
 */
package com.peltarel.house.houseProtect.account.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.peltarel.house.R;
import com.peltarel.house.api.remote.HouseApi;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.bean.User;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.common.constant.ConstantMember;
import com.peltarel.house.communicate.service.bean.EventWithCoreService;
import com.peltarel.house.communicate.service.resolver.ConResolver;
import com.peltarel.house.databinding.ActivityLoginBinding;
import com.peltarel.house.houseProtect.MainActivity;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.houseProtect.account.fragment.VerifyCodeFragment;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.UIHelper;
import com.peltarel.house.utils.gson.GsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends AccountBaseActivity {
    private ActivityLoginBinding binding;
    private Button mBtnLogin;
    private TextView mBtnRegister;
    private String userLoginPhone;
    private String userPwd;
    /**
     * Set by onEvent on the EventBus posting thread and read by the polling Runnable on the main
     * Handler; it stays false until the core-service-bound event arrives.
     */
    private boolean bCanGoNext = false;// 是否可登陆到主界面
    /**
     * Carries only the bind-polling Runnable, which is why removeCallbacksAndMessages(null) in
     * onDestroy stops that loop.
     */
    private final Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this, 0);


        // The isRegistered check keeps EventBus from throwing on a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Priority 100 lets this subscriber see the event before lower-priority ones. POSTING mode is
     * what allows cancelEventDelivery, which stops those subscribers from receiving the bound
     * event.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.POSTING)
    public void onEvent(EventWithCoreService event) {
        if (event != null) {
            switch (event.getFlag()) {
                case EventWithCoreService.UI_EVENT_BINDED_CORESERVICE:
                    try {
                        bCanGoNext = true;
                        CommonUtils.debugLog("TAG", "EventUIThread.UI_EVENT_BINDED_CORESERVICE: ");
                        EventBus.getDefault().cancelEventDelivery(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initListener() {
        mBtnRegister.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        binding.tvForgetPwd.setOnClickListener(this);
        binding.llRoot.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        this.userLoginPhone = AccountHelper.getLoginAccountName();
        this.userPwd = AccountHelper.getUserPwd();

    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, getLayoutId());

        mBtnRegister = binding.btnNewRegister;
        mBtnLogin = binding.btLoginMain;

        // An empty saved value leaves the field untouched rather than writing a blank.
        if (!TextUtils.isEmpty(this.userLoginPhone)) {
            binding.etLoginName.setText(this.userLoginPhone);
        }
        if (!TextUtils.isEmpty(this.userPwd)) {
            binding.etLoginPwd.setText(this.userPwd);
        }
    }

    private void submitLogin() {

        this.userLoginPhone = binding.etLoginName.getText().toString().trim();
        this.userPwd = binding.etLoginPwd.getText().toString().trim();

        // The phone is checked first, and the password is checked only once the phone passes, so
        // each attempt shows at most one toast.
        if (TextUtils.isEmpty(this.userLoginPhone) || !CommonUtils.isPhoneNumber(this.userLoginPhone)) {
            showToast(R.string.tip_phone_has_invalid);
            return;
        }
        // A password passes only if it has six or more characters after trimming and
        // CommonUtils.isNumberOrLetter accepts it; "abc12" fails on length alone.
        if (TextUtils.isEmpty(this.userPwd) || this.userPwd.length() < 6 || !CommonUtils.isNumberOrLetter(this.userPwd)) {
            showToast(R.string.tip_pwd_has_invalid);
            return;
        }

        if (CommonUtils.hasInternet())
            requestLogin();
        else
            showToast(R.string.state_net_error);
    }


    private void postIsBindIMService() {
        // asks whether the core service is bound
        EventBus.getDefault().post(EventWithCoreService.newInstance(EventWithCoreService.COMMAND_ACTION_IS_BIND));
    }

    private void requestLogin() {
        // The keyboard is hidden and the dialog shown before the 800 ms delay, so the wait state
        // is visible while the request has not yet been sent.
        hideKeyBoard(getCurrentFocus().getWindowToken());
        showWaitDialog(R.string.tip_login_ing);
        mBtnLogin.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Only the CommonUtils.md5 result of the password is sent, together with the
                // trimmed phone.
                HouseApi.login(userLoginPhone, CommonUtils.md5(userPwd), new TextHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and failure and closes the dialog; on the
                        // success path the polling Runnable shows it again.
                        hideWaitDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        onFailureTip(throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            CommonUtils.debugLog("TAG","loginActivity onSuccess: "+responseString);
                            Type type = new TypeToken<ResultBean<User>>() {
                            }.getType();

                            // A malformed body, a null bean or an empty data list throws here or
                            // just below. The catch passes that to onFailure, so the user gets the
                            // generic error toast.
                            ResultBean<User> resultBean = GsonHelper.createGson().fromJson(responseString, type);

                            if (resultBean.isSuccess()) {
                                List<User> list = resultBean.getData();
                                // Only the first user in the data list is used.
                                User u = list.get(0);
                                ConResolver.saveRegPhone(LoginActivity.this,u.getPhone());
                                if (AccountHelper.loginThenAction(u, true, ConstantMember.ACTION_MANUAL_LOGIN_IN)) {
                                    // poll until the core service is bound, then enter the main screen
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            showWaitDialog(R.string.tip_login_ing);
                                            if (!bCanGoNext) {
                                                postIsBindIMService();
                                                handler.postDelayed(this, 2000);
                                            } else {
                                                loginSuccess();
                                                hideWaitDialog();
                                            }
                                        }
                                    }, 100);
                                } else {
                                    showToast("登录异常");
                                }
                            } else {
                                int code = resultBean.getCode();
                                String msg = resultBean.getMsg();
                                // For codes 2011 and 2012 the server message is shown as is; any
                                // other code is appended, so message "fail" with code 500 shows
                                // "fail,code:500".
                                switch (code) {
                                    case 2011:
                                        break;
                                    case 2012:
                                        break;
                                    default:
                                        msg += ",code:" + code;
                                        break;
                                }
                                showToast(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(statusCode, headers, responseString, e);
                        }
                    }
                });
            }
        }, 800);
    }

    private void saveAccountInfo() {
        AccountHelper.updateAccountInfo(this.userLoginPhone, this.userPwd);
    }

    /**
     * broadcastPrepared runs last because it finishes this activity and every other registered
     * account screen, after MainActivity has started and the credentials are saved.
     */
    private void loginSuccess() {
        showToast(R.string.tip_login_success);
        UIHelper.showActivity(this, MainActivity.class);

        saveAccountInfo();
        broadcastPrepared();
    }

    /**
     * The page type tells VerifyCodeFragment whether to run the reset-password flow or the
     * register flow.
     */
    public Bundle getBundle(int pageType) {
        Bundle bundle = new Bundle();
        bundle.putInt(VerifyCodeFragment.PAGE_TYPE_VERIFY, pageType);
        return bundle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_root:
                // A tap on the root layout dismisses the soft keyboard.
                hideKeyBoard(getCurrentFocus().getWindowToken());
                break;
            case R.id.bt_login_main:
                submitLogin();

                break;
            case R.id.tv_forget_pwd:
                UIHelper.showSimpleBackActivity(this, getBundle(VerifyCodeFragment.PAGE_TYPE_RESETPWD), SimpleBackPage.IDENTITY_CONFIRM);
                break;
            case R.id.btn_new_register:
                // The register screen is started for a result, using LoginOrRegisterActivity's
                // request code.
                UIHelper.showSimpleBackActivity(this, getBundle(VerifyCodeFragment.PAGE_TYPE_REGISTER), SimpleBackPage.REGISTER_STEP_ONE, LoginOrRegisterActivity.REQUEST_REGISTER);
                break;
        }

    }
}
