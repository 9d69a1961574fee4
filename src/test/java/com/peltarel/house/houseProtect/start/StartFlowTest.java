/*
 * Robolectric tests for app start, each launched with the package's launch intent as the launcher
 * sends it. A first start goes from StartActivity to GuideActivity's three pages and then to
 * LoginOrRegisterActivity; a second start without a login skips the guide. later() stores the
 * state a login leaves, reruns the application's onCreate and the launcher, and returns the intent
 * StartActivity started, so each test sees where a stored phone and password lead.
 */
package com.peltarel.house.houseProtect.start;

import static com.peltarel.house.houseProtect.Steps.open;
import static com.peltarel.house.houseProtect.Steps.started;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peltarel.house.R;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.houseProtect.MainActivity;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.houseProtect.account.activity.LoginActivity;
import com.peltarel.house.houseProtect.account.activity.LoginOrRegisterActivity;
import com.peltarel.house.utils.SharePreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * JUnit applies this rule around each test, and the user created with StandInsRule.user comes
     * from it.
     */
    @Rule public StandInsRule standIns = new StandInsRule();

    /** Job 1: the launcher shows the three guide pages once; entering on the last opens login-or-register. */
    @Test
    public void firstStartShowsGuideOnceThenLoginOrRegister() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        GuideActivity guide = open(GuideActivity.class, 2000);
        // StartActivity finishes once it has handed over to the guide.
        assertTrue(start.isFinishing());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps straight to the last page without animation; the idle with a never-true condition
        // lets the pager lay out its children for 100 ms.
        pager.setCurrentItem(2, false);
        StandInsRule.idleUntil(100, () -> false);
        View last = null;
        // Takes the pager child that has a click listener, or the last such child if there are
        // several; the last guide page is expected to be the one that does.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) last = pager.getChildAt(i);
        }
        last.performClick();
        open(LoginOrRegisterActivity.class, 1000);
        assertTrue(guide.isFinishing());

        // A second launch after the guide skips it and, with no login stored, opens
        // login-or-register.
        Robolectric.buildActivity(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        open(LoginOrRegisterActivity.class, 2000);
    }

    /** Job 4: a later start with a stored login logs in with the stored phone and password and opens main. */
    @Test
    public void laterStartLogsInWithStoredLogin() throws Exception {
        // The server user matches the phone that later() stores; only the stored password decides
        // the outcome.
        StandInsRule.user("13800000004", "auto", "abc123");
        Intent main = later("abc123", MainActivity.class);
        // The default of true makes a missing error extra fail the check.
        assertFalse(main.getBooleanExtra(MainActivity.MAIN_BUNDLE_EXTRA_ERROR, true));
        assertEquals("auto", AccountHelper.getUser().getUsername());
    }

    /** A stored password the server refuses leads to the login screen with the server's tip. */
    @Test
    public void laterStartWithRefusedPasswordOpensLogin() throws Exception {
        StandInsRule.user("13800000004", "auto", "abc123");
        // "old123" differs from the server's "abc123", so the stored login is refused.
        later("old123", LoginActivity.class);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    /** Leaves what a login leaves (guide seen, account stored, logged in), then starts the app's process and launcher again. */
    private static Intent later(String storedPwd, Class<?> opens) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the stored flag under "PRE_SHOW_GUIDES", as a finished first start leaves it, so
        // the launcher does not stop at the guide.
        SharePreferenceUtil.setBooleanVal(app, "PRE_SHOW_GUIDES", true);
        AccountHelper.updateAccountInfo("13800000004", storedPwd);
        AccountHelper.updateLoginState(true);
        // Rerunning the application's onCreate makes it read the stored account and login state as
        // a fresh process would.
        app.onCreate();
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Intent next = started(opens, 10000);
        // Gives StartActivity up to 1000 ms to finish after handing over, then requires that it
        // did.
        StandInsRule.idleUntil(1000, start::isFinishing);
        assertTrue(start.isFinishing());
        return next;
    }
}
