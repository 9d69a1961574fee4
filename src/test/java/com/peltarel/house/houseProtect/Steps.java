package com.peltarel.house.houseProtect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.peltarel.house.R;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.bean.User;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.communicate.service.resolver.ConResolver;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.gson.GsonHelper;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** What the user and the system do in the job tests: type, click, wait, open what the app started. */
public final class Steps {

    /** Waits for the app to start an activity, checks it is cls, and opens it from that intent as the system would. */
    public static <T extends Activity> T open(Class<T> cls, long ms) throws Exception {
        return Robolectric.buildActivity(cls, started(cls, ms)).setup().get();
    }

    /** The next activity intent the app starts within ms; it must be for cls. */
    public static Intent started(Class<?> cls, long ms) throws Exception {
        StandInsRule.idleUntil(ms, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps a field (it gets the focus) and types text into it. */
    public static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        shadowOf(a).setCurrentFocus(field);
        field.setText(text);
    }

    public static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    /** Asserts that the last tip shown within ms is text. */
    public static void tip(String text, long ms) throws Exception {
        StandInsRule.idleUntil(ms, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The row of the main screen's controller list showing the controller name, or null. */
    public static View row(MainActivity main, String name) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_controllers);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_controller_name)).getText().toString())) return row;
        }
        return null;
    }

    /** Registers phone and logs it in as LoginActivity does once the login API has answered (the services start). */
    public static void logIn(String phone, String name) throws Exception {
        StandInsRule.user(phone, name, "abc123");
        String reply = StandInsRule.post("/jbfhome/login", "phone", phone, "password", CommonUtils.md5("abc123"));
        User user = GsonHelper.createGson().<ResultBean<User>>fromJson(reply, new TypeToken<ResultBean<User>>() {
        }.getType()).getData().get(0);
        ConResolver.saveRegPhone(RuntimeEnvironment.getApplication(), phone);
        assertTrue(AccountHelper.loginThenAction(user, true, "ACTION_MANUAL_LOGIN_IN"));
        AccountHelper.updateAccountInfo(phone, "abc123");
    }

    /** The SMS code last sent (the SMS stand-in logs it). */
    public static String smsCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        assertTrue("no code sent", !logs.isEmpty());
        String line = logs.get(logs.size() - 1).msg;
        return line.substring(line.lastIndexOf(' ') + 1);
    }
}
