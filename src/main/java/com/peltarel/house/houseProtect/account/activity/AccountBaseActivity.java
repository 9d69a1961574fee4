/*
 * Base for account screens that provides a local-broadcast receiver, soft-keyboard hiding, one
 * reusable progress dialog and a failure toast. initData registers a receiver for
 * ACTION_FINISH_LOGIN_PREPARE, and broadcastPrepared sends that action through the same
 * LocalBroadcastManager. A single call therefore finishes every live subclass instance that
 * registered, the sender included. onDestroy unregisters the receiver.
 */
package com.peltarel.house.houseProtect.account.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.inputmethod.InputMethodManager;

import com.peltarel.house.R;
import com.peltarel.house.base.BaseActivity;
import com.peltarel.house.utils.DialogHelper;

public abstract class AccountBaseActivity extends BaseActivity {
    /**
     * The filter and the sender both use this action, so it is the only intent that makes an
     * account screen finish itself.
     */
    public static final String ACTION_FINISH_LOGIN_PREPARE = "ACTION_FINISH_LOGIN_PREPARE";

    protected LocalBroadcastManager manager;// 本地消息广播管理
    private BroadcastReceiver receiver;
    protected InputMethodManager mInputMethodManager;
    private ProgressDialog mDialog;

    @Override
    protected void initData() {
        super.initData();
        registerLocalReceiver(); //注册登陆监听接收者
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//用于隐藏软键盘
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are set only in registerLocalReceiver, so if initData never ran they stay null and
        // nothing is unregistered.
        if (manager != null && receiver != null)
            manager.unregisterReceiver(receiver);
    }

    protected void onFailureTip(Throwable throwable) {
        if (throwable != null)
            throwable.printStackTrace();

        showToast(R.string.request_error_hint);
    }

    private void registerLocalReceiver() {
        if (manager == null)
            manager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_FINISH_LOGIN_PREPARE);

        // The existing receiver is reused, so a second call registers the same object again rather
        // than creating another.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (ACTION_FINISH_LOGIN_PREPARE.equals(action))
                        finish();
                }
            };
        }
        manager.registerReceiver(receiver, intentFilter);
    }

    protected void hideKeyBoard(IBinder token) {
        if (mInputMethodManager != null && mInputMethodManager.isActive())
            mInputMethodManager.hideSoftInputFromWindow(token, 0);
    }

    protected boolean broadcastPrepared() {
        Intent intent;
        // Returns false if initData has not run, because manager is set only there; otherwise it
        // returns what sendBroadcast reports, true when at least one receiver matched.
        if (manager != null) {
            intent = new Intent();
            intent.setAction(ACTION_FINISH_LOGIN_PREPARE);
            return manager.sendBroadcast(intent);
        }
        return false;
    }

    protected ProgressDialog showWaitDialog(int resId) {
        // The dialog is built once and reused, so a later call's resId is ignored until
        // hideWaitDialog clears it; a resId of zero or less gives the helper's default dialog.
        if (mDialog == null) {
            if (resId <= 0) mDialog = DialogHelper.getProgressDialog(this, true);
            else {
                String message = getResources().getString(resId);
                mDialog = DialogHelper.getProgressDialog(this, message, false);
            }
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return mDialog;
    }

    protected void hideWaitDialog() {
        ProgressDialog dialog = mDialog;
        if (dialog != null) {
            // The field is cleared before cancel, so even a throwing cancel leaves the next
            // showWaitDialog building a fresh dialog.
            mDialog = null;
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
