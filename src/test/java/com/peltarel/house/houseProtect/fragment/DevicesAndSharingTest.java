/*
 * Robolectric tests for the MY_DEVICE page (two tabs: my controllers and controllers shared with
 * me) and the MY_SHARED_LIST page. Each test seeds users, controllers and shares through
 * StandInsRule, then openMyDevices logs in, builds MainActivity, follows its nav entry and builds
 * the SimpleBackActivity it started. The list and row helpers find a tab's RecyclerView and a
 * visible row by its text, so tests can tap row buttons, confirm dialogs and wait for tips.
 * Results are checked on the page, on the main screen kept in the main field, in the server's
 * subscribe topics, and in the push messages reported by StandInsRule.sent().
 */
package com.peltarel.house.houseProtect.fragment;

import static com.peltarel.house.houseProtect.Steps.confirm;
import static com.peltarel.house.houseProtect.Steps.field;
import static com.peltarel.house.houseProtect.Steps.logIn;
import static com.peltarel.house.houseProtect.Steps.rows;
import static com.peltarel.house.houseProtect.Steps.state;
import static com.peltarel.house.houseProtect.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltarel.house.R;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.adapter.ControllerStateRecyclerAdapter;
import com.peltarel.house.base.SimpleBackActivity;
import com.peltarel.house.bean.ManageControllerBean;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.houseProtect.MainActivity;
import com.peltarel.house.houseProtect.Steps;
import com.peltarel.house.mima.protocol.CommMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * My devices (MY_DEVICE: my controllers, shared with me) and my shares (MY_SHARED_LIST), opened
 * from the main screen as the app does, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesAndSharingTest {
    /**
     * JUnit applies this rule around each test; every test here reaches its servers through
     * StandInsRule's static helpers.
     */
    @Rule public StandInsRule standIns = new StandInsRule();

    /**
     * The phone every test logs in with; rows and shares are owned by or aimed at it.
     */
    private static final String ME = "13800000001";
    /**
     * A second registered user, created by openMyDevices, used as the share target and as the
     * owner of controllers shared to ME.
     */
    private static final String FRIEND = "13800000002";

    /**
     * Set by openMyDevices or by the no-network test; it stays null until then, so checks with
     * Steps.row(main, ...) only work after one of them has run.
     */
    private MainActivity main;

    @Test
    public void firstTabListsMyControllersWithNetOnlineStateAndRegisterTime() throws Exception {
        // N1 is posted with online set to "1" while N2 uses the plain helper, so the two rows are
        // expected to show connected and disconnected respectively.
        StandInsRule.post("/standin/controller", "net", "N1", "name", "客厅", "regPhone", ME, "online", "1");
        StandInsRule.controller("N2", "仓库", ME);
        // N3 belongs to FRIEND, so the first tab must leave it out, which the row count of 2 at
        // the end confirms.
        StandInsRule.controller("N3", "别家", FRIEND);
        SimpleBackActivity page = openMyDevices(false);
        // list(...) can be null until the pager has built tab 0, and row(...) returns null for a
        // null list, so the wait simply retries until both rows show or 5000 ms pass.
        assertTrue(StandInsRule.idleUntil(5000, () -> row(list(page, 0), "客厅") != null && row(list(page, 0), "仓库") != null));

        TabLayout tabs = (TabLayout) page.findViewById(R.id.tab_device_owner);
        assertEquals("我的设备", tabs.getTabAt(0).getText());
        assertEquals("他人设备", tabs.getTabAt(1).getText());
        View row = row(list(page, 0), "客厅");
        assertEquals("N1", text(row, R.id.tv_psn));
        assertEquals("已连接", text(row, R.id.tv_online));
        assertEquals("注册时间：", text(row, R.id.tv_time_desc));
        // Only the shape yyyy-MM-dd HH:mm:ss is checked, because the register time comes from the
        // server at run time.
        assertTrue(text(row, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_share_controller).getVisibility());
        assertEquals("已断开", text(row(list(page, 0), "仓库"), R.id.tv_online));
        assertEquals(2, rows(list(page, 0)));
    }

    @Test
    public void addAllAnnouncesTheNewRowsWhereTheyLandOrTheWholeList() {
        // Built on its own, outside any page, so the test sees only the notifications that addAll
        // sends.
        ControllerStateRecyclerAdapter adapter = new ControllerStateRecyclerAdapter(RuntimeEnvironment.getApplication(), 2);
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                told.add("all");
            }

            @Override public void onItemRangeInserted(int start, int count) {
                told.add(start + "+" + count);
            }
        });
        adapter.addAll(Arrays.asList(new ManageControllerBean(), new ManageControllerBean()));
        adapter.addAll(Collections.singletonList(new ManageControllerBean()));
        // Either exact range notices pass (two rows at 0, then one row landing at 2 after them) or
        // two whole-list changes; a mix of the two fails.
        assertTrue(told.toString(), told.toString().matches("\\[(0\\+2, 2\\+1|all, all)]"));
    }

    @Test
    public void sharingAControllerWithARegisteredPhoneTellsTheGuestToReload() throws Exception {
        StandInsRule.controller("N1", "客厅", ME);
        // With services on, the push link is up, which the reload-message check at the end needs.
        SimpleBackActivity page = openMyDevices(true);
        assertTrue(StandInsRule.idleUntil(5000, () -> row(list(page, 0), "客厅") != null));

        share(page, "客厅", FRIEND);
        Steps.tip("分享成功", 5000);
        // Asking the server for FRIEND's topics shows the share took effect: N1's topic is now
        // among the topics shared to FRIEND.
        assertTrue(StandInsRule.post("/jbfhome/subscribe/topic", "regPhone", FRIEND).contains("\"beSharedTopic\":\"home/N1/\""));
        // The reload notice goes from ME's push id to FRIEND's, both formed as "M" plus the phone.
        assertTrue(StandInsRule.idleUntil(8000, () -> StandInsRule.sent().contains(CommMsg.msgReloadSubscribe("M" + ME, "M" + FRIEND))));
    }

    @Test
    public void shareRefusesABadPhoneMyOwnPhoneAndAnUnregisteredOne() throws Exception {
        StandInsRule.controller("N1", "客厅", ME);
        // Services stay off: the first two refusals are expected at once (zero wait), and only the
        // unregistered phone needs the server's answer (5000 ms wait).
        SimpleBackActivity page = openMyDevices(false);
        assertTrue(StandInsRule.idleUntil(5000, () -> row(list(page, 0), "客厅") != null));

        share(page, "客厅", "12345");
        Steps.tip("请输入正确的手机号码", 0);
        // A refused phone reopens the dialog; it is dismissed so that the next share reads a new
        // dialog from ShadowDialog.getLatestDialog().
        askedAgain();
        share(page, "客厅", ME);
        Steps.tip("不能分享给自己", 0);
        askedAgain();
        share(page, "客厅", "13900000009");
        Steps.tip("该用户未注册", 5000);
    }

    @Test
    public void givingUpAControllerRemovesItHereAndOnTheMainScreen() throws Exception {
        StandInsRule.controller("N1", "客厅", ME);
        StandInsRule.controller("N2", "仓库", ME);
        SimpleBackActivity page = openMyDevices(true);
        // Both the page row and the main-screen row must exist first, so that their later
        // disappearance proves the removal.
        assertTrue(StandInsRule.idleUntil(5000, () -> row(list(page, 0), "客厅") != null && Steps.row(main, "客厅") != null));

        assertTrue(row(list(page, 0), "客厅").findViewById(R.id.btn_cancel_controller).performClick());
        confirm("从云上注销[客厅]吗？注销后将无法再收到相关信息！");
        Steps.tip("注销控制器成功", 5000);
        assertTrue(StandInsRule.idleUntil(2000, () -> rows(list(page, 0)) == 1 && Steps.row(main, "客厅") == null));
        assertTrue(StandInsRule.idleUntil(1000, () -> row(list(page, 0), "仓库") != null));
        // ME's subscribe topic now covers only N2.
        assertTrue(StandInsRule.post("/jbfhome/subscribe/topic", "regPhone", ME).contains("\"subscribeTopic\":\"home/N2/\""));
        // the push link subscribes anew: alarms of the given-up controller no longer reach it
        assertTrue(StandInsRule.idleUntil(15000, () -> StandInsRule.sent().toString().contains("home/N2/")));
        assertTrue(StandInsRule.alarm("N1", "火警", "客厅烟感").contains("\"sessions\":0"));
    }

    @Test
    public void mySharesListWhoGotWhatAndCancellingOneReloadsTheGuest() throws Exception {
        StandInsRule.controller("N1", "客厅", ME);
        StandInsRule.controller("N2", "仓库", ME);
        // Sharing both controllers with the same guest gives MY_SHARED_LIST two rows, one of which
        // is left after the cancel.
        StandInsRule.share("N1", FRIEND);
        StandInsRule.share("N2", FRIEND);
        SimpleBackActivity devices = openMyDevices(true);
        Steps.click(devices, R.id.ll_shared_manager);
        // The shared-list entry starts another SimpleBackActivity; Steps.open returns it once it
        // shows, within 1000 ms.
        SimpleBackActivity page = Steps.open(SimpleBackActivity.class, 1000);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list_data);
        // Rows on this page are matched by tv_name rather than by the tv_diy_name used on
        // MY_DEVICE.
        assertTrue(StandInsRule.idleUntil(5000, () -> row(list, R.id.tv_name, "客厅") != null && rows(list) == 2));

        View row = row(list, R.id.tv_name, "客厅");
        assertEquals(FRIEND, text(row, R.id.tv_guest_phone));
        // Only the "20" prefix of the share time is checked, since the server sets the time at run
        // time.
        assertTrue(text(row, R.id.tv_time).startsWith("20"));
        assertTrue(row.findViewById(R.id.btn_cancel_shared).performClick());
        confirm("是否取消用户[" + FRIEND + "]对[客厅]的分享？");
        Steps.tip("分享取消成功", 5000);
        assertTrue(StandInsRule.idleUntil(2000, () -> rows(list) == 1 && row(list, R.id.tv_name, "仓库") != null));
        // After the cancel, FRIEND's shared topic keeps only N2.
        assertTrue(StandInsRule.post("/jbfhome/subscribe/topic", "regPhone", FRIEND).contains("\"beSharedTopic\":\"home/N2/\""));
        assertTrue(StandInsRule.idleUntil(8000, () -> StandInsRule.sent().contains(CommMsg.msgReloadSubscribe("M" + ME, "M" + FRIEND))));
    }

    @Test
    public void secondTabListsSharedWithMeAndUnfollowingOneUpdatesMyTopic() throws Exception {
        StandInsRule.controller("N1", "客厅", ME);
        StandInsRule.controller("N2", "他家", FRIEND);
        StandInsRule.controller("N3", "他店", FRIEND);
        // N2 and N3 are FRIEND's controllers shared to ME, so they fill the second tab, while N1
        // stays on the first.
        StandInsRule.share("N2", ME);
        StandInsRule.share("N3", ME);
        SimpleBackActivity page = openMyDevices(true);
        ((ViewPager) page.findViewById(R.id.vp_device_manage)).setCurrentItem(1);
        assertTrue(StandInsRule.idleUntil(5000, () -> row(list(page, 1), "他家") != null
                && Steps.row(main, "他家") != null));

        View row = row(list(page, 1), "他家");
        assertEquals("N2", text(row, R.id.tv_psn));
        assertEquals("被分享时间：", text(row, R.id.tv_time_desc));
        assertEquals("取消关注", text(row, R.id.tv_cancel_desc));
        assertEquals(View.GONE, row.findViewById(R.id.btn_share_controller).getVisibility());
        assertTrue(row.findViewById(R.id.btn_cancel_controller).performClick());
        confirm("是否取消对家报[他家]的关注？");
        Steps.tip("取消关注成功", 5000);
        assertTrue(StandInsRule.idleUntil(2000, () -> rows(list(page, 1)) == 1 && Steps.row(main, "他家") == null));
        assertTrue(StandInsRule.idleUntil(1000, () -> row(list(page, 1), "他店") != null));
        // After N2 is dropped, the topic sent for ME combines its own N1 with the remaining shared
        // N3, giving "home/N1/N3/".
        assertTrue(StandInsRule.idleUntil(8000, () -> StandInsRule.sent().contains(CommMsg.msgUpdateSubscribe("M" + ME, "home/N1/N3/"))));
    }

    @Test
    public void withoutNetworkMyDevicesOnlySaysSoAndListsNothing() throws Exception {
        StandInsRule.controller("N1", "客厅", ME);
        // Services are off and the main screen is built by hand here, because openMyDevices would
        // go through with a working network.
        logIn(ME, "张三", false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection before the nav entry is tapped.
        shadowOf(cm).setActiveNetworkInfo(null);
        Steps.click(main, R.id.tv_nav_my_device);
        SimpleBackActivity page = Steps.open(SimpleBackActivity.class, 1000);
        Steps.tip("网络不可用,请检查网络", 1000);
        // The condition is never true, so this only idles the looper for 500 ms, giving any late
        // load a chance to add rows before the count is checked.
        StandInsRule.idleUntil(500, () -> false);
        assertEquals(0, rows(list(page, 0)));
    }

    /** Logs in (with services, waits until online), opens the main screen and from its nav entry MY_DEVICE. */
    private SimpleBackActivity openMyDevices(boolean services) throws Exception {
        StandInsRule.user(FRIEND, "李四", "abc123");
        logIn(ME, "张三", services);
        if (services) assertTrue(StandInsRule.idleUntil(20000, () -> state() == 7));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Steps.click(main, R.id.tv_nav_my_device);
        Intent intent = Steps.started(SimpleBackActivity.class, 1000);
        assertEquals(SimpleBackPage.MY_DEVICE.getVal(), intent.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, 0));
        return Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
    }

    /** Taps the share button of the row and types the phone into the dialog it asks with. */
    private static void share(SimpleBackActivity page, String name, String phone) {
        assertTrue(row(list(page, 0), name).findViewById(R.id.btn_share_controller).performClick());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        field(ask).setText(phone);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A refused phone asks again with an empty field, and sends nothing. */
    private static void askedAgain() {
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertEquals("", field(again).getText().toString());
        again.dismiss();
    }

    /** The list of tab i of MY_DEVICE (null until its page exists). */
    private static RecyclerView list(SimpleBackActivity page, int tab) {
        ViewPager pager = (ViewPager) page.findViewById(R.id.vp_device_manage);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.list_data);
            TextView title = pager.getChildAt(i).findViewById(R.id.tv_list_title);
            if (title.getText().toString().equals(tab == 0 ? "我的设备列表" : "被分享设备列表")) return list;
        }
        return null;
    }

    /**
     * Matches rows on the tv_diy_name view, which holds the name shown on MY_DEVICE rows.
     */
    private static View row(RecyclerView list, String name) {
        return row(list, R.id.tv_diy_name, name);
    }

    /** The row on screen whose view id shows text. */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(id);
            if (t != null && text.equals(t.getText().toString()) && row.getBottom() > 0 && row.getTop() < list.getHeight()) return row;
        }
        return null;
    }
}
