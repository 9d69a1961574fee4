/*
 * Checks a controller's alarm pages through what the user sees, using alarms put in beforehand
 * with store: four type tabs, lists that load five rows at a time, a "没有更多了" footer once nothing
 * is left, read icons, the all-read menu and alarms pushed while the pages are open. Each test
 * registers a controller with StandInsRule.controller and logs in before opening. openAlarms opens
 * the pages from the controller's row on the main screen and keeps that main screen in mainCtl, so
 * a test can bring it back afterwards. Unread counts are read straight from the alarm cache with
 * unread().
 */
package com.peltarel.house.houseProtect.fragment;

import static com.peltarel.house.houseProtect.MainActivityTest.store;
import static com.peltarel.house.houseProtect.Steps.alarmList;
import static com.peltarel.house.houseProtect.Steps.icon;
import static com.peltarel.house.houseProtect.Steps.logIn;
import static com.peltarel.house.houseProtect.Steps.row;
import static com.peltarel.house.houseProtect.Steps.rows;
import static com.peltarel.house.houseProtect.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltarel.house.R;
import com.peltarel.house.ServicesHost;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.base.SimpleBackActivity;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.communicate.service.CoreService;
import com.peltarel.house.db.HPAlarmDbUtil;
import com.peltarel.house.db.bean.DBAlarmBean;
import com.peltarel.house.houseProtect.MainActivity;
import com.peltarel.house.houseProtect.Steps;
import com.peltarel.house.houseProtect.bean.AlarmAdapter;
import com.peltarel.house.mima.bean.aidl.EventWithIMService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A controller's alarm pages (CONTROLLER_ALARM_PAGERS), opened from its row on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmHistoryTest {
    @Rule public StandInsRule standIns = new StandInsRule();

    private static final String ME = "13800000001";
    /**
     * Set by openAlarms; the first test restarts this main screen after closing the alarm pages.
     */
    private ActivityController<MainActivity> mainCtl;

    @Test
    public void fourTypeTabsPageFiveAtATimeAndTapsAndAllReadMarkAlarmsRead() throws Exception {
        // N1 gets 7 fire alarms, 1 fault and 1 shielded alarm, 9 unread in all; the N2 alarm must
        // never show on N1's pages.
        StandInsRule.controller("N1", "客厅", ME);
        for (int i = 1; i <= 7; i++) store("N1", "火警", i);
        store("N1", "故障", 8);
        store("N1", "屏蔽", 9);
        store("N2", "火警", 10);
        logIn(ME, "张三", false);
        SimpleBackActivity page = openAlarms("客厅");

        TabLayout tabs = (TabLayout) page.findViewById(R.id.tab_status);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"火警", "故障", "屏蔽", "其它"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], text(tabs.getTabAt(i).getCustomView(), R.id.txt_title));

        RecyclerView fire = alarmList(page, 0);
        // The first load must reach 5 rows, and after 300 ms more it must still be 5, so no second
        // page loads without a scroll.
        assertTrue(StandInsRule.idleUntil(3000, () -> rows(fire) == 5));
        StandInsRule.idleUntil(300, () -> false);
        assertEquals(5, rows(fire));
        // The alarm stored last (7) is at the top, so the newest come first.
        assertEquals("火警7", text(fire.getChildAt(0), R.id.tv_desc));
        fire.scrollBy(0, 5000);
        // The scroll loads page two with the remaining 2 rows (5 + 2 = 7); a further scroll adds
        // nothing and the footer says no more.
        assertTrue(StandInsRule.idleUntil(3000, () -> rows(fire) == 7));
        fire.scrollBy(0, 5000);
        StandInsRule.idleUntil(300, () -> false);
        assertEquals(7, rows(fire));
        assertEquals("没有更多了", text(footer(fire), R.id.tv_footer));

        fire.scrollToPosition(0);
        StandInsRule.idleUntil(100, () -> false);
        // Clicking the same row twice marks it read once: 9 unread minus 1 gives the 8 checked
        // below, while the second row stays unread.
        fire.getChildAt(0).performClick();
        fire.getChildAt(0).performClick();
        StandInsRule.idleUntil(100, () -> false);
        assertEquals(R.mipmap.msg_new_read, icon(fire.getChildAt(0), R.id.iv_is_read_ico));
        assertEquals(R.mipmap.msg_new_unread, icon(fire.getChildAt(1), R.id.iv_is_read_ico));
        assertEquals(8, unread("N1"));

        tabs.getTabAt(1).select();
        // The fault tab loads its single alarm when selected.
        assertTrue(StandInsRule.idleUntil(3000, () -> rows(alarmList(page, 1)) == 1));
        assertEquals("故障8", text(alarmList(page, 1).getChildAt(0), R.id.tv_desc));

        shadowOf(page).clickMenuItem(R.id.item_msg_all_read);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the all-read dialog sets every N1 alarm read, so unread falls to 0 and the
        // fault row already shown switches to the read icon.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInsRule.idleUntil(100, () -> false);
        assertEquals(0, unread("N1"));
        assertEquals(R.mipmap.msg_new_read, icon(alarmList(page, 1).getChildAt(0), R.id.iv_is_read_ico));

        page.finish();
        // Brings back the main screen kept by openAlarms; with nothing unread, the controller's
        // row shows no alarm text.
        mainCtl.restart().start().resume();
        assertTrue(StandInsRule.idleUntil(2000, () -> "".equals(text(row(mainCtl.get(), "客厅"), R.id.tv_alarm_desc))));
    }

    @Test
    public void aFullLastPageEndsOnTheNextLoadAndAnEmptyTypeHasNoMore() throws Exception {
        StandInsRule.controller("N1", "客厅", ME);
        // Exactly 5 faults fill one page, so only the next load can find that there is no more.
        for (int i = 1; i <= 5; i++) store("N1", "故障", i);
        logIn(ME, "张三", false);
        SimpleBackActivity page = openAlarms("客厅");
        TabLayout tabs = (TabLayout) page.findViewById(R.id.tab_status);
        tabs.getTabAt(1).select();
        RecyclerView fault = alarmList(page, 1);
        assertTrue(StandInsRule.idleUntil(3000, () -> rows(fault) == 5));
        fault.scrollBy(0, 5000);
        // The scroll's load returns nothing and the footer becomes visible; the row count stays 5.
        assertTrue(StandInsRule.idleUntil(3000, () -> footer(fault).getVisibility() == View.VISIBLE));
        assertEquals("没有更多了", text(footer(fault), R.id.tv_footer));
        fault.scrollBy(0, 5000);
        StandInsRule.idleUntil(300, () -> false);
        assertEquals(5, rows(fault));
        // The last of the 5 rows is 故障1, the oldest.
        assertEquals("故障1", ((AlarmAdapter) fault.getAdapter()).getItem(4).descr);

        tabs.getTabAt(3).select();
        // The "其它" tab has no alarms; its list and footer may not be laid out yet, hence the null
        // checks.
        assertTrue(StandInsRule.idleUntil(3000, () -> alarmList(page, 3) != null && footer(alarmList(page, 3)) != null
                && footer(alarmList(page, 3)).getVisibility() == View.VISIBLE));
        assertEquals("没有更多了", text(footer(alarmList(page, 3)), R.id.tv_footer));
        assertEquals(0, rows(alarmList(page, 3)));
    }

    @Test
    public void anAlarmPushedWhileThePagesAreOpenComesOnTopAndPagingGoesOnBelowIt() throws Exception {
        StandInsRule.controller("N1", "客厅", ME);
        // 6 fire alarms: the first page shows 5 of them (6 down to 2), and 火警1 is left for page
        // two.
        for (int i = 1; i <= 6; i++) store("N1", "火警", i);
        logIn(ME, "张三", false);
        CoreService core = ServicesHost.service(CoreService.class);
        SimpleBackActivity page = openAlarms("客厅");
        RecyclerView fire = alarmList(page, 0);
        assertTrue(StandInsRule.idleUntil(3000, () -> rows(fire) == 5));

        // as IMJService hands a push to CoreService
        ((CoreService.CoreBinder) core.onBind(null)).addRecvMsg(EventWithIMService.newInstance(EventWithIMService.IM_EVENT_MSG_ALARM,
                "{\"status\":2,\"net\":\"N1\",\"msg\":[{\"id\":20,\"stat\":\"火警\",\"descr\":\"新烟感\"}]}"));
        assertTrue(StandInsRule.idleUntil(3000, () -> rows(fire) == 6));
        assertEquals("新烟感", text(fire.getChildAt(0), R.id.tv_desc));
        fire.getChildAt(0).performClick();
        // The click marks msgId 20 read in the cache: 6 stored + 1 pushed = 7 unread, minus 1
        // gives 6.
        assertEquals(1, ((DBAlarmBean) HPAlarmDbUtil.queryAlarmCache(" where msgId=20").get(0)).getBeRead());
        assertEquals(6, unread("N1"));

        fire.scrollBy(0, 5000);
        // Page two adds only 火警1 (6 → 7 rows), and item 5 is still 火警2, so the pushed row did not
        // make paging repeat an alarm.
        assertTrue(StandInsRule.idleUntil(3000, () -> rows(fire) == 7));
        AlarmAdapter alarms = (AlarmAdapter) fire.getAdapter();
        assertEquals("火警2", alarms.getItem(5).descr);
        assertEquals("火警1", alarms.getItem(6).descr);

        // pushed to a tab whose list is not shown yet: it shows once, not again from the first page
        ((CoreService.CoreBinder) core.onBind(null)).addRecvMsg(EventWithIMService.newInstance(EventWithIMService.IM_EVENT_MSG_ALARM,
                "{\"status\":2,\"net\":\"N1\",\"msg\":[{\"id\":21,\"stat\":\"屏蔽\",\"descr\":\"新屏蔽\"}]}"));
        // The shielded alarm arrives before tab 2's list exists; after the tab opens, the count
        // must settle at 1, not 2.
        StandInsRule.idleUntil(300, () -> false);
        ((TabLayout) page.findViewById(R.id.tab_status)).getTabAt(2).select();
        assertTrue(StandInsRule.idleUntil(3000, () -> rows(alarmList(page, 2)) >= 1));
        StandInsRule.idleUntil(300, () -> false);
        assertEquals(1, rows(alarmList(page, 2)));
    }

    /** The pages of a controller that has no alarm lists on the main screen open empty. */
    @Test
    public void pagesOfAControllerWithoutAlarmListsOpenEmpty() throws Exception {
        logIn(ME, "张三", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        Bundle args = new Bundle();
        // N9 is no controller registered in this test.
        args.putString(ControllerAlarmInfoFragment.IDENTITY_CONTROLLER, "N9");
        SimpleBackActivity page = Steps.page(SimpleBackPage.CONTROLLER_ALARM_PAGERS, args);
        assertEquals(4, ((TabLayout) page.findViewById(R.id.tab_status)).getTabCount());
        // The empty first list is expected to report -1 from rows.
        assertEquals(-1, rows(alarmList(page, 0)));
    }

    /** Opens the main screen and the alarm pages from the controller's row, as the user does. */
    private SimpleBackActivity openAlarms(String name) throws Exception {
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        // Waits up to 5 s for the controller's row to appear on the main screen before clicking
        // it.
        assertTrue(StandInsRule.idleUntil(5000, () -> row(main, name) != null));
        row(main, name).performClick();
        // Pauses and stops the main screen, as leaving it does, before the pages are built from
        // the intent it started.
        mainCtl.pause().stop();
        return Robolectric.buildActivity(SimpleBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The list's footer row, when it is laid out. */
    private static View footer(RecyclerView list) {
        // The last laid-out child is the footer only if it holds tv_footer; with no children,
        // getChildAt returns null and so does this helper.
        View last = list.getChildAt(list.getChildCount() - 1);
        return last == null || last.findViewById(R.id.tv_footer) == null ? null : last;
    }

    private static int unread(String net) {
        // Counts cached alarms of that net with beRead=0.
        return HPAlarmDbUtil.queryAlarmCache(" where beRead=0 and net='" + net + "'").size();
    }
}
