/*
 * These Robolectric tests drive MainActivity for an account that is already logged in. Each test
 * seeds controllers, shares and alarm rows through StandInsRule and `store`, then logs in with
 * `Steps.logIn(..., false)` so no services start. It builds the activity and waits with
 * `StandInsRule.idleUntil` until the controller list shows the rows it expects. Assertions read
 * row texts and icons through the `Steps` helpers, and follow started activities and services
 * through Robolectric shadows. Changes reach the open screen as EventBus posts (added or removed
 * controllers, sticky CoreService flags) and as pushes handed to CoreService's binder.
 */
package com.peltarel.house.houseProtect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.peltarel.house.houseProtect.Steps.alarmList;
import static com.peltarel.house.houseProtect.Steps.confirm;
import static com.peltarel.house.houseProtect.Steps.icon;
import static com.peltarel.house.houseProtect.Steps.logIn;
import static com.peltarel.house.houseProtect.Steps.row;
import static com.peltarel.house.houseProtect.Steps.rows;
import static com.peltarel.house.houseProtect.Steps.state;
import static com.peltarel.house.houseProtect.Steps.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.peltarel.house.R;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.ServicesHost;
import com.peltarel.house.base.SimpleBackActivity;
import com.peltarel.house.bean.BaseControllerIInfoBean;
import com.peltarel.house.bean.NewControllerEvent;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.bean.SimpleControllerInfoBean;
import com.peltarel.house.bean.User;
import com.peltarel.house.communicate.service.CoreService;
import com.peltarel.house.communicate.service.IMJService;
import com.peltarel.house.communicate.service.bean.EventWithCoreService;
import com.peltarel.house.db.HPAlarmDbUtil;
import com.peltarel.house.db.bean.DBAlarmBean;
import com.peltarel.house.houseProtect.bean.AlarmBeanCollectionUtil;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.houseProtect.account.activity.LoginActivity;
import com.peltarel.house.mima.bean.aidl.EventWithIMService;
import com.peltarel.house.utils.SharePreferenceUtil;
import com.peltarel.house.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen (issue 7) against the stand-in API, logged in as the app keeps a login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit applies this rule around every test, so the static StandInsRule calls in each test run
     * under it.
     */
    @Rule public StandInsRule standIns = new StandInsRule();

    /**
     * ME is the logged-in account in every test; FRIEND only owns the controller that is shared to
     * ME in the first test.
     */
    private static final String ME = "13800000001";
    private static final String FRIEND = "13800000002";

    /**
     * The row counts unread alarms per stat. N1 has two unread 火警 rows (ids 1 and 2), so it shows
     * 2. N2 has two 故障 rows with id 4 marked read, so it shows 1.
     */
    @Test
    public void afterLoginListsMyAndSharedControllersWithOnlineStateAndUnreadCounts() throws Exception {
        StandInsRule.user(FRIEND, "李四", "abc123");
        // N1 is posted field by field so that its position and online flag can be set. N2 goes
        // through `controller`, is owned by FRIEND, and is then shared to ME.
        StandInsRule.post("/standin/controller", "net", "N1", "name", "客厅", "regPhone", ME, "position", "一楼", "online", "1");
        StandInsRule.controller("N2", "仓库", FRIEND);
        StandInsRule.share("N2", ME);
        store("N1", "火警", 1);
        store("N1", "火警", 2);
        store("N2", "故障", 3);
        store("N2", "故障", 4);
        // Marking message 4 read leaves one unread 故障 for N2, which is why the shared row shows 1
        // and not 2.
        HPAlarmDbUtil.updateMsgRead(4);
        // Passing false logs in without starting the services, like a kept login taken up again.
        logIn(ME, "张三", false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list fills asynchronously, so the test waits up to 5000 ms for the shared row. The
        // shared row is only reachable through the share.
        assertTrue(StandInsRule.idleUntil(5000, () -> row(main, "仓库") != null));
        View mine = row(main, "客厅");
        // The register name comes from the controller's owner: ME's own row shows ME's name and
        // the shared row shows FRIEND's.
        assertEquals("张三", text(mine, R.id.tv_register_name));
        assertEquals("一楼", text(mine, R.id.tv_install_position));
        // `icon` compares the resource the drawable was created from. N1 was posted with online
        // "1" and gets the online icon; N2, made without an online value, gets the offline one.
        assertEquals(R.mipmap.ic_net_online, icon(mine, R.id.iv_line_state));
        assertEquals("火警：2", text(mine, R.id.tv_alarm_desc));
        View shared = row(main, "仓库");
        assertEquals("李四", text(shared, R.id.tv_register_name));
        assertEquals(R.mipmap.ic_net_offline, icon(shared, R.id.iv_line_state));
        assertEquals("故障：1", text(shared, R.id.tv_alarm_desc));
    }

    /**
     * Each drawer entry and a controller row must start the right page, and the alarm pages opened
     * from the row must load the one stored alarm.
     */
    @Test
    public void navigationEntriesAndAControllerRowOpenTheirPages() throws Exception {
        StandInsRule.controller("N1", "客厅", ME);
        store("N1", "火警", 1);
        logIn(ME, "张三", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StandInsRule.idleUntil(5000, () -> row(main, "客厅") != null));

        assertEquals("张三", text(main, R.id.tv_nav_name));

        // `entries` and `pages` are parallel arrays. Clicking entry i must start
        // SimpleBackActivity carrying `pages[i]`'s value under BUNDLE_KEY_PAGE; 0 is only the
        // fallback when that extra is missing.
        int[] entries = {R.id.tv_nav_my_device, R.id.tv_nav_user_info, R.id.tv_nav_change_pwd,
                R.id.tv_nav_statics, R.id.tv_nav_setting};
        SimpleBackPage[] pages = {SimpleBackPage.MY_DEVICE, SimpleBackPage.EDIT_USER_INFO,
                SimpleBackPage.CHANGE_MY_PWD, SimpleBackPage.STATICS_ALARM_RECORD, SimpleBackPage.SYS_SETTING};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // `getNextStartedActivity` takes the intent off the queue, so each loop pass reads
            // exactly the activity its own click started.
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(SimpleBackActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i].getVal(), page.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, 0));
        }
        // Scan opens CaptureActivity directly rather than a SimpleBackActivity page.
        main.findViewById(R.id.tv_nav_scan).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        row(main, "客厅").performClick();
        Intent alarms = shadowOf(main).getNextStartedActivity();
        assertEquals(SimpleBackPage.CONTROLLER_ALARM_PAGERS.getVal(), alarms.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, 0));
        // The page is built from the very intent the row click started. Tab 0's list must then
        // hold the single 火警 alarm stored with id 1.
        SimpleBackActivity page = Robolectric.buildActivity(SimpleBackActivity.class, alarms).setup().get();
        assertTrue(StandInsRule.idleUntil(5000, () -> rows(alarmList(page, 0)) == 1));
    }

    /**
     * Logging out must clear the login, the saved User and the alarm cache, send a logout action
     * to both services, open login and finish main.
     */
    @Test
    public void logOutClearsTheAccountAndAlarmsTellsTheServicesAndShowsLogin() throws Exception {
        logIn(ME, "张三", false);
        store("N1", "火警", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Draining the started-service queue first leaves only the intents that the logout click
        // sends.
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) ;

        main.findViewById(R.id.tv_nav_logout).performClick();

        assertFalse(AccountHelper.isLogin());
        assertNull(SharePreferenceUtil.loadFromSource(app, User.class));
        // The alarm stored before the activity was built must be gone after logout.
        assertEquals(0, HPAlarmDbUtil.queryAlarmCache("").size());
        List<String> told = new ArrayList<>();
        // Each started service is recorded as "class action", so the two checks below pass
        // whatever order the services were started in.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            told.add(i.getComponent().getClassName() + " " + i.getAction());
        }
        assertTrue(told.contains(IMJService.class.getName() + " HOUSE_ACTION_USER_LOGIN_OUT"));
        assertTrue(told.contains(CoreService.class.getName() + " HOUSE_ACTION_USER_LOGIN_OUT"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /**
     * Changes arriving while the list is open must show without reopening it: an added controller,
     * a removed controller and a pushed alarm.
     */
    @Test
    public void addedAndRemovedControllersAndANewAlarmShowOnTheOpenList() throws Exception {
        StandInsRule.controller("N1", "客厅", ME);
        logIn(ME, "张三", false);
        CoreService core = ServicesHost.service(CoreService.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StandInsRule.idleUntil(5000, () -> row(main, "客厅") != null));

        // A NewControllerEvent with no action set adds its bean to the list. The one with
        // ACTION_CANCEL removes the controller with the same net.
        NewControllerEvent add = new NewControllerEvent();
        add.bean = new SimpleControllerInfoBean();
        add.bean.setNet("N9");
        add.bean.setName("车库");
        EventBus.getDefault().post(add);
        NewControllerEvent cancel = new NewControllerEvent();
        cancel.action = NewControllerEvent.ACTION_CANCEL;
        cancel.bean = new BaseControllerIInfoBean();
        cancel.bean.setNet("N1");
        EventBus.getDefault().post(cancel);
        // as IMJService hands a push to CoreService, which forwards it since the screen posted 10
        ((CoreService.CoreBinder) core.onBind(null)).addRecvMsg(EventWithIMService.newInstance(EventWithIMService.IM_EVENT_MSG_ALARM,
                "{\"status\":2,\"net\":\"N9\",\"msg\":[{\"id\":5,\"stat\":\"火警\",\"descr\":\"烟感报警\"}]}"));

        // This waits up to 3000 ms for three things: N1 gone, N9 listed, and N9's 火警 count at 1
        // from pushed alarm id 5.
        assertTrue(StandInsRule.idleUntil(3000, () -> row(main, "客厅") == null && row(main, "车库") != null
                && "火警：1".equals(text(row(main, "车库"), R.id.tv_alarm_desc))));

        // N9 given up and added again: its alarm pages, opened from the row, get the next alarm
        cancel.bean.setNet("N9");
        EventBus.getDefault().post(cancel);
        EventBus.getDefault().post(add);
        assertTrue(StandInsRule.idleUntil(3000, () -> row(main, "车库") != null));
        // Clicking the row starts N9's alarm pages. Push id 6 must then appear in N9's fire
        // adapter as the only entry, so alarm 5 from before the removal is not kept there.
        row(main, "车库").performClick();
        ((CoreService.CoreBinder) core.onBind(null)).addRecvMsg(EventWithIMService.newInstance(EventWithIMService.IM_EVENT_MSG_ALARM,
                "{\"status\":2,\"net\":\"N9\",\"msg\":[{\"id\":6,\"stat\":\"火警\",\"descr\":\"烟感报警\"}]}"));
        assertTrue(StandInsRule.idleUntil(3000, () ->
                AlarmBeanCollectionUtil.getInstance().getValue("N9").getFireAdapter().getDataSize() == 1));
    }

    /**
     * Reading an alarm in the alarm pages must lower main's unread count on return, and reopening
     * the pages must reload the full list.
     */
    @Test
    public void readsInTheAlarmPagesComeOffTheCountAndTheyReloadOnTheNextOpening() throws Exception {
        StandInsRule.controller("N1", "客厅", ME);
        store("N1", "火警", 1);
        store("N1", "火警", 2);
        logIn(ME, "张三", false);
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        assertTrue(StandInsRule.idleUntil(5000, () -> row(main, "客厅") != null));

        row(main, "客厅").performClick();
        // Main is paused and stopped, as when another activity covers it, so its later restart
        // goes through the return path.
        mainCtl.pause().stop();
        ActivityController<SimpleBackActivity> pageCtl =
                Robolectric.buildActivity(SimpleBackActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Both stored alarms, ids 1 and 2, load into tab 0.
        assertTrue(StandInsRule.idleUntil(5000, () -> rows(alarmList(pageCtl.get(), 0)) == 2));
        // Clicking the first alarm marks it read.
        alarmList(pageCtl.get(), 0).getChildAt(0).performClick();
        // The calls follow Android's order for going back: the page pauses, main restarts and
        // resumes, and only then is the page stopped and destroyed.
        pageCtl.pause();
        mainCtl.restart().start().resume();
        pageCtl.stop().destroy();
        // The 火警 count drops from 2 to 1 after the read.
        assertTrue(StandInsRule.idleUntil(2000, () -> "火警：1".equals(text(row(main, "客厅"), R.id.tv_alarm_desc))));

        row(main, "客厅").performClick();
        SimpleBackActivity again = Robolectric.buildActivity(SimpleBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The reopened pages list both alarms, the read one included.
        assertTrue(StandInsRule.idleUntil(5000, () -> rows(alarmList(again, 0)) == 2));
        // The condition is never true, so this simply idles 300 ms. The next line then checks that
        // no late load changed the count of 2.
        StandInsRule.idleUntil(300, () -> false);
        assertEquals(2, rows(alarmList(again, 0)));
    }

    /**
     * The connection text follows the sticky EventWithCoreService flag, both for a screen already
     * open and for one built later.
     */
    @Test
    public void connectionStateFollowsTheStickyCoreServiceFlags() throws Exception {
        logIn(ME, "张三", false);
        // With MAIN_BUNDLE_EXTRA_ERROR set, the first screen starts out showing offline before any
        // flag is posted.
        Intent offline = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.MAIN_BUNDLE_EXTRA_ERROR, true);
        MainActivity first = Robolectric.buildActivity(MainActivity.class, offline).setup().get();
        assertEquals("离线", text(first, R.id.tv_connect_state));
        // The screen is already subscribed, so the sticky post updates the text at once.
        EventBus.getDefault().postSticky(EventWithCoreService.newInstance(EventWithCoreService.UI_EVENT_SUCC_LOGIN_REMOTE));
        assertEquals("在线", text(first, R.id.tv_connect_state));

        // A screen built after the success flag was posted picks it up as a sticky event and shows
        // online without a new post.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("在线", text(later, R.id.tv_connect_state));
        EventBus.getDefault().postSticky(EventWithCoreService.newInstance(EventWithCoreService.UI_EVENT_PROCESSING_LOGIN_REMOTE));
        assertEquals("正在连接…", text(later, R.id.tv_connect_state));
        EventBus.getDefault().postSticky(EventWithCoreService.newInstance(EventWithCoreService.UI_EVENT_FAILED_LOGIN_REMOTE));
        assertEquals("离线", text(later, R.id.tv_connect_state));

        // 9 (CoreService ready) takes the sticky place of the state: IMJService is asked to report it again
        EventBus.getDefault().postSticky(EventWithCoreService.newInstance(EventWithCoreService.UI_EVENT_OK));
        // The UI_EVENT_OK post makes the screen start IMJService with
        // ACTION_REFRESH_APP_ONLINE_STATE.
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IMJService.class.getName(), refresh.getComponent().getClassName());
        assertEquals("ACTION_REFRESH_APP_ONLINE_STATE", refresh.getAction());
    }

    /**
     * A sticky UI_EVENT_LOGIN_NOLOCAL shows a dialog. Confirming it opens login, finishes main,
     * and leaves `state()` at 0.
     */
    @Test
    public void loggedInElsewhereTellsTheUserAndTakesThemToLogIn() throws Exception {
        logIn(ME, "张三", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().postSticky(EventWithCoreService.newInstance(EventWithCoreService.UI_EVENT_LOGIN_NOLOCAL));

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        confirm("您的账号已在其它地方登录,请重新登录");
        // This idles 200 ms so that the work queued by the confirm click runs before the checks.
        StandInsRule.idleUntil(200, () -> false);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // `state()` gives 0 only when no sticky EventWithCoreService is held or its flag is 0.
        assertEquals(0, state());
    }

    /**
     * Each call inserts one alarm row for `net`, so the counts in the tests follow from how many
     * calls there are. The description is stat followed by the id: `store("N1", "火警", 1)` gives
     * "火警1".
     */
    public static void store(String net, String stat, int msgId) {
        DBAlarmBean alarm = new DBAlarmBean();
        alarm.setNet(net);
        alarm.stat = stat;
        alarm.id = msgId;
        alarm.descr = stat + msgId;
        HPAlarmDbUtil.insertAlarm(alarm);
    }
}
