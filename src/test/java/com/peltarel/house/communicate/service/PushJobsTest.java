package com.peltarel.house.communicate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.peltarel.house.houseProtect.Steps.logIn;
import static com.peltarel.house.houseProtect.Steps.message;
import static com.peltarel.house.houseProtect.Steps.row;
import static com.peltarel.house.houseProtect.Steps.state;
import static com.peltarel.house.houseProtect.Steps.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PersistableBundle;

import com.peltarel.house.R;
import com.peltarel.house.ServicesHost;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.communicate.service.base.BaseJobService;
import com.peltarel.house.communicate.service.bean.CommandWrapper;
import com.peltarel.house.communicate.service.bean.EventWithCoreService;
import com.peltarel.house.communicate.service.resolver.ConResolver;
import com.peltarel.house.db.HPAlarmDbUtil;
import com.peltarel.house.db.bean.DBAlarmBean;
import com.peltarel.house.houseProtect.MainActivity;
import com.peltarel.house.mima.base.Constant;
import com.peltarel.house.mima.bean.aidl.EventWithIMService;
import com.peltarel.house.mima.fiter.coder.DIYProtocolCodecFactory;
import com.peltarel.house.mima.protocol.CommMsg;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The alarm push path as the app joins it: a login (AccountHelper.loginThenAction) starts
 * IMJService and CoreService, IMJService fetches the topic and subscribes over MINA at the push
 * stand-in, and what arrives goes through CoreService and DataParserUtil to hp_alarm, the
 * notification bar and EventBus (what the main screen subscribes to).
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * ME is the account the app logs in with; logIn registers it. Messages name each account as
     * "M" followed by its phone.
     */
    private static final String ME = "13800000001";
    /**
     * OTHER is only registered by otherUser(). It owns the controllers that tests share to ME and
     * is the target of reload messages.
     */
    private static final String OTHER = "13900000002";

    @Rule public StandInsRule standIns = new StandInsRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only after this test registers on EventBus; events posted before that are not
     * recorded.
     */
    private final List<CommandWrapper> commands = new ArrayList<>();
    /**
     * Holds only flags 7, 8 and 14, in arrival order, so tests can compare the exact sequence of
     * link changes.
     */
    private final List<Integer> states = new ArrayList<>();
    private final List<Throwable> thrown = new ArrayList<>();

    /**
     * N1 is ME's own controller and N2 is OTHER's controller shared to ME. One subscribe must
     * carry both nets in one topic; because the whole list is compared as a string, a second
     * subscribe also fails the test.
     */
    @Test
    public void loginFetchesTopicSubscribesOwnAndSharedControllersAndGoesOnline() throws Exception {
        otherUser();
        StandInsRule.controller("N1", "我家", ME);
        StandInsRule.controller("N2", "他家", OTHER);
        StandInsRule.share("N2", ME);
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StandInsRule.idleUntil(20000, () -> "在线".equals(text(main, R.id.tv_connect_state))));
        assertEquals("[" + CommMsg.msgSubscribe("M" + ME, "home/N1/N2/") + "]", pushed("subscribe").toString());
    }

    @Test
    public void failedTopicRequestGoesOffline() throws Exception {
        StandInsRule.controller("N1", "我家", ME);
        login();
        StandInsRule.post("/standin/reset"); // the server no longer knows the phone: the topic request fails
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StandInsRule.idleUntil(20000, () -> "离线".equals(text(main, R.id.tv_connect_state))));
        assertEquals(0, pushed("subscribe").size());
    }

    /**
     * N3 belongs to OTHER and is not shared, so its alarm must not reach ME's store, screen or
     * notifications. Only N1's alarm, which carries every field, should be stored and shown.
     */
    @Test
    public void alarmOfMyControllerIsAckedStoredNotifiedAndPostedOthersNeverArrive() throws Exception {
        otherUser();
        StandInsRule.post("/standin/controller", "net", "N1", "name", "我家", "regPhone", ME, "province", "广东省",
                "city", "深圳市", "area", "南山区", "position", "科技路1号", "longitude", "113.9", "latitude", "22.5");
        StandInsRule.controller("N3", "他家", OTHER);
        online();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the row for N1 exists and its alarm text is still empty, so that any later
        // change to that text comes from the alarms raised below.
        assertTrue(StandInsRule.idleUntil(5000, () -> row(main, "我家") != null && "".equals(text(row(main, "我家"), R.id.tv_alarm_desc))));
        StandInsRule.alarm("N3", "火警", "别人家的烟感报警");
        StandInsRule.post("/standin/alarm", "net", "N1", "stat", "火警", "descr", "一号回路烟感报警", "devType", "烟感",
                "codeNo", "5", "loopNo", "1", "sysAddr", "2", "devAddr", "17", "sysType", "主机", "treatType", "未处理",
                "time", "2018-03-04 05:06:07");
        // Waits until the row shows the fire-alarm stat with a count of 1. The N3 alarm, raised
        // first, must not add to that count.
        assertTrue(StandInsRule.idleUntil(10000, () -> "火警：1".equals(text(row(main, "我家"), R.id.tv_alarm_desc))));

        // One stored alarm means the N3 alarm raised before it was dropped on the way to the
        // store.
        assertEquals(1, HPAlarmDbUtil.queryAlarmCache("").size());
        DBAlarmBean stored = (DBAlarmBean) HPAlarmDbUtil.queryAlarmCache("").get(0);
        // Joins every stored column in a fixed order. A field lost or moved between the message
        // parser and the table changes one word of this line.
        assertEquals("N1 广东省 深圳市 南山区 科技路1号 113.9 22.5 2 火警 一号回路烟感报警 烟感 5 1 2 17 主机 未处理 2018-03-04 05:06:07",
                String.join(" ", stored.getNet(), stored.getHomeProvince(), stored.getHomeCity(), stored.getHomeArea(),
                        stored.getHomePosition(), stored.getHomeLongitude(), stored.getHomeLatitude(), "" + stored.id,
                        stored.stat, stored.descr, stored.devType, "" + stored.codeNo, "" + stored.loopNo,
                        "" + stored.sysAddr, "" + stored.devAddr, stored.sysType, stored.treatType, stored.time));
        // The app posts the alarm notification under id 1. Its text must be the alarm's descr.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("一号回路烟感报警", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The acknowledgement may be sent after the row is updated, so this idles again until the
        // push log holds msgCertain.
        assertTrue(StandInsRule.idleUntil(5000, () -> StandInsRule.sent().contains(CommMsg.msgCertain())));
    }

    @Test
    public void droppedLinkReconnectsAndSubscribesAgain() throws Exception {
        StandInsRule.controller("N1", "我家", ME);
        online();
        StandInsRule.post("/standin/drop", "phone", ME);
        // The list already holds the 7 from online(), so three entries are exactly one drop and
        // one recovery.
        assertTrue(StandInsRule.idleUntil(20000, () -> states.size() == 3 && state() == 7));
        assertEquals("[7, 8, 7]", states.toString());
        assertEquals(2, pushed("subscribe").size());
        // the close went on through the codec to the session handler
        assertTrue(ShadowLog.getLogsForTag("IMJService").stream().anyMatch(l -> "sessionClosed: ".equals(l.msg)));
    }

    @Test
    public void jobsAndLinkEventsBeforeTheLinkAndCoreServiceAreUpPassQuietly() throws Exception {
        EventBus.getDefault().register(this);
        ServicesHost.service(IMJService.class); // created for a job: no start command, so no core service bound
        EventBus.getDefault().post(EventWithIMService.newInstance(EventWithIMService.IM_EVENT_MINA_COMMUNICATE, "failed"));
        PersistableBundle topic = new PersistableBundle();
        topic.putString("beSharedTopic", "home/N2");
        IMJService.doRemoteWork(app, BaseJobService.JOB_ID_NEW_BESHARED_TOPIC, topic);
        PersistableBundle dest = new PersistableBundle();
        dest.putString("dest", OTHER);
        IMJService.doRemoteWork(app, BaseJobService.JOB_ID_DEST_RELOAD_TOPIC, dest);
        // The condition never holds, so this simply idles about 3 s of passes. That lets
        // ServicesHost note the scheduled jobs on one pass and run them once their minimum latency
        // has passed. The return value is ignored.
        StandInsRule.idleUntil(3000, () -> false);
        IMJService.start(app, "ACTION_LOGIN_NONLOCAL");
        // Runs the start command for the login action right away, with no looper idling in
        // between.
        ServicesHost.pump();
        // EventBus posts a SubscriberExceptionEvent when a subscriber throws; an empty list means
        // every handler above returned normally.
        assertEquals("[]", thrown.toString());
        assertEquals(0, StandInsRule.sent().size());
    }

    /**
     * With no active network the login cannot reach the link, so the state stays 0. Restoring the
     * saved network and sending the connectivity broadcast must then connect and subscribe exactly
     * once.
     */
    @Test
    public void networkComingBackConnects() throws Exception {
        StandInsRule.controller("N1", "我家", ME);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        login();
        // Idles 2 s with a condition that never holds, giving the services time to try while the
        // network is down.
        StandInsRule.idleUntil(2000, () -> false);
        assertEquals(0, state());
        shadowOf(cm).setActiveNetworkInfo(up);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(StandInsRule.idleUntil(20000, () -> state() == 7));
        assertEquals(1, pushed("subscribe").size());
    }

    @Test
    public void bootStartsIMJService() throws Exception {
        // Idling runs the boot receiver. peekNextStartedService leaves the intent queued, so the
        // later pump still finds it and runs its start command.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IMJService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        ServicesHost.pump();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The start command schedules the service's own job, which must be the first pending job.
        assertEquals(IMJService.JOB_ID, scheduler.getAllPendingJobs().get(0).getId());
    }

    @Test
    public void sameAccountSubscribingElsewhereStopsThisLinkAndTellsTheUi() throws Exception {
        StandInsRule.controller("N1", "我家", ME);
        online();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The screen asks IMJService to report the state again (its sticky 9); that answer (7, the
        // link still up) is in before the other login, else it may come between 14 and the stop's 8.
        assertTrue(StandInsRule.idleUntil(5000, () -> state() == 7));
        IoSession elsewhere = client(ME, "home/N1/");
        assertTrue(StandInsRule.idleUntil(10000, () -> states.contains(14) && state() == 8));
        assertEquals(ConResolver.STATE_LOGIN_OTHER, ConResolver.getLoginState(app));
        assertEquals("您的账号已在其它地方登录,请重新登录", message(ShadowDialog.getLatestDialog()));
        // Idles 2 s more and checks that the last two flags are still 14 then 8, so the stopped
        // link does not come back up.
        StandInsRule.idleUntil(2000, () -> false);
        assertEquals("[14, 8]", states.subList(states.size() - 2, states.size()).toString());
        assertEquals(2, pushed("subscribe").size());
        // Disposing the connector closes the test's socket and its I/O threads.
        elsewhere.getService().dispose();
    }

    /**
     * N1 is shared before login, so the first topic lacks N2. Only the reload relayed from OTHER's
     * own session can bring N2 in, and N2's alarm then reaching the store proves the new
     * subscription is live.
     */
    @Test
    public void relayedReloadResubscribesWithTheNewlySharedController() throws Exception {
        otherUser();
        StandInsRule.controller("N1", "他家一", OTHER);
        StandInsRule.controller("N2", "他家二", OTHER);
        StandInsRule.share("N1", ME);
        online();
        StandInsRule.share("N2", ME);
        IoSession owner = client(OTHER, "home/");
        // The reload goes from OTHER's id to ME's id, as another app would send it through the
        // push server.
        owner.write(CommMsg.msgReloadSubscribe("M" + OTHER, "M" + ME));
        assertTrue(StandInsRule.idleUntil(20000, () -> pushed("subscribe").toString().contains("home/N1/N2/") && state() == 7));
        StandInsRule.alarm("N2", "火警", "二号烟感报警");
        assertTrue(StandInsRule.idleUntil(10000, () -> HPAlarmDbUtil.queryAlarmCache(" where net='N2'").size() == 1));
        owner.getService().dispose();
    }

    /**
     * The dest-reload job must send the reload from ME's id to OTHER's id. The new shared-topic
     * job, given a topic with N2 removed, must send an update_subscribe whose topic still lists
     * ME's own N1.
     */
    @Test
    public void scheduledJobsTellTheOtherUserToReloadAndUpdateMyTopic() throws Exception {
        otherUser();
        StandInsRule.controller("N1", "我家", ME);
        StandInsRule.controller("N2", "他家", OTHER);
        StandInsRule.share("N2", ME);
        online();
        PersistableBundle dest = new PersistableBundle();
        dest.putString("dest", OTHER); // as the share pages ask after a share
        IMJService.doRemoteWork(app, BaseJobService.JOB_ID_DEST_RELOAD_TOPIC, dest);
        assertTrue(StandInsRule.idleUntil(15000, () -> StandInsRule.sent().contains(CommMsg.msgReloadSubscribe("M" + ME, "M" + OTHER))));
        assertEquals(110, commands.get(0).code);
        PersistableBundle topic = new PersistableBundle();
        topic.putString("beSharedTopic", "home/"); // as MyBeSharedDeviceFragment passes the topic left after stopping N2
        IMJService.doRemoteWork(app, BaseJobService.JOB_ID_NEW_BESHARED_TOPIC, topic);
        assertTrue(StandInsRule.idleUntil(15000, () -> pushed("update_subscribe").contains(CommMsg.msgUpdateSubscribe("M" + ME, "home/N1/"))));
    }

    /**
     * Opens a plain MINA session with the app's codec and a handler that does nothing, blocks
     * until it connects, and subscribes as the given phone. The caller disposes the session's
     * service.
     */
    private static IoSession client(String phone, String topic) {
        NioSocketConnector c = new NioSocketConnector();
        c.getFilterChain().addLast("codec", new ProtocolCodecFilter(new DIYProtocolCodecFactory()));
        c.setHandler(new IoHandlerAdapter());
        IoSession s = c.connect(new InetSocketAddress(System.getProperty("house.server.host"), Constant.SOCKET_PORT))
                .awaitUninterruptibly().getSession();
        s.write(CommMsg.msgSubscribe("M" + phone, topic));
        return s;
    }

    /** The other user (logIn registers me). */
    private static void otherUser() throws Exception {
        StandInsRule.user(OTHER, "李四", "abc123");
    }

    /** Logs me in as LoginActivity does, this test hearing the services' events. */
    private void login() throws Exception {
        // Registers before logging in so the first link events are recorded. A test that registers
        // itself directly must not also call login() or online().
        EventBus.getDefault().register(this);
        logIn(ME, "张三");
    }

    /** Logged in, online and subscribed at the stand-in. */
    private void online() throws Exception {
        login();
        assertTrue(StandInsRule.idleUntil(20000, () -> state() == 7 && pushed("subscribe").size() == 1));
    }

    @Subscribe
    public void onEvent(SubscriberExceptionEvent event) {
        // EventBus posts this event when one of its subscribers throws. This lets a test assert
        // that none did.
        thrown.add(event.throwable);
    }

    @Subscribe
    public void onEvent(CommandWrapper event) {
        commands.add(event);
    }

    @Subscribe
    public void onEvent(EventWithCoreService event) {
        // Other flags are ignored, so the sequence asserts in the tests see only 7, 8 and 14.
        if (event.getFlag() == 7 || event.getFlag() == 8 || event.getFlag() == 14) states.add(event.getFlag());
    }

    /** What the app's sessions sent to the push stand-in of the kind info. */
    private static List<String> pushed(String info) {
        List<String> found = new ArrayList<>();
        // Matches the compact JSON field "info":"<kind>" as a substring. A message whose
        // serialized form put a space after the colon would not be counted.
        for (String m : StandInsRule.sent()) if (m.contains("\"info\":\"" + info + "\"")) found.add(m);
        return found;
    }
}
