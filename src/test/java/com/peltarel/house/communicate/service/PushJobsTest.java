package com.peltarel.house.communicate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.peltarel.house.houseProtect.MainActivityTest.row;
import static com.peltarel.house.houseProtect.MainActivityTest.text;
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
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.peltarel.house.R;
import com.peltarel.house.ServicesHost;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.bean.User;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.communicate.service.base.BaseJobService;
import com.peltarel.house.communicate.service.bean.CommandWrapper;
import com.peltarel.house.communicate.service.bean.EventWithCoreService;
import com.peltarel.house.communicate.service.resolver.ConResolver;
import com.peltarel.house.db.HPAlarmDbUtil;
import com.peltarel.house.db.bean.DBAlarmBean;
import com.peltarel.house.houseProtect.MainActivity;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.mima.base.Constant;
import com.peltarel.house.mima.fiter.coder.DIYProtocolCodecFactory;
import com.peltarel.house.mima.protocol.CommMsg;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.gson.GsonHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The alarm push path as the app joins it: a login (AccountHelper.loginThenAction) starts
 * IMJService and CoreService, IMJService fetches the topic and subscribes over MINA at the push
 * stand-in, and what arrives goes through CoreService and DataParserUtil to hp_alarm, the
 * notification bar and EventBus (what the main screen subscribes to).
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private static final String ME = "13800000001";
    private static final String OTHER = "13900000002";

    @Rule public StandInsRule standIns = new StandInsRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<CommandWrapper> commands = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();

    @Test
    public void loginFetchesTopicSubscribesOwnAndSharedControllersAndGoesOnline() throws Exception {
        users();
        StandInsRule.controller("N1", "我家", ME);
        StandInsRule.controller("N2", "他家", OTHER);
        StandInsRule.share("N2", ME);
        login(ME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StandInsRule.idleUntil(20000, () -> "在线".equals(shown(main))));
        assertEquals("[" + CommMsg.msgSubscribe("M" + ME, "home/N1/N2/") + "]", pushed("subscribe").toString());
    }

    @Test
    public void failedTopicRequestGoesOffline() throws Exception {
        users();
        StandInsRule.controller("N1", "我家", ME);
        login(ME);
        StandInsRule.post("/standin/reset"); // the server no longer knows the phone: the topic request fails
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StandInsRule.idleUntil(20000, () -> "离线".equals(shown(main))));
        assertEquals(0, pushed("subscribe").size());
    }

    @Test
    public void alarmOfMyControllerIsAckedStoredNotifiedAndPostedOthersNeverArrive() throws Exception {
        users();
        StandInsRule.post("/standin/controller", "net", "N1", "name", "我家", "regPhone", ME, "province", "广东省",
                "city", "深圳市", "area", "南山区", "position", "科技路1号", "longitude", "113.9", "latitude", "22.5");
        StandInsRule.controller("N3", "他家", OTHER);
        online(ME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StandInsRule.idleUntil(5000, () -> "".equals(text(row(main, "我家"), R.id.tv_alarm_desc))));
        StandInsRule.alarm("N3", "火警", "别人家的烟感报警");
        StandInsRule.post("/standin/alarm", "net", "N1", "stat", "火警", "descr", "一号回路烟感报警", "devType", "烟感",
                "codeNo", "5", "loopNo", "1", "sysAddr", "2", "devAddr", "17", "sysType", "主机", "treatType", "未处理",
                "time", "2018-03-04 05:06:07");
        assertTrue(StandInsRule.idleUntil(10000, () -> "火警：1".equals(text(row(main, "我家"), R.id.tv_alarm_desc))));

        assertEquals(1, HPAlarmDbUtil.queryAlarmCache("").size());
        DBAlarmBean stored = (DBAlarmBean) HPAlarmDbUtil.queryAlarmCache("").get(0);
        assertEquals("N1 广东省 深圳市 南山区 科技路1号 113.9 22.5 2 火警 一号回路烟感报警 烟感 5 1 2 17 主机 未处理 2018-03-04 05:06:07",
                String.join(" ", stored.getNet(), stored.getHomeProvince(), stored.getHomeCity(), stored.getHomeArea(),
                        stored.getHomePosition(), stored.getHomeLongitude(), stored.getHomeLatitude(), "" + stored.id,
                        stored.stat, stored.descr, stored.devType, "" + stored.codeNo, "" + stored.loopNo,
                        "" + stored.sysAddr, "" + stored.devAddr, stored.sysType, stored.treatType, stored.time));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("一号回路烟感报警", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(StandInsRule.idleUntil(5000, () -> fromApp().contains(CommMsg.msgCertain())));
    }

    @Test
    public void droppedLinkReconnectsAndSubscribesAgain() throws Exception {
        users();
        StandInsRule.controller("N1", "我家", ME);
        online(ME);
        StandInsRule.post("/standin/drop", "phone", ME);
        assertTrue(StandInsRule.idleUntil(20000, () -> states.size() == 3 && state() == 7));
        assertEquals("[7, 8, 7]", states.toString());
        assertEquals(2, pushed("subscribe").size());
    }

    @Test
    public void networkComingBackConnects() throws Exception {
        users();
        StandInsRule.controller("N1", "我家", ME);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        login(ME);
        StandInsRule.idleUntil(2000, () -> false);
        assertEquals(0, state());
        shadowOf(cm).setActiveNetworkInfo(up);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(StandInsRule.idleUntil(20000, () -> state() == 7));
        assertEquals(1, pushed("subscribe").size());
    }

    @Test
    public void bootStartsIMJService() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IMJService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        ServicesHost.pump();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(IMJService.JOB_ID, scheduler.getAllPendingJobs().get(0).getId());
    }

    @Test
    public void sameAccountSubscribingElsewhereStopsThisLinkAndTellsTheUi() throws Exception {
        users();
        StandInsRule.controller("N1", "我家", ME);
        online(ME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IoSession elsewhere = client(ME, "home/N1/");
        assertTrue(StandInsRule.idleUntil(10000, () -> states.contains(14) && state() == 8));
        assertEquals(ConResolver.STATE_LOGIN_OTHER, ConResolver.getLoginState(app));
        assertEquals("您的账号已在其它地方登录,请重新登录",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        StandInsRule.idleUntil(2000, () -> false);
        assertEquals("[14, 8]", states.subList(states.size() - 2, states.size()).toString());
        assertEquals(2, pushed("subscribe").size());
        elsewhere.getService().dispose();
    }

    @Test
    public void relayedReloadResubscribesWithTheNewlySharedController() throws Exception {
        users();
        StandInsRule.controller("N1", "他家一", OTHER);
        StandInsRule.controller("N2", "他家二", OTHER);
        StandInsRule.share("N1", ME);
        online(ME);
        StandInsRule.share("N2", ME);
        IoSession owner = client(OTHER, "home/");
        owner.write(CommMsg.msgReloadSubscribe("M" + OTHER, "M" + ME));
        assertTrue(StandInsRule.idleUntil(20000, () -> pushed("subscribe").toString().contains("home/N1/N2/") && state() == 7));
        StandInsRule.alarm("N2", "火警", "二号烟感报警");
        assertTrue(StandInsRule.idleUntil(10000, () -> HPAlarmDbUtil.queryAlarmCache(" where net='N2'").size() == 1));
        owner.getService().dispose();
    }

    @Test
    public void scheduledJobsTellTheOtherUserToReloadAndUpdateMyTopic() throws Exception {
        users();
        StandInsRule.controller("N1", "我家", ME);
        StandInsRule.controller("N2", "他家", OTHER);
        StandInsRule.share("N2", ME);
        online(ME);
        PersistableBundle dest = new PersistableBundle();
        dest.putString("dest", OTHER); // as the share pages ask after a share
        IMJService.doRemoteWork(app, BaseJobService.JOB_ID_DEST_RELOAD_TOPIC, dest);
        assertTrue(StandInsRule.idleUntil(15000, () -> fromApp().contains(CommMsg.msgReloadSubscribe("M" + ME, "M" + OTHER))));
        assertEquals(110, commands.get(0).code);
        PersistableBundle topic = new PersistableBundle();
        topic.putString("beSharedTopic", "home/"); // as MyBeSharedDeviceFragment passes the topic left after stopping N2
        IMJService.doRemoteWork(app, BaseJobService.JOB_ID_NEW_BESHARED_TOPIC, topic);
        assertTrue(StandInsRule.idleUntil(15000, () -> pushed("update_subscribe").contains(CommMsg.msgUpdateSubscribe("M" + ME, "home/N1/"))));
    }

    private static IoSession client(String phone, String topic) {
        NioSocketConnector c = new NioSocketConnector();
        c.getFilterChain().addLast("codec", new ProtocolCodecFilter(new DIYProtocolCodecFactory()));
        c.setHandler(new IoHandlerAdapter());
        IoSession s = c.connect(new InetSocketAddress(System.getProperty("house.server.host"), Constant.SOCKET_PORT))
                .awaitUninterruptibly().getSession();
        s.write(CommMsg.msgSubscribe("M" + phone, topic));
        return s;
    }

    private void users() throws Exception {
        StandInsRule.user(ME, "张三", "abc123");
        StandInsRule.user(OTHER, "李四", "abc123");
    }

    /** Logs in as LoginActivity does once the login API has answered. */
    private void login(String phone) throws Exception {
        EventBus.getDefault().register(this);
        String json = StandInsRule.post("/jbfhome/login", "phone", phone, "password", CommonUtils.md5("abc123"));
        ResultBean<User> r = GsonHelper.createGson().fromJson(json, new TypeToken<ResultBean<User>>() {}.getType());
        ConResolver.saveRegPhone(app, phone);
        assertTrue(AccountHelper.loginThenAction(r.getData().get(0), true, "ACTION_MANUAL_LOGIN_IN"));
    }

    /** Logged in, online and subscribed at the stand-in. */
    private void online(String phone) throws Exception {
        login(phone);
        assertTrue(StandInsRule.idleUntil(20000, () -> state() == 7 && pushed("subscribe").size() == 1));
    }

    @Subscribe
    public void onEvent(CommandWrapper event) {
        commands.add(event);
    }

    @Subscribe
    public void onEvent(EventWithCoreService event) {
        if (event.getFlag() == 7 || event.getFlag() == 8 || event.getFlag() == 14) states.add(event.getFlag());
    }

    /** The connection state the main screen shows. */
    private static String shown(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_connect_state)).getText().toString();
    }

    /** The sticky state CoreService posted last. */
    private static int state() {
        EventWithCoreService e = EventBus.getDefault().getStickyEvent(EventWithCoreService.class);
        return e == null ? 0 : e.getFlag();
    }

    /** What the app's sessions sent to the push stand-in. */
    private static List<String> fromApp() {
        List<String> sent = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(post("/standin/pushlog")).getAsJsonObject().getAsJsonArray("data")) {
            sent.add(e.getAsJsonObject().get("msg").getAsString());
        }
        return sent;
    }

    private static String post(String path, String... keyValues) {
        try {
            return StandInsRule.post(path, keyValues);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> pushed(String info) {
        List<String> found = new ArrayList<>();
        for (String m : fromApp()) if (m.contains("\"info\":\"" + info + "\"")) found.add(m);
        return found;
    }
}
