/*
 * Wraps a SQLite helper with one shared, reference-counted connection plus generic insert, update,
 * query and table-clearing helpers. Each helper opens through getWritableDatabase or
 * getReadableDatabase and releases through closeDatabase, so the handle closes only when the last
 * open caller releases it. Queries walk a cursor row by row and pass each row to a TransData
 * callback, which turns it into an object for the returned list.
 */
package com.peltarel.house.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.peltarel.house.db.dbHelper.HpDbHelper;
import com.peltarel.house.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description：本模板是基类
 */

public class BaseDatabase<T> {

    private HpDbHelper dbHelper;

    protected BaseDatabase(Context context) {
        dbHelper = new HpDbHelper(context);
    }

    /**
     * 为了避免多线程访问一个实例造成的线程安全，定义一个标记变量
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * 用来记录数据库
     */
    private SQLiteDatabase mDatabase;

    /**
     * 获得可写的一个数据库
     *
     * @return
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        // Only the call that moves the count from 0 to 1 asks the helper for a handle; later calls
        // reuse mDatabase. Example: A opens (count 1, handle fetched), B opens (2, same handle), A
        // closes (1, stays open), B closes (0, closed).
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = dbHelper.getWritableDatabase();
        }

        return mDatabase;
    }

    /**
     * 获得可读的一个数据库
     *
     * @return
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Shares the counter and handle with getWritableDatabase, so whichever kind of open first
        // raises the count to 1 decides which helper call produced the handle that later callers
        // receive.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = dbHelper.getReadableDatabase();
        }

        return mDatabase;
    }

    /**
     * 为了避免多线程访问一个实例，确保数据库关闭的时候不出错，也要做一个同步处理
     */
    public synchronized void closeDatabase() {
        // Each close must pair with exactly one earlier open; the handle is closed only when the
        // count returns to 0.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }


    /**
     * 向表中插入一条数据
     *
     * @param sql
     * @param pValues
     */
    public void insert(String sql, String[] pValues) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL(sql, pValues);
        } finally {
            // Runs even when execSQL throws, keeping the open count balanced.
            closeDatabase();
        }
    }

    /**
     * 更新表中的数据
     *
     * @param sql
     * @param pValues
     */
    protected void update(String sql, String[] pValues) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL(sql, pValues);
        } finally {
            closeDatabase();
        }
    }

    /**
     * 执行查询语句，并返回列表（跳过转换结果为null的条目）
     *
     * @param sql
     * @return
     */
    protected List queryCache(String sql, BaseDatabase.TransData transData, String... selectionArgs) {
        // An empty or null statement returns null without opening the database.
        if (TextUtils.isEmpty(sql)) {
            return null;
        }
        List infos = null;
        SQLiteDatabase db = getReadableDatabase();
        CommonUtils.debugLog("MINA1", "sql: " + sql);
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        infos = new ArrayList();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // A null from the callback drops that row, so the list can be shorter than the
                // cursor.
                Object info = transData.getData(cursor);
                if (info != null) {
                    infos.add(info);
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading rows discards the rows already collected and yields null
            // instead of a partial list.
            infos = null;
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }

        return infos;
    }

    /**
     * 查询表中的所有数据，并返回列表
     *
     * @param tableName
     * @return
     */
    protected List queryCache(final String tableName, String criteria,
                              BaseDatabase.TransData transData) {
        List infos = null;
        if (TextUtils.isEmpty(tableName)) {
            return infos;
        }
        SQLiteDatabase db = getReadableDatabase();
        // criteria is appended straight after the table name, so it needs its own leading space,
        // e.g. " where beRead=0" gives "select * from hp_alarm where beRead=0".
        String sql = "select * from " + tableName + criteria;
        CommonUtils.debugLog("MINA1", "sql: " + sql);
        Cursor cursor = db.rawQuery(sql, null);
        infos = new ArrayList();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Unlike the overload that takes a full statement, null results from the callback
                // are added to the list.
                infos.add(transData.getData(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            infos = null;
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }

        return infos;
    }

    /**
     * 删除表中的所有数据
     *
     * @param tableName
     */
    protected void clearTable(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tableName, null, null);
        closeDatabase();
    }


    /**
     * 将cursor生成一条数据
     *
     * @param <M>
     */
    public interface TransData<M> {
        M getData(Cursor cursor);
    }

}
