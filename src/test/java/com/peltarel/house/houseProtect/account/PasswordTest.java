/*
 * These Robolectric tests cover three ways of setting a new password: forgot-password with an SMS
 * code, the user info page's button, and the change-my-password page. The shared `finish` helper
 * fills both password fields and taps finish. `serverTakes` then posts a login with the MD5 of a
 * password, to prove which password the server now accepts.
 */
package com.peltarel.house.houseProtect.account;

import static com.peltarel.house.houseProtect.Steps.click;
import static com.peltarel.house.houseProtect.Steps.logIn;
import static com.peltarel.house.houseProtect.Steps.open;
import static com.peltarel.house.houseProtect.Steps.smsCode;
import static com.peltarel.house.houseProtect.Steps.text;
import static com.peltarel.house.houseProtect.Steps.tip;
import static com.peltarel.house.houseProtect.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peltarel.house.R;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.base.SimpleBackActivity;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.houseProtect.account.activity.LoginActivity;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.UIHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * JUnit applies this rule around each test, so the StandInsRule calls inside it run under it.
     */
    @Rule public StandInsRule standIns = new StandInsRule();

    private static final String PHONE = "13800000005";

    /**
     * This returns true when the login reply contains "code":1, which these tests treat as the
     * server accepting the password. For example, after the reset, "new456" gives true and
     * "abc123" gives false.
     */
    private static boolean serverTakes(String pwd) throws Exception {
        return StandInsRule.post("/jbfhome/login", "phone", PHONE, "password", CommonUtils.md5(pwd)).contains("\"code\":1,");
    }

    /**
     * The first field is typed before the second, then finish is clicked. The page's checks decide
     * which tip appears.
     */
    private static void finish(Activity page, String pwd1, String pwd2) {
        type(page, R.id.et_pwd_1, pwd1);
        type(page, R.id.et_pwd_2, pwd2);
        click(page, R.id.tv_finish);
    }

    /** Job 5: forgot password, SMS code, new password; the new one logs in and the old one is refused. */
    @Test
    public void forgottenPasswordIsResetAfterSmsCode() throws Exception {
        StandInsRule.user(PHONE, "忘记者", "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_pwd);
        // The forget link starts a SimpleBackActivity page, opened from that intent within 1000
        // ms.
        SimpleBackActivity identity = open(SimpleBackActivity.class, 1000);
        type(identity, R.id.et_phone_num, PHONE);
        click(identity, R.id.tv_again_left_time);
        tip("验证码已发送", 5000);
        // `smsCode` reads the code from the last SMSSDK log line, so it must run after the send
        // tip has appeared.
        type(identity, R.id.et_verify_code, smsCode());
        click(identity, R.id.btn_reg_next);
        // Going on to the reset page needs the server to check the code, so the wait is 5000 ms.
        // The identity page finishes as the next one opens.
        SimpleBackActivity reset = open(SimpleBackActivity.class, 5000);
        assertTrue(identity.isFinishing());
        // A five-character password is refused locally before anything is sent.
        finish(reset, "new45", "new45");
        tip("密码至少6位,只能是数字或字母", 100);
        finish(reset, "new456", "new456");
        tip("密码重置成功", 5000);
        assertTrue(reset.isFinishing());
        assertTrue(serverTakes("new456"));
        // The old password, typed on the still-open login screen, is now refused by the server.
        type(login, R.id.et_login_name, PHONE);
        type(login, R.id.et_login_pwd, "abc123");
        click(login, R.id.bt_login_main);
        tip("密码错误", 5000);
    }

    /** Job 6: the user info page shows name and phone; its button resets the logged-in phone's password. */
    @Test
    public void userInfoShowsUserAndResetsItsPassword() throws Exception {
        // The logged-in account is the one whose password the info page resets.
        logIn(PHONE, "改密者", false);
        // UIHelper starts the page through the application. `open` then picks up that started
        // intent.
        UIHelper.showSimpleBackActivity(RuntimeEnvironment.getApplication(), SimpleBackPage.EDIT_USER_INFO);
        SimpleBackActivity info = open(SimpleBackActivity.class, 1000);
        assertEquals("改密者", text(info, R.id.tv_nickname));
        assertEquals(PHONE, text(info, R.id.tv_phone));
        click(info, R.id.btn_change_pwd);
        // The button starts another SimpleBackActivity page. It is opened and finished with
        // matching passwords.
        finish(open(SimpleBackActivity.class, 1000), "new456", "new456");
        tip("密码重置成功", 5000);
        assertTrue(serverTakes("new456"));
    }

    /** CHANGE_MY_PWD labels its fields new and confirm; finish checks the two, then sets the logged-in user's. */
    @Test
    public void changeMyPasswordFinishSetsIt() throws Exception {
        logIn(PHONE, "改密者", false);
        UIHelper.showSimpleBackActivity(RuntimeEnvironment.getApplication(), SimpleBackPage.CHANGE_MY_PWD);
        SimpleBackActivity change = open(SimpleBackActivity.class, 1000);
        assertEquals("新密码", text(change, R.id.tv_pwd_1));
        assertEquals("确认密码", text(change, R.id.tv_pwd_2));
        // Different values in the two fields get the mismatch tip locally, within 100 ms.
        finish(change, "new456", "new457");
        tip("两次输入的密码不一致", 100);
        finish(change, "new456", "new456");
        tip("密码重置成功", 5000);
        assertTrue(serverTakes("new456"));
        // After the change the old password no longer logs in.
        assertFalse(serverTakes("abc123"));
        assertEquals("new456", AccountHelper.getUserPwd()); // what the next auto-login sends
    }
}
