/*
 * For any broadcast it receives, starts IMJService, but only on Android 5.0 (API 21) and above; on
 * older releases it only writes the debug log.
 */
package com.peltarel.house.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.peltarel.house.communicate.service.IMJService;
import com.peltarel.house.utils.CommonUtils;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtils.debugLog("ttt", "BroadcastReceiver startService");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Intent intentJ = new Intent(context, IMJService.class);
            context.startService(intentJ);
        }
    }
}
