package com.peltarel.house.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.peltarel.house.communicate.service.ServiceManager;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.utils.CommonUtils;

/**
 * 网络状态监听: 网络连上时, 若用户已登录, 通知 IMJService 重新请求 Topic 或重连;
 */
public class NetStatListener extends BroadcastReceiver {
    public static final String TAG = "NetStatListener";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // Services run only while a user is logged in, as ServiceManager.init starts them.
        if (CommonUtils.hasInternet() && AccountHelper.isLogin()) {
            CommonUtils.debugLog(TAG, "network connected");
            ServiceManager.startIMJobService(context, "ACTION_NETWORK_STATE_CONNECT");
        }
    }
}
