package com.peltarel.house;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's host, not a test (surefire's default patterns skip it): `mvn test -Dtest=AppHost`.
 * Starts the manifest's launcher activity through the app's Application (TestHouseProApplication),
 * runs the main looper for -Dapphost.seconds (default 120), starts the activities the app starts
 * and (through ServicesHost) its services and jobs, and prints the activity on top whenever it
 * changes. The servers are those of the setting house.server.host (the stand-ins: see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Deque<ActivityController<? extends Activity>> tasks = new ArrayDeque<>();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", next);
        String top = null;
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("apphost.seconds", 120);
        while (System.currentTimeMillis() < end) {
            for (; next != null; next = shadowOf(app).getNextStartedActivity()) {
                if (next.getComponent() == null) {
                    System.out.println("AppHost: no activity here for " + next);
                    continue;
                }
                if (!tasks.isEmpty()) tasks.peek().pause().stop();
                tasks.push(Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
            }
            ActivityController<? extends Activity> head = tasks.peek();
            boolean topGone = false;
            for (Iterator<ActivityController<? extends Activity>> it = tasks.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> c = it.next();
                if (!c.get().isFinishing()) continue;
                if (c == head) {
                    c.pause().stop();
                    topGone = true;
                }
                c.destroy();
                it.remove();
            }
            if (topGone && !tasks.isEmpty()) tasks.peek().restart().resume();
            String now = tasks.isEmpty() ? "(none)" : tasks.peek().get().getClass().getName();
            if (!now.equals(top)) System.out.println("AppHost: on top " + (top = now));
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            ServicesHost.pump();
            Thread.sleep(100);
            next = shadowOf(app).getNextStartedActivity();
        }
    }
}
