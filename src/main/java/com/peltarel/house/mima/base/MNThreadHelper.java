/*
 * Runs MNBaseHelper.connect on its own thread so the blocking retry loop stays off the caller's
 * thread. init must be called before start: it stores the helper and turns userOnLining back on,
 * so an earlier userExit does not end the loop at once. An exception from connect is logged and
 * ends the thread.
 */
package com.peltarel.house.mima.base;

import android.os.Process;
import android.util.Log;

public class MNThreadHelper extends Thread{
    public static final String TAG = "IMJService";
    private MNBaseHelper minaHelper;

    public void init(MNBaseHelper baseHelper){
        minaHelper = baseHelper;
        minaHelper.userOnLining = true;
    }

    @Override
    public void run() {
        Log.d(TAG, "run: myTid:"+ Process.myTid());
        try {
            minaHelper.connect();
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "run: Exception"+e.toString());
        }
        Log.d(TAG, "run: myTid over:"+Process.myTid());
    }
}
