/*
 * These Robolectric tests drive LoginActivity. The `login()` helper registers a user, taps the
 * login button on LoginOrRegisterActivity and opens the LoginActivity that it starts. The tests
 * then type into the fields through `Steps` and click the login button. They check the tip or
 * started activity that results, the stored account, and that no dialog appears after the screen
 * is gone.
 */
package com.peltarel.house.houseProtect.account;

import static com.peltarel.house.houseProtect.Steps.click;
import static com.peltarel.house.houseProtect.Steps.open;
import static com.peltarel.house.houseProtect.Steps.started;
import static com.peltarel.house.houseProtect.Steps.tip;
import static com.peltarel.house.houseProtect.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peltarel.house.R;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.houseProtect.MainActivity;
import com.peltarel.house.houseProtect.Steps;
import com.peltarel.house.houseProtect.account.activity.LoginActivity;
import com.peltarel.house.houseProtect.account.activity.LoginOrRegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * JUnit applies this rule around each test, so the StandInsRule calls inside the test run
     * under it.
     */
    @Rule public StandInsRule standIns = new StandInsRule();

    /**
     * The user is registered before the choice screen opens. `open` waits up to 1000 ms for
     * LoginActivity to be started and builds it from that intent.
     */
    private LoginActivity login() throws Exception {
        StandInsRule.user("13800000003", "login", "abc123");
        LoginOrRegisterActivity choice = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        click(choice, R.id.btn_login);
        return open(LoginActivity.class, 1000);
    }

    /** Job 3: after an earlier user logged out, a registered phone and its password start the services and, once CoreService answers, open main. */
    @Test
    public void loginOpensMainOnceCoreServiceIsBound() throws Exception {
        Steps.logIn("13800000009", "旧", false);
        AccountHelper.logout();
        assertNull(AccountHelper.getUser().getPhone());
        LoginActivity login = login();
        type(login, R.id.et_login_name, "13800000003");
        type(login, R.id.et_login_pwd, "abc123");
        click(login, R.id.bt_login_main);
        // The long 20000 ms wait covers the login call plus the CoreService answer that main waits
        // for.
        started(MainActivity.class, 20000);
        assertTrue(login.isFinishing());
        // Both the current user and the saved login account name now hold the new phone.
        assertEquals("13800000003", AccountHelper.getUser().getPhone());
        assertEquals("13800000003", AccountHelper.getLoginAccountName());
    }

    /** Leaving the login screen while it waits for CoreService ends the waiting: no dialog shows on the gone screen. */
    @Test
    public void leavingLoginWhileWaitingEndsTheWait() throws Exception {
        StandInsRule.user("13800000003", "login", "abc123");
        // LoginActivity is built directly, and its controller is kept so the screen can be torn
        // down mid-wait.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        type(login.get(), R.id.et_login_name, "13800000003");
        type(login.get(), R.id.et_login_pwd, "abc123");
        click(login.get(), R.id.bt_login_main);
        // `isLogin` turning true marks the point where the screen is waiting for CoreService. The
        // dialog count taken next is the baseline.
        assertTrue(StandInsRule.idleUntil(5000, AccountHelper::isLogin));
        int shown = ShadowDialog.getShownDialogs().size();
        login.pause().stop().destroy();
        // The condition is never true, so this idles 3000 ms. Any dialog the wait would still
        // raise has time to show and would change the count.
        StandInsRule.idleUntil(3000, () -> false);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** A bad phone, a short password and a wrong password each get their tip, and nothing opens. */
    @Test
    public void badInputAndWrongPasswordGetTheirTips() throws Exception {
        LoginActivity login = login();
        // The phone has only ten digits, so it fails the phone check before the password is looked
        // at.
        type(login, R.id.et_login_name, "1380000000");
        type(login, R.id.et_login_pwd, "abc123");
        click(login, R.id.bt_login_main);
        tip("请输入正确的手机号码", 100);
        type(login, R.id.et_login_name, "13800000003");
        // A five-character password gets the length tip locally, within 100 ms.
        type(login, R.id.et_login_pwd, "abc12");
        click(login, R.id.bt_login_main);
        tip("密码至少6位,只能是数字或字母", 100);
        // This password has a valid form but is not the one registered, so only the server refuses
        // it, and the tip may take up to 5000 ms.
        type(login, R.id.et_login_pwd, "abc124");
        click(login, R.id.bt_login_main);
        tip("密码错误", 5000);
        assertTrue(!login.isFinishing());
    }
}
