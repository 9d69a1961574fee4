package com.peltarel.house.houseProtect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.peltarel.house.R;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.adapter.base.BaseRecyclerViewAdapter;
import com.peltarel.house.base.SimpleBackActivity;
import com.peltarel.house.bean.DetailControllerBean;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.bean.User;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.communicate.service.bean.EventWithCoreService;
import com.peltarel.house.communicate.service.resolver.ConResolver;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.gson.GsonHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** What the user and the system do in the job tests: type, click, wait, open what the app started, read what is shown. */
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
            if (name.equals(text(list.getChildAt(i), R.id.tv_controller_name))) return list.getChildAt(i);
        }
        return null;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message the dialog shows. */
    public static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Asserts that the latest dialog asks message, and confirms it. */
    public static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The text field of the dialog. */
    public static EditText field(Dialog dialog) {
        return find(dialog.getWindow().getDecorView());
    }

    private static EditText find(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = find(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** The resource the image view id of row was made from. */
    public static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** How many rows the list's adapter holds (the footer row aside); -1 before list and adapter exist. */
    public static int rows(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getDataSize();
    }

    /** The list of the tab (0 火警, 1 故障, 2 屏蔽, 3 其它) of a controller's alarm pages, null until its view exists. */
    public static RecyclerView alarmList(SimpleBackActivity page, int tab) {
        ViewPager pager = (ViewPager) page.findViewById(R.id.vp_alarm_pager);
        View v = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return v == null ? null : (RecyclerView) v.findViewById(R.id.recycler_view);
    }

    /** Opens a SimpleBackActivity page as UIHelper.showSimpleBackActivity starts it, with args (or none). */
    public static SimpleBackActivity page(SimpleBackPage page, Bundle args) {
        return opened(page, args).get();
    }

    /** The same, with its controller, for leaving and coming back. */
    public static ActivityController<SimpleBackActivity> opened(SimpleBackPage page, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleBackActivity.class)
                .putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getVal())
                .putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, args);
        return Robolectric.buildActivity(SimpleBackActivity.class, intent).setup();
    }

    /** Opens the page the scan opens for psn, with the controller's detail. */
    public static SimpleBackActivity scanned(SimpleBackPage page, String psn, DetailControllerBean bean) {
        Bundle args = new Bundle();
        args.putString("psn", psn);
        args.putSerializable("bean", bean);
        return page(page, args);
    }

    /** The push link state CoreService posted last (sticky): 7 online, 8 offline; 0 before any. */
    public static int state() {
        EventWithCoreService state = EventBus.getDefault().getStickyEvent(EventWithCoreService.class);
        return state == null ? 0 : state.getFlag();
    }

    /** Registers phone and logs it in as LoginActivity does once the login API has answered (the services start). */
    public static void logIn(String phone, String name) throws Exception {
        logIn(phone, name, true);
    }

    /** The same, the services started or not (a login kept and taken up again without them). */
    public static void logIn(String phone, String name, boolean services) throws Exception {
        StandInsRule.user(phone, name, "abc123");
        String reply = StandInsRule.post("/jbfhome/login", "phone", phone, "password", CommonUtils.md5("abc123"));
        User user = GsonHelper.createGson().<ResultBean<User>>fromJson(reply, new TypeToken<ResultBean<User>>() {
        }.getType()).getData().get(0);
        ConResolver.saveRegPhone(RuntimeEnvironment.getApplication(), phone);
        assertTrue(AccountHelper.loginThenAction(user, services, "ACTION_MANUAL_LOGIN_IN"));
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
