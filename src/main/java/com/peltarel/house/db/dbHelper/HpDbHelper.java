/*
 * Opens the application's SQLite file through SQLiteOpenHelper and, when the file is first
 * created, builds the single alarm table. The column order fixed here is what the alarm utility's
 * positional cursor reads depend on.
 */
package com.peltarel.house.db.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Description：数据库
 */

public class HpDbHelper extends SQLiteOpenHelper {

    public static final String HP_DB_NAME = "hp_database";
    public static final String HP_DB_TABLE_ALARM = "hp_alarm";//主表


    //数据库的基础版本
    public static final int DB_VERSION_BASE = 1;
    public static final int DB_VERSION_2017_12_26 = 1;
    //现在最新的数据库版本，版本更新时请先在这里修改版本号
    public static final int DB_VERSION_NOW = DB_VERSION_2017_12_26;

    private static final String ID_COLUMN = "id integer primary key autoincrement";//条目标记符主键


    public HpDbHelper(Context context) {
        this(context, HP_DB_NAME);
    }

    private HpDbHelper(Context context, String dbName) {
        // Passing DB_VERSION_NOW means a higher value makes SQLiteOpenHelper call onUpgrade on
        // existing files.
        super(context, dbName, null, DB_VERSION_NOW);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createHpAlarmTable(db);

    }


    /**
     * Does nothing, so after a version bump existing files keep their old schema and no new table
     * is created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createHpAlarmTable(SQLiteDatabase db) {

        String sql = sqlStringAlarmTable(HP_DB_TABLE_ALARM);
        db.execSQL(sql);
    }

    private String sqlStringAlarmTable(String tableName) {
        // "if not exists" keeps the statement from failing when the table is already there.
        String s = "create table " + " if not exists " + tableName;
        s += "(";
        // beRead defaults to 0, the unread value, since inserts do not supply it; regPhone is the
        // last column and is not written by insertAlarm.
        s += ID_COLUMN + ","
                + "net" + " varchar(100),"
                + "homeProvince" + " varchar(50),"
                + "homeCity" + " varchar(50),"
                + "homeArea" + " varchar(50),"
                + "homePosition" + " varchar(200),"
                + "homeLongitude" + " varchar(20),"
                + "homeLatitude" + " varchar(20),"
                + "msgId" + " integer,"
                + "stat" + " varchar(10),"
                + "sysType" + " varchar(50),"
                + "devAddr" + " integer,"
                + "sysAddr" + " integer,"
                + "loopNo" + " integer,"
                + "codeNo" + " integer,"
                + "devType" + " varchar(50),"
                + "descr" + " varchar(200),"
                + "time" + " varchar(20),"
                + "treatType" + " varchar(100),"
                + "beRead" + " INTEGER DEFAULT 0"
                + ","
                + "regPhone" + " varchar(20)";
        s += ");";
        return s;
    }

}
