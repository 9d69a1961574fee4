/*
 * Checks the alarm store the application opened: alarms inserted through HPAlarmDbUtil read back
 * with their fields, and they are counted per stat while unread. A second HouseProApplication
 * whose process is missing from the running list must leave the store instance unchanged.
 */
package com.peltarel.house.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.peltarel.house.HouseProApplication;

import com.peltarel.house.db.bean.DBAlarmBean;
import com.peltarel.house.mpchart.StatNumBean;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The alarm store as the application opens it (HouseProApplication inits HPAlarmDbUtil over
 * HpDbHelper's hp_alarm table).
 */
@RunWith(RobolectricTestRunner.class)
public class HPAlarmDbUtilTest {
    /**
     * Counts unread rows per stat. queryUnreadStat runs this SQL and returns one StatNumBean per
     * group.
     */
    private static final String UNREAD_STAT =
            "select count(*), stat from hp_alarm where beRead=0 group by stat";

    @Test
    public void storedAlarmReadsBackAndCountsUnreadUntilMarkedRead() {
        // Three alarms with two stats: two fire alarms and one fault, so the unread counts start
        // at 2 and 1.
        HPAlarmDbUtil.insertAlarm(alarm(11, "火警", "1号烟感报警"));
        HPAlarmDbUtil.insertAlarm(alarm(12, "火警", "2号烟感报警"));
        HPAlarmDbUtil.insertAlarm(alarm(13, "故障", "3号探测器故障"));

        List<DBAlarmBean> stored = HPAlarmDbUtil.queryAlarmCache(" where net='P0001' order by id");
        assertEquals(3, stored.size());
        DBAlarmBean first = stored.get(0);
        // The table assigns its own row id, separate from the message id 11 given below.
        assertTrue(first.getDbId() > 0);
        assertEquals(11, first.id);
        assertEquals("火警", first.stat);
        assertEquals("1号烟感报警", first.descr);
        assertEquals("广东省", first.getHomeProvince());
        assertEquals("2018-01-02 10:20:30", first.time);
        assertEquals(7, first.loopNo);
        assertEquals(DBAlarmBean.BREAD_NOREAD, first.getBeRead());

        // TreeMap sorts the stats, so the map's string form is the same on every run.
        assertEquals("{故障=1, 火警=2}", unread().toString());

        // Marking message 11 read lowers only the fire-alarm count. The query below finds the row
        // through msgId, the column that holds bean.id.
        HPAlarmDbUtil.updateMsgRead(11);
        assertEquals("{故障=1, 火警=1}", unread().toString());
        assertEquals(1, ((DBAlarmBean) HPAlarmDbUtil.queryAlarmCache(" where msgId=11").get(0)).getBeRead());
    }

    @Test
    public void anAppStartedInAProcessTheRunningListLacksLeavesTheStoreAlone() {
        Application app = RuntimeEnvironment.getApplication();
        HPAlarmDbUtil store = HPAlarmDbUtil.getInstance();
        // An empty process list makes the new application's own process absent from the running
        // list.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        HouseProApplication other = new HouseProApplication();
        // attachBaseContext is protected, so reflection gives the new application the test's base
        // context before onCreate uses it.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, other, "attachBaseContext",
                ClassParameter.from(Context.class, app.getBaseContext()));
        other.onCreate();
        // Same instance means onCreate did not set up the store again.
        assertSame(store, HPAlarmDbUtil.getInstance());
    }

    private static Map<String, Integer> unread() {
        Map<String, Integer> counts = new TreeMap<>();
        for (Object o : HPAlarmDbUtil.queryUnreadStat(UNREAD_STAT)) {
            StatNumBean bean = (StatNumBean) o;
            counts.put(bean.stat, bean.statNum);
        }
        return counts;
    }

    /**
     * Fills only the fields the first test reads back, all under net P0001, with loopNo 7 and a
     * fixed time.
     */
    private static DBAlarmBean alarm(int msgId, String stat, String descr) {
        DBAlarmBean bean = new DBAlarmBean();
        bean.id = msgId;
        bean.stat = stat;
        bean.descr = descr;
        bean.loopNo = 7;
        bean.time = "2018-01-02 10:20:30";
        bean.setNet("P0001");
        bean.setHomeProvince("广东省");
        return bean;
    }
}
