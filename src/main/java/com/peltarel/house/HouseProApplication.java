/*
 * Application entry point. onCreate sets up the account and HTTP helpers in every process and
 * stores a static instance. It then runs the heavier setup (network receiver, alarm database,
 * notifications, SDK and auto-login) when the process name equals the main-process constant. The
 * static toast helpers use the stored instance as their context, so they need onCreate to have run
 * first.
 */
package com.peltarel.house;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.peltarel.house.api.ApiHttpClient;
import com.peltarel.house.common.constant.ConstantMember;
import com.peltarel.house.db.HPAlarmDbUtil;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.receiver.NetStatListener;
import com.peltarel.house.utils.NotificationHelper;
import com.mob.MobSDK;

public class HouseProApplication extends BaseApplication {
    private static HouseProApplication instance;

    public static synchronized HouseProApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AccountHelper.init(this);
        ApiHttpClient.init(this);

        // getInstance() returns null until this assignment runs, including while the two init
        // calls above are running.
        instance = this;
        // distinguish the process，only initialize in the main process
        if (ConstantMember.PROCESS_MAIN_APPLICATION.equals(getCurProcessName())) {
            init();
        }
    }

    private void init() {
        registerNetStateReceiver();
        HPAlarmDbUtil.init(this);
        NotificationHelper.init(this);

        // The key and secret come from the overridable getters below, which return null unless a
        // subclass overrides them.
        MobSDK.init(this, getAppKey(), getAppSecret());

        // auto login
        AccountHelper.backgroundWork(ConstantMember.ACTION_AUTO_LOGIN_IN);
    }

    // add Network-state receiver
    private void registerNetStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetStatListener receiver = new NetStatListener();
        registerReceiver(receiver, filter);
    }

    // set in subClass
    protected String getAppKey() {
        return null;
    }

    // set in subClass
    protected String getAppSecret() {
        return null;
    }

    public static void showToast(String txt) {
        Toast.makeText(instance, txt, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(instance, resId, Toast.LENGTH_SHORT).show();
    }

}
