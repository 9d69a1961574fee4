/*
 * Launch screen that routes the user by three preference flags after a 100 ms delay. If the guide
 * has not been shown, it opens the guide. If the user is marked as logged in, it tries an auto
 * login. Otherwise it opens the login screen or the register-or-login screen, depending on the
 * login record. Auto login sends the stored account and the MD5 of the stored password through
 * responseHandler, which on success logs in locally and opens MainActivity, and on a rejected
 * reply falls back to a login screen. A 5-second TIME_GONE alarm is armed before the request, and
 * the receiver registered while the activity is resumed handles it.
 */
package com.peltarel.house.houseProtect.start;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.peltarel.house.R;
import com.peltarel.house.api.remote.HouseApi;
import com.peltarel.house.bean.User;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.common.constant.ConstantMember;
import com.peltarel.house.houseProtect.MainActivity;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.houseProtect.account.activity.AccountBaseActivity;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.SharePreferenceUtil;
import com.peltarel.house.utils.UIHelper;
import com.peltarel.house.utils.gson.GsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

/**
 * 开始界面
 */
public class StartActivity extends AccountBaseActivity {

    /**
     * The three flags are read once in onCreate; changes made to the preferences during the delay
     * are not seen.
     */
    private boolean mIsShowedGuide;
    private boolean mUserHasLogined;
    private boolean mHasLoginRecord;

    private TimeGoReceiver receiver;

    private AlarmManager alarmManager;

    PendingIntent pendingIntent;
    
    /**
     * Shared handler for the auto-login request. Its onFinish closes this activity after either
     * success or failure, so each branch only starts the next screen.
     */
    private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {

        // A cancelled login still opens MainActivity, with the error flag set.
        @Override public void onCancel() {
            super.onCancel();
            toMainActivity(true);
            finish();
        }

        @Override public void onStart() {
            super.onStart();
        }

        @Override public void onFinish() {
            super.onFinish();
            finish();
        }

        @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            onFailureTip(throwable);
            // Network and parse failures still lead to MainActivity, marked with the error flag,
            // rather than to a login screen.
            toMainActivity(true);
        }
    
        @Override public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                Type type = new TypeToken<ResultBean<User>>(){}.getType();
                ResultBean<User> resultBean = GsonHelper.createGson().fromJson(responseString, type);
                if (resultBean.isSuccess()) {
                    // Uses the first user in the data list. The boolean from loginThenAction
                    // decides between MainActivity and the login screens.
                    if (AccountHelper.loginThenAction(resultBean.getData().get(0), false,
                            ConstantMember.ACTION_AUTO_LOGIN_IN)) {
                        toMainActivity(false);
                    } else {
                        failedToLoginActivity();
                    }
                } else {
                    int code = resultBean.getCode();
                    String msg = resultBean.getMsg();
                    // Codes 2010, 2011 and 2012 show the server message as it is. Any other code
                    // is appended, so msg "x" with code 500 becomes "x,code:500".
                    switch (code){
                        case 2010:
                        case 2011:
                        case 2012:
                            break;
                        default:
                            msg = msg + ",code:" + code;
                            break;
                    }
                    showToast(msg);
                    failedToLoginActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(statusCode, headers, responseString, e);
            }
        }};

    @Override protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, getLayoutId());
        mIsShowedGuide = SharePreferenceUtil.getBooleanVal(this, ConstantMember.PRE_SHOW_GUIDES);
        mHasLoginRecord = SharePreferenceUtil.getBooleanVal(this, ConstantMember.HAVE_USER_LOGIN_RECORD);
        mUserHasLogined = SharePreferenceUtil.getBooleanVal(this, ConstantMember.USER_HAS_LOGINED);
        alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

        // A handler created in onCreate posts to the main thread, so the routing runs there 100 ms
        // later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                if (mIsShowedGuide) {
                    if (mUserHasLogined) {
                        // The timer is armed before the request is sent, so a login still pending
                        // after 5 seconds meets TimeGoReceiver.
                        startTimer();
                        // Once a request is sent, the runnable returns without finishing. The
                        // response handler's callbacks close the activity instead.
                        if (requestLogin()){
                            return;
                        }else{
                            // With no stored name or password, no request is sent and the user
                            // goes straight to the login screens.
                            failedToLoginActivity();
                        }
                    } else {
                        if (mHasLoginRecord) {
                            UIHelper.showLoginActivity(StartActivity.this);
                        } else {
                            UIHelper.showRegisterOrLoginActivity(StartActivity.this);
                        }
                    }
                } else {
                    Intent intent = new Intent(StartActivity.this, GuideActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }, 100);
    }

    /**
     * Passes hasError to MainActivity under MAIN_BUNDLE_EXTRA_ERROR. It is true on the failure and
     * cancel paths and false after a successful login.
     */
    private void toMainActivity(boolean hasError){
        Bundle bundle = new Bundle();
        bundle.putBoolean(MainActivity.MAIN_BUNDLE_EXTRA_ERROR,hasError);
        UIHelper.showMainActivity(StartActivity.this, bundle);
    }

    /**
     * Users with a login record get the plain login screen, others the register-or-login screen,
     * the same split as in the delayed routing.
     */
    private void failedToLoginActivity(){
        if (mHasLoginRecord) {
            UIHelper.showLoginActivity(StartActivity.this);
        } else {
            UIHelper.showRegisterOrLoginActivity(StartActivity.this);
        }
        finish();
    }

    /**
     * Builds a new receiver on each resume, paired with the unregister in onPause.
     */
    private void regReceiver(){
        receiver = new TimeGoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("TIME_GONE");
        registerReceiver(receiver, filter);
    }

    private void startTimer(){
        Intent intent = new Intent();
        intent.setAction("TIME_GONE");
        // The implicit TIME_GONE broadcast matches the action filter added in regReceiver, and
        // request code 0 identifies this PendingIntent.
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        // RTC_WAKEUP at the current wall time plus 5000 ms, so the alarm fires even if the device
        // is asleep.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, pendingIntent);
    }

    /**
     * Returns whether a request was sent, which is true only when both the stored account name and
     * the password are non-empty. The password goes out as its MD5 hash.
     */
    private boolean requestLogin(){
        String userName = AccountHelper.getLoginAccountName();
        String userPwd = AccountHelper.getUserPwd();
        boolean requested = false;
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)){
            HouseApi.login(this,userName, CommonUtils.md5(userPwd), responseHandler);
            requested = true;
        }
        return requested;
    }

    @Override protected void onPause() {
        super.onPause();
        // receiver is non-null after the first onResume, and each resume registers a fresh one.
        if (receiver != null){
            unregisterReceiver(receiver);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        regReceiver();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override protected void initView() {

    }

    @Override protected void initListener() {

    }

    @Override public void onClick(View v) {

    }
    
    private class TimeGoReceiver extends BroadcastReceiver {

        /**
         * Asks HouseApi to cancel this activity's requests, which is how a slow login can reach
         * responseHandler.onCancel. The toast shows the raw action name.
         */
        @Override public void onReceive(Context context, Intent intent) {
            HouseApi.cancel(StartActivity.this);
            Toast.makeText(context,"TIME_GONE",Toast.LENGTH_SHORT).show();
        }
    }

}
