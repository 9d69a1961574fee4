/*
 * Creates the providerdb SQLite database with a single pb_aboutuser table for the user's login
 * record.
 */
package com.peltarel.house.communicate.service.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Provider 数据库实现类;
 */
public class ProviderDBHelper extends BaseDatabaseHelper{
    public static final String FB_PROVIDER_DATABASE_NAME = "providerdb";
    //////////////////////////////////////////////////////////
    /** 存放用户APP登录信息的表名 */
    public static final String TABLE_NAME_ABOUTUSER = "pb_aboutuser";


    public ProviderDBHelper(Context context) {
        super(context, FB_PROVIDER_DATABASE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database file does not yet exist, so this
        // table is created once.
        db.execSQL(getAboutUserTableCreateString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 作用：创建关于用户的APP登录信息表;
     */
    private String getAboutUserTableCreateString(){
        // Column order fixes positional indices id 0, nickname 1, login_state 2, regPhone 3, extra
        // 4, matching the indices 2 and 3 ConResolver reads; the table name here must stay equal
        // to TABLE_NAME_ABOUTUSER.
        String sql = "create table pb_aboutuser(" +
                "id integer primary key,"+
                "nickname varchar(20)," +
                "login_state integer," +
                "regPhone varchar(20)," +
                "extra varchar(150)" +
                ");";


        return sql;
    }


}
