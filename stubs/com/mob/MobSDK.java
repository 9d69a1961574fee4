// Stand-in for Mob's MobSDK: there is no Mob service to sign in to, so init only takes note of the call.
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
        Log.i("MobSDK", "init (stand-in, no service)");
    }
}
