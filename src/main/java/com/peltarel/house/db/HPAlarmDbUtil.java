/*
 * Stores and reads alarm messages in the alarm table through one shared instance of the
 * reference-counted database base class. init must run once with a Context before any static
 * method, since each reaches the table through getInstance. insertAlarm writes a bean's fields as
 * bound string parameters, the update methods set the read flag, and the two queries map cursor
 * rows either to per-stat counts or to full alarm beans by column position.
 */
package com.peltarel.house.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.peltarel.house.db.bean.DBAlarmBean;
import com.peltarel.house.mpchart.StatNumBean;

import java.util.List;

import static com.peltarel.house.db.dbHelper.HpDbHelper.HP_DB_TABLE_ALARM;

/**
 * Description：报警消息
 */
public class HPAlarmDbUtil extends BaseDatabase<DBAlarmBean> {
    private static HPAlarmDbUtil instance;

    /**
     * Replaces any earlier instance; until the first call getInstance returns null.
     */
    public static void init(Context context) {
        instance = new HPAlarmDbUtil(context);
    }

    public static HPAlarmDbUtil getInstance() {
        return instance;
    }

    private HPAlarmDbUtil(Context context) {
        super(context);
    }

    public static void insertAlarm(DBAlarmBean bean) {
        String sql = "insert into " + HP_DB_TABLE_ALARM;
        // The 18 listed columns line up one to one with values[0] to values[17]; SQLite assigns
        // the id column and beRead falls back to its default of 0, so new rows start unread.
        sql += "(net,homeProvince, homeCity, homeArea, homePosition,homeLongitude,homeLatitude,msgId,stat,sysType,devAddr,sysAddr,loopNo,codeNo,devType,descr,time,treatType) values(?,?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,?,?,?,?)";
        String[] values = new String[18];

        values[0] = bean.getNet();
        values[1] = bean.getHomeProvince();
        values[2] = bean.getHomeCity();
        values[3] = bean.getHomeArea();
        values[4] = bean.getHomePosition();
        values[5] = bean.getHomeLongitude();
        values[6] = bean.getHomeLatitude();
        // Numeric fields are converted to strings to fit the String[] bind array, and integer
        // column affinity stores them back as numbers; the bean's id goes into the msgId column.
        values[7] = Integer.toString(bean.id);
        values[8] = bean.stat;
        values[9] = bean.sysType;
        values[10] = Integer.toString(bean.devAddr);
        values[11] = Integer.toString(bean.sysAddr);
        values[12] = Integer.toString(bean.loopNo);
        values[13] = Integer.toString(bean.codeNo);
        values[14] = bean.devType;
        values[15] = bean.descr;
        values[16] = bean.time;
        values[17] = bean.treatType;


        if (!TextUtils.isEmpty(sql)) {
            getInstance().insert(sql, values);
        }
    }


    public static void updateMsgRead(int msgId) {
        // Ids of zero or below are ignored without touching the table.
        if (msgId > 0) {
            String sql = "update " + HP_DB_TABLE_ALARM + " set beRead=?" + " where msgId=?";
            String[] values = {"1", msgId + ""};
            getInstance().update(sql, values);
        }
    }

    public static void updateAllMsgRead(String account) {
        if (!TextUtils.isEmpty(account)) {
            // Marks every row whose net column equals the given account as read; a null or empty
            // account does nothing.
            String sql = "update " + HP_DB_TABLE_ALARM + " set beRead=?" + " where net=?";
            String[] values = {"1", account + ""};
            getInstance().update(sql, values);
        }
    }

    /**
     * Deletes all rows through the shared instance rather than through this one.
     */
    public void clearAlarmTable() {
        getInstance().clearTable(HP_DB_TABLE_ALARM);
    }

    /**
     * 查询数据库中未读消息的统计
     * criteria：完整的查询语句
     *
     * @return
     */
    public static List queryUnreadStat(String criteria, String... selectionArgs) {
        // criteria is the whole statement, its ? filled from selectionArgs. Column 0 must be a
        // count and column 1 the stat, e.g.
        // "select count(*), stat from hp_alarm where beRead=0 group by stat". Rows with a null
        // stat are dropped.
        return getInstance().queryCache(criteria, new BaseDatabase.TransData<StatNumBean>() {
            @Override
            public StatNumBean getData(Cursor cursor) {

                String stat = cursor.getString(1);
                if (stat != null) {
                    StatNumBean bean = new StatNumBean();
                    bean.statNum = cursor.getInt(0);
                    bean.stat = cursor.getString(1);
                    return bean;
                } else {
                    return null;
                }
            }
        }, selectionArgs);
    }

    /**
     * 查询数据库中的所有消息
     * criteria：条件语句
     *
     * @return
     */
    public static List queryAlarmCache(String criteria) {
        // The overload used here keeps null entries, but this callback always returns a bean.
        return getInstance().queryCache(HP_DB_TABLE_ALARM, criteria, new BaseDatabase.TransData<DBAlarmBean>() {
            @Override
            public DBAlarmBean getData(Cursor cursor) {
                DBAlarmBean bean = new DBAlarmBean();
                // Columns are read by position in table-creation order: 0 is the autoincrement id,
                // 8 is msgId into bean.id, 19 is beRead, and the trailing regPhone column at 20 is
                // never read. Adding or reordering columns in the table definition shifts these
                // indices.
                int i = 0;
                bean.setDbId(cursor.getInt(i++));
                bean.setNet(cursor.getString(i++));
                bean.setHomeProvince(cursor.getString(i++));
                bean.setHomeCity(cursor.getString(i++));
                bean.setHomeArea(cursor.getString(i++));
                bean.setHomePosition(cursor.getString(i++));
                bean.setHomeLongitude(cursor.getString(i++));
                bean.setHomeLatitude(cursor.getString(i++));
                bean.id = cursor.getInt(i++);
                bean.stat = cursor.getString(i++);
                bean.sysType = cursor.getString(i++);
                bean.devAddr = cursor.getInt(i++);
                bean.sysAddr = cursor.getInt(i++);
                bean.loopNo = cursor.getInt(i++);
                bean.codeNo = cursor.getInt(i++);
                bean.devType = cursor.getString(i++);
                bean.descr = cursor.getString(i++);
                bean.time = cursor.getString(i++);
                bean.treatType = cursor.getString(i++);
                bean.setBeRead(cursor.getInt(i++));

                return bean;
            }

        }
        );
    }

}
