/*
 * Tests the alarm statistics page end to end. Each test seeds controllers and alarms, then
 * openStatistics logs in as ME, waits for the main screen's controller list and taps the
 * statistics entry. The tests then read the totals, the per-type rows, the date range and the
 * paged alarm list. The filter popup is driven by openFilter, pick and setDate. openFilter stores
 * the popup in filterWindow, the only state shared between helpers, so openFilter must run before
 * filterWindow is read.
 */
package com.peltarel.house.houseProtect.statics;

import static com.peltarel.house.houseProtect.Steps.logIn;
import static com.peltarel.house.houseProtect.Steps.row;
import static com.peltarel.house.houseProtect.Steps.rows;
import static com.peltarel.house.houseProtect.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.peltarel.house.R;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.api.ApiHttpClient;
import com.peltarel.house.base.SimpleBackActivity;
import com.peltarel.house.houseProtect.MainActivity;
import com.peltarel.house.houseProtect.Steps;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Alarm statistics (STATICS_ALARM_RECORD) from the main screen's nav entry, over the stand-in's alarm table. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Rule public StandInsRule standIns = new StandInsRule();

    /**
     * Used both as the owner phone of seeded controllers and for logIn, so controllers registered
     * to it are the logged-in user's own.
     */
    private static final String ME = "13800000001";

    @Test
    public void todaysAlarmsOfMyControllerShowAsChartCountsAndAListPagedByFive() throws Exception {
        // N3 belongs to another phone, so its alarm must not be counted for ME.
        StandInsRule.controller("N1", "客厅", ME);
        StandInsRule.controller("N3", "别人家", "13900000003");
        for (int i = 0; i < 5; i++) StandInsRule.alarm("N1", "火警", "烟感" + i);
        for (int i = 0; i < 2; i++) StandInsRule.alarm("N1", "故障", "断线" + i);
        // One second before today's midnight, just outside the default range, so it is left out:
        // the total is 5 fires plus 2 faults, 7.
        alarmAt("N1", "火警", date(0, -1) + " 23:59:59");
        StandInsRule.alarm("N3", "火警", "别人家的");
        SimpleBackActivity page = openStatistics();

        assertTrue(StandInsRule.idleUntil(5000, () -> "7".equals(text(page, R.id.tv_total_num))));
        // counts joins each type row's name and number in display order, so this also checks that
        // faults come before fires.
        assertEquals("故障2火警5", counts(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_chart_data).getVisibility());
        assertEquals(date(0, 0) + " 00:00:00", text(page, R.id.tv_alarm_time_begin));

        Steps.click(page, R.id.img_alarm_list);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_alarm_data);
        // The first page holds five rows although seven alarms match.
        assertTrue(StandInsRule.idleUntil(5000, () -> rows(list) == 5));
        // A predicate that is always false just waits 300 ms; the re-check shows that no second
        // page loads without a scroll.
        StandInsRule.idleUntil(300, () -> false);
        assertEquals(5, rows(list));
        // the next page fails (no network), and the next try brings it
        String api = ApiHttpClient.API_URL;
        // Points the client at a loopback address, so the next-page request fails; the real URL is
        // restored once the error tip is checked, so the retry can succeed.
        ApiHttpClient.API_URL = "http://127.0.0.1:9%s";
        list.scrollBy(0, 5000);
        Steps.tip(page.getString(R.string.request_error_hint), 20000);
        ApiHttpClient.API_URL = api;
        // Scrolling up a little and then down again brings the list's end back into view, which
        // starts the next-page load again; 5 plus the remaining 2 gives 7 rows.
        list.scrollBy(0, -100);
        list.scrollBy(0, 5000);
        assertTrue(StandInsRule.idleUntil(5000, () -> rows(list) == 7));
    }

    @Test
    public void noAlarmsInTheRangeSaysNothingFound() throws Exception {
        StandInsRule.controller("N1", "客厅", ME);
        // Yesterday at noon lies outside today's default range, so the total is 0.
        alarmAt("N1", "火警", date(0, -1) + " 12:00:00");
        SimpleBackActivity page = openStatistics();
        assertTrue(StandInsRule.idleUntil(5000, () -> "0".equals(text(page, R.id.tv_total_num))));
        // With no alarms, the type area holds a single row whose texts join to this message, with
        // no counts.
        assertEquals("没查到什么", counts(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_chart_data).getVisibility());
    }

    @Test
    public void theFilterChoosesControllersTypesAndDatesAndReloadsChartAndList() throws Exception {
        StandInsRule.controller("N1", "客厅", ME);
        StandInsRule.controller("N2", "仓库", ME);
        StandInsRule.alarm("N1", "火警", "客厅烟感");
        StandInsRule.alarm("N2", "火警", "仓库烟感");
        // N2 alarms: today at 23:59:59 (in range), 20 days ago as fault and shielded, a year and a
        // day ago (outside), and a year ago at 00:00:00 (on the new start boundary).
        alarmAt("N2", "火警", date(0, 0) + " 23:59:59");
        alarmAt("N2", "故障", date(0, -20) + " 08:00:00");
        alarmAt("N2", "屏蔽", date(0, -20) + " 09:00:00");
        alarmAt("N2", "故障", date(-1, -1) + " 23:59:59");
        alarmAt("N2", "故障", date(-1, 0) + " 00:00:00");
        SimpleBackActivity page = openStatistics();
        // Only one of the three alarms from today counts here, so by default the page covers a
        // single controller.
        assertTrue(StandInsRule.idleUntil(5000, () -> "1".equals(text(page, R.id.tv_total_num))));
        Steps.click(page, R.id.img_alarm_list);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_alarm_data);
        assertTrue(StandInsRule.idleUntil(5000, () -> rows(list) == 1));

        View filter = openFilter(page);
        // pick toggles an item: this turns the preselected 客厅 off and 仓库 on.
        pick(filter, R.id.lv_controls, "客厅");
        pick(filter, R.id.lv_controls, "仓库");
        filter.findViewById(R.id.ll_status).performClick();
        // Turns shielded alarms off, so the 20-day-old shielded one is dropped.
        pick(filter, R.id.lv_stats, "屏蔽");
        assertEquals(date(0, 0), text(filter, R.id.tm_start));
        // a nudge of a few px is no row: the date stays
        filter.findViewById(R.id.ll_start_tm).performClick();
        StandInsRule.idleUntil(100, () -> false);
        View nudged = latestPopup().getContentView();
        long t = SystemClock.uptimeMillis();
        // A down at y=10 and a move to y=14 shift the year wheel by 4 px, less than a row, so the
        // picker keeps today's date.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 14}, {MotionEvent.ACTION_UP, 14}}) {
            nudged.findViewById(R.id.NSV_year).dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
        StandInsRule.idleUntil(300, () -> false);
        nudged.findViewById(R.id.btn_sure).performClick();
        assertEquals(date(0, 0), text(filter, R.id.tm_start));
        // One row down makes the start one year earlier, so the range runs from a year ago at
        // 00:00:00 to today at 23:59:59.
        setDate(filter, R.id.ll_start_tm, 1);
        assertEquals(date(-1, 0), text(filter, R.id.tm_start));
        filter.findViewById(R.id.btn_finished).performClick();

        // For N2 without shielded alarms: two fires from today, the fault from 20 days ago and the
        // boundary fault from a year ago, 4 in all; the fault from a year and a day ago is
        // outside.
        assertTrue(StandInsRule.idleUntil(5000, () -> "4".equals(text(page, R.id.tv_total_num))));
        assertEquals("故障2火警2", counts(page));
        assertEquals(date(-1, 0) + " 00:00:00", text(page, R.id.tv_alarm_time_begin));
        assertEquals(date(0, 0) + " 23:59:59", text(page, R.id.tv_alarm_time_end));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_chart_data).getVisibility());
        Steps.click(page, R.id.img_alarm_list);
        assertTrue(StandInsRule.idleUntil(5000, () -> rows(list) == 4));
        // After a plain 300 ms wait the list still has 4 rows, so no page was added twice after
        // the reload.
        StandInsRule.idleUntil(300, () -> false);
        assertEquals(4, rows(list));
    }

    @Test
    public void theFilterRefusesNoControllerNoTypeAndAnEndBeforeTheStart() throws Exception {
        StandInsRule.controller("N1", "客厅", ME);
        StandInsRule.alarm("N1", "火警", "客厅烟感");
        SimpleBackActivity page = openStatistics();
        assertTrue(StandInsRule.idleUntil(5000, () -> "1".equals(text(page, R.id.tv_total_num))));
        String end = text(page, R.id.tv_alarm_time_end);
        View filter = openFilter(page);

        // Unticks the only, preselected controller, so finishing is refused with the controller
        // tip.
        pick(filter, R.id.lv_controls, "客厅");
        filter.findViewById(R.id.btn_finished).performClick();
        Steps.tip("请从控制器列表选择您需要筛选的家报控制器", 0);
        pick(filter, R.id.lv_controls, "客厅");
        filter.findViewById(R.id.ll_status).performClick();
        // All four types start ticked, so one tap each leaves none selected.
        for (String type : new String[]{"火警", "故障", "屏蔽", "其它"}) pick(filter, R.id.lv_stats, type);
        filter.findViewById(R.id.btn_finished).performClick();
        Steps.tip("请从报警类型列表选择您需要筛选的报警类型", 0);
        pick(filter, R.id.lv_stats, "故障");
        // The end moves a year back, before the start, which gives the range tip.
        setDate(filter, R.id.ll_end_tm, 1);
        filter.findViewById(R.id.btn_finished).performClick();
        Steps.tip("时间范围选择有误请重新选择！", 0);

        // After each refusal the filter stays open, and 500 ms later the page still shows its
        // earlier total and end time, so no reload happened.
        assertTrue(filterWindow.isShowing());
        StandInsRule.idleUntil(500, () -> false);
        assertEquals("1", text(page, R.id.tv_total_num));
        assertEquals(end, text(page, R.id.tv_alarm_time_end));
        filter.findViewById(R.id.btn_cancel).performClick();
        assertTrue(!filterWindow.isShowing());
    }

    /**
     * Waits until a row reading 客厅 is shown, so every test must first seed a controller with that
     * name for ME.
     */
    private static SimpleBackActivity openStatistics() throws Exception {
        logIn(ME, "张三", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StandInsRule.idleUntil(5000, () -> row(main, "客厅") != null));
        Steps.click(main, R.id.tv_nav_statics);
        // Returns the activity started by the nav tap, waiting up to 1000 ms for it.
        return Steps.open(SimpleBackActivity.class, 1000);
    }

    /**
     * Set only by openFilter; read by the fourth test to check that the popup stays open and then
     * closes.
     */
    private PopupWindow filterWindow;

    private View openFilter(SimpleBackActivity page) {
        // The Robolectric shadow clicks the options-menu item directly, without opening the menu.
        shadowOf(page).clickMenuItem(R.id.menu_filter);
        filterWindow = latestPopup();
        assertTrue(filterWindow.isShowing());
        return filterWindow.getContentView();
    }

    /** Taps a date of the filter and, in the picker, drags the year wheel yearsBack rows down, then 确定. */
    private static void setDate(View filter, int id, int yearsBack) throws Exception {
        filter.findViewById(id).performClick();
        StandInsRule.idleUntil(100, () -> false); // laid out, as the user sees it
        View picker = latestPopup().getContentView();
        drag(picker.findViewById(R.id.NSV_year), yearsBack);
        picker.findViewById(R.id.btn_sure).performClick();
    }

    /**
     * Robolectric's most recently shown popup, so it must be read right after the tap that opens
     * the wanted popup.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the item of the filter's list that reads name. */
    private static void pick(View filter, int listId, String name) {
        ListView lv = (ListView) filter.findViewById(listId);
        for (int i = 0; i < lv.getCount(); i++) {
            // Items are matched with equals, so the list's items must be the display strings
            // themselves.
            if (name.equals(lv.getItemAtPosition(i))) {
                // getChildAt(i) is the view for position i only while the list starts at position
                // 0.
                lv.performItemClick(lv.getChildAt(i), i, lv.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError(name + " not in the list");
    }

    /** Drags a date wheel down by rows (to earlier values) and lets it settle. */
    private static void drag(View wheel, int rows) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Each move goes a third of the wheel's height plus one pixel further; a 300 px wheel
        // gives steps of 101 px.
        float step = wheel.getHeight() / 3f + 1;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= rows; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10 + i * step, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10 + rows * step, 0));
        // Gives the wheel 800 ms to settle before the caller confirms.
        StandInsRule.idleUntil(800, () -> false);
    }

    private static void alarmAt(String net, String stat, String time) throws Exception {
        // The description is the type followed by the time, so every seeded alarm of this kind has
        // its own text.
        StandInsRule.post("/standin/alarm", "net", net, "stat", stat, "descr", stat + time, "time", time);
    }

    /** Today's date plus years and days, as the app writes dates. */
    private static String date(int years, int days) {
        Calendar c = Calendar.getInstance();
        // The years are added before the days, so date(-1, -1) is the day before the same date one
        // year back.
        c.add(Calendar.YEAR, years);
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The per-type counts as shown, e.g. "故障2火警5". */
    private static String counts(SimpleBackActivity page) {
        ViewGroup types = (ViewGroup) page.findViewById(R.id.ll_detail_type_num);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < types.getChildCount(); i++) {
            // Reads the name and then the count of each child row, for example the rows 故障/2 and
            // 火警/5 give "故障2火警5".
            s.append(text(types.getChildAt(i), R.id.tv_type)).append(text(types.getChildAt(i), R.id.tv_num));
        }
        return s.toString();
    }
}
