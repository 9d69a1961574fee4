package com.peltarel.house;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Process;

import java.util.Collections;

/**
 * Robolectric starts this instead of HouseProApplication (its Test-prefixed name). Robolectric
 * names the process after the package; the manifest puts the app in its own process, which a
 * device reports, so the host's part is to report that name before the app starts.
 */
public class TestHouseProApplication extends HouseProApplication {

    @Override
    public void onCreate() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                "com.peltarel.house.houseprotect", Process.myPid(), null);
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        super.onCreate();
    }
}
