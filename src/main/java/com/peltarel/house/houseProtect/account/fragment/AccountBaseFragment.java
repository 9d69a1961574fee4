/*
 * Shared base for the account fragments: while alive, each one listens on the app-local broadcast
 * channel for the finish-login-prepare action and closes its host activity when that action
 * arrives. initData registers the receiver and onDestroy removes it. broadcastPrepared sends the
 * same action, so one fragment can close the activities of every account fragment registered at
 * that moment, its own included. It also gives subclasses keyboard hiding and a common failure
 * tip.
 */
package com.peltarel.house.houseProtect.account.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.ViewDataBinding;
import android.support.v4.content.LocalBroadcastManager;
import android.view.inputmethod.InputMethodManager;

import com.peltarel.house.R;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.houseProtect.account.activity.AccountBaseActivity;

/**
 * Function: 先把登录和注册页面的基本公用逻辑抽离出来
 */

public abstract class AccountBaseFragment<SV extends ViewDataBinding> extends BaseFragment<SV> {

    private BroadcastReceiver receiver;
    protected LocalBroadcastManager manager;


    @Override
    protected void initData() {
        super.initData();
        registerLocalReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens only in initData, so a fragment destroyed before that has nothing
        // to unregister.
        if (manager != null && receiver != null) {
            manager.unregisterReceiver(receiver);
        }
    }

    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(bindingView.getRoot().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onFailureTip(Throwable ex) {
        if (ex != null) {
            ex.printStackTrace();
        }
        // The toast is shown even when ex is null.
        showToast(R.string.request_error_hint);
    }


    private void registerLocalReceiver() {
        if (manager == null) {
            manager = LocalBroadcastManager.getInstance(getActivity());
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(AccountBaseActivity.ACTION_FINISH_LOGIN_PREPARE);

        // The receiver is created once and reused, so a repeated call registers the same instance.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (AccountBaseActivity.ACTION_FINISH_LOGIN_PREPARE.equals(action)) {
                        getActivity().finish();
                    }
                }
            };
        }
        manager.registerReceiver(receiver, filter);
    }

    protected boolean broadcastPrepared() {
        boolean result = false;
        if (manager != null) {
            Intent intent = new Intent();
            intent.setAction(AccountBaseActivity.ACTION_FINISH_LOGIN_PREPARE);
            // LocalBroadcastManager.sendBroadcast returns true only when a registered receiver
            // matched. Delivery happens later on the main thread, so no activity has finished yet
            // when this returns.
            result = manager.sendBroadcast(intent);
        }
        return result;

    }
}
