/*
 * Shared SQLiteOpenHelper base that fixes one schema version for every subclass.
 */
package com.peltarel.house.communicate.service.provider;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 基础数据库帮助类;
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper{
    /**
     * 2018-01-02 升级到的版本?
     */
    public static final int DB_VERSION_2018_01_02 = 1;

    /**
     * 目前已更改到的版本?
     */
    public static final int DB_VERSION_NOW = 1;

    /**
     * No cursor factory is passed, and raising DB_VERSION_NOW makes SQLiteOpenHelper call
     * onUpgrade on databases already at the older version.
     */
    public BaseDatabaseHelper(Context context, String dbname) {
        super(context, dbname, null, DB_VERSION_NOW);
    }

}
