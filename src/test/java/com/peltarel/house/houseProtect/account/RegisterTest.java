/*
 * These Robolectric tests walk the two-step register flow. `codePage` opens the register page and
 * has a code sent to PHONE. `nextStep` types that code to reach the details page, and `details`
 * fills nickname and passwords and submits. The tests check the local tips in the order the page
 * tests the input. They also check the server's refusals, one made by pointing
 * ApiHttpClient.API_URL at a local HttpServer for a single submit.
 */
package com.peltarel.house.houseProtect.account;

import static com.peltarel.house.houseProtect.Steps.click;
import static com.peltarel.house.houseProtect.Steps.message;
import static com.peltarel.house.houseProtect.Steps.open;
import static com.peltarel.house.houseProtect.Steps.smsCode;
import static com.peltarel.house.houseProtect.Steps.text;
import static com.peltarel.house.houseProtect.Steps.tip;
import static com.peltarel.house.houseProtect.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.peltarel.house.R;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.api.ApiHttpClient;
import com.peltarel.house.base.SimpleBackActivity;
import com.peltarel.house.houseProtect.account.activity.LoginActivity;
import com.peltarel.house.houseProtect.account.activity.LoginOrRegisterActivity;
import com.peltarel.house.utils.CommonUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * JUnit applies this rule around each test, so the StandInsRule calls inside it run under it.
     */
    @Rule public StandInsRule standIns = new StandInsRule();

    /**
     * PHONE is unregistered in the first two tests. The third registers it first, to get the
     * already-registered case.
     */
    private static final String PHONE = "13800000002";

    /** Opens the register page from an entry's button, has a code sent to PHONE and checks its tip. */
    private static SimpleBackActivity codePage(Activity entry, int button) throws Exception {
        click(entry, button);
        // The entry's button starts a SimpleBackActivity page, opened from that intent within 1000
        // ms.
        SimpleBackActivity page = open(SimpleBackActivity.class, 1000);
        type(page, R.id.et_phone_num, PHONE);
        click(page, R.id.tv_again_left_time);
        // The code is sent asynchronously, so the tip gets up to 5000 ms. `smsCode` relies on it
        // having been logged.
        tip("验证码已发送", 5000);
        return page;
    }

    /** Types the code sent and goes on to the second step. */
    private static SimpleBackActivity nextStep(SimpleBackActivity page) throws Exception {
        type(page, R.id.et_verify_code, smsCode());
        click(page, R.id.btn_reg_next);
        // Checking the code goes to the server, so the second page may take up to 5000 ms to be
        // started.
        return open(SimpleBackActivity.class, 5000);
    }

    /**
     * The fields are typed in a fixed order and then submitted. Gender is not set here, so callers
     * pick it beforehand when they want to get past the gender check.
     */
    private static void details(Activity next, String nickname, String pwd1, String pwd2) {
        type(next, R.id.et_nickname, nickname);
        type(next, R.id.et_pwd_1, pwd1);
        type(next, R.id.et_pwd_2, pwd2);
        click(next, R.id.btn_submit_register);
    }

    /** Job 2: code, details, the user is made and the login screen opens filled in. */
    @Test
    public void registerOpensLoginFilledIn() throws Exception {
        LoginOrRegisterActivity choice = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        SimpleBackActivity code = codePage(choice, R.id.btn_register);
        SimpleBackActivity next = nextStep(code);
        // Gender must be chosen before `details`, or the gender tip stops the submit.
        click(next, R.id.checked_female);
        details(next, "小红帽", "abc123", "abc123");
        tip("注册成功", 5000);
        LoginActivity login = open(LoginActivity.class, 1000);
        assertEquals(PHONE, text(login, R.id.et_login_name));
        // The login screen arrives with the phone and password just registered already filled in.
        assertEquals("abc123", text(login, R.id.et_login_pwd));
        // All three earlier screens finish once registration succeeds.
        assertTrue(choice.isFinishing() && code.isFinishing() && next.isFinishing());
        assertTrue(StandInsRule.post("/jbfhome/login", "phone", PHONE, "password", CommonUtils.md5("abc123")).contains("\"code\":1,"));
    }

    /** From the login screen too: an empty or wrong code and bad details are refused with their tips. */
    @Test
    public void badCodeAndDetailsGetTheirTips() throws Exception {
        StandInsRule.user("13800000003", "login", "abc123");
        SimpleBackActivity code = codePage(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.btn_new_register);
        // With no code typed, the empty-code tip comes before any server call.
        click(code, R.id.btn_reg_next);
        tip("请输入验证码", 100);
        // The code typed is whichever of "0000" and "0001" differs from the one sent, so it is
        // always wrong.
        type(code, R.id.et_verify_code, smsCode().equals("0000") ? "0001" : "0000");
        click(code, R.id.btn_reg_next);
        tip("验证码错误", 5000);
        SimpleBackActivity next = nextStep(code);
        // No gender has been chosen yet, so the gender tip comes first. After that, "小红" has two
        // characters and fails the three-character nickname rule.
        details(next, "小红", "abc123", "abc123");
        tip("请选择性别", 100);
        click(next, R.id.checked_male);
        details(next, "小红", "abc123", "abc123");
        tip("昵称至少3位,只能是汉字、数字或字母", 100);
        // The nickname now passes, so the five-character password is what fails.
        details(next, "小红帽", "abc12", "abc12");
        tip("密码至少6位,只能是数字或字母", 100);
        details(next, "小红帽", "abc123", "abc124");
        tip("两次输入的密码不一致", 100);
    }

    /** A refusal shows its code and message; a phone already registered is offered the login screen. */
    @Test
    public void refusalsShowTheirMessageOrOfferLogin() throws Exception {
        // PHONE is registered beforehand, so the second submit below meets the already-registered
        // answer.
        StandInsRule.user(PHONE, "old", "abc123");
        SimpleBackActivity next = nextStep(codePage(
                Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get(), R.id.btn_register));
        click(next, R.id.checked_male);
        // Port 0 binds any free port. Every path gets the same JSON refusal with code 2099.
        HttpServer refuser = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refuser.createContext("/", ex -> {
            byte[] b = "{\"code\":2099,\"msg\":\"暂停注册\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        refuser.start();
        String api = ApiHttpClient.API_URL;
        // API_URL is a format string whose %s takes the request path. Pointing it at the local
        // server sends this one submit there, and the finally block restores it and stops the
        // server even if the wait throws.
        ApiHttpClient.API_URL = "http://127.0.0.1:" + refuser.getAddress().getPort() + "%s";
        try {
            details(next, "小红帽", "abc123", "abc123");
            StandInsRule.idleUntil(5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            ApiHttpClient.API_URL = api;
            refuser.stop(0);
        }
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        // The refusal dialog shows the server's code and message in this format.
        assertEquals("发生错误啦 <code:2099 msg:暂停注册>", message(refused));
        refused.dismiss();

        // This submit goes to the normal API, where PHONE already exists. The wait skips the
        // refusal dialog and looks for a newer AlertDialog.
        details(next, "小红帽", "abc123", "abc123");
        StandInsRule.idleUntil(5000, () -> ShadowDialog.getLatestDialog() != refused && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog registered = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(registered.isShowing());
        // Confirming the already-registered dialog starts LoginActivity, which must open within
        // 1000 ms.
        registered.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        open(LoginActivity.class, 1000);
    }
}
