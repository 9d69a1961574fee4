/*
 * Reads and writes a single-row user record (login state and registered phone) through a
 * ContentResolver at one fixed content URI. Each getter queries all rows and reads a column by
 * position. Each saver first calls existedOneRecord, then either updates every row or inserts a
 * new one. A read that finds more than one row deletes the whole table and reports no value, so
 * the next save starts over with one fresh row. The is* checks map the stored state onto the
 * STATE_* constants, with ILLEGAL_INT standing for no stored row.
 */
package com.peltarel.house.communicate.service.resolver;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * 所有数据库操作均由此完成;
 */
public class ConResolver {
    /**
     * Every query, insert, update and delete uses this URI with no selection, so each call applies
     * to all rows the provider exposes.
     */
    private static final String CONTENT_URI = "content://com.peltarel.house.provider/aboutUser";
    /**
     * 表明字段尚未被初始化的值;
     */
    public static final int ILLEGAL_INT = -1;
    /**
     * 登录状态相关常量定义:已登录;
     */
    public static final int STATE_LOGIN_ED = 2;

    /**
     * 登录状态相关常量定义:已注销;
     */
    public static final int STATE_LOGIN_OUT = 1;

    /**
     * Idle: isLoginNonLocal counts it as non-local, but isLogOut does not count it as logged out.
     */
    public static final int STATE_LOGIN_IDLE = 0;

    /**
     * 登录状态相关常量定义:在异地登录;
     */
    public static final int STATE_LOGIN_OTHER = 3;

    /**
     * 登录状态相关常量定义:登录任务正在进行;
     */
    public static final int STATE_LOGIN_ING = 4;


    /**
     * Column 2 is login_state in the layout ProviderDBHelper creates; the result is ILLEGAL_INT
     * when there is not exactly one row.
     */
    public static int getLoginState(Context cxt){
        return getIntFieldVal(cxt,2);
    }

    /**
     * 保存登录状态;
     */
    public static void saveLoginState(Context cxt,int loginState) {
        // With exactly one row the field is updated in place; with zero rows, or after
        // existedOneRecord has wiped duplicates, a new row holding only login_state is inserted.
        if(existedOneRecord(cxt)){
            //如果存在那么,直接更新相应的字段;
            updateField(cxt, "login_state", loginState);
        }else{
            //如果不存在那么,直接插入相应的字段;
            insertRecord(cxt, "login_state", loginState);
        }
    }

    /**
     * @param context
     * @desc: 查询 aboutUser表中的数据,目前的表中应该是只存在一条;它的确记录了人的状态;
     */
    public static boolean existedOneRecord(Context context) {
        boolean result = false;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(CONTENT_URI);
        // Only the row count is used here, and the cursor is closed before that count is acted on.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        //返回表中数据库的总条数;
        int count = cursor.getCount();
        cursor.close();
        if (count == 1) {
            result=true;
        } else if (count > 1) {
            Log.d("MINA","query: "+count+" "+cursor);
            //进行删除操作;
            delete(context);
        }
        return result;
    }

    public static String getRegPhone(Context context){
        // Column 3 is regPhone in ProviderDBHelper's layout; null means there is not exactly one
        // row.
        return getStringFieldVal(context,3);
    }

    public static void saveRegPhone(Context cxt,String regPhone){
        if(existedOneRecord(cxt)){
            //如果存在那么,直接更新相应的字段;
            updateRegPhone(cxt,regPhone);
        }else{
            //如果不存在那么,直接插入相应的字段;
            insertRegPhone(cxt,regPhone);
        }
    }

    private static void insertRegPhone(Context context,String regPhone){
        insertRecord(context,"regPhone",regPhone);
    }

    private static void updateRegPhone(Context cxt,String regPhone){
        updateField(cxt, "regPhone", regPhone);
    }

    /**
     * Inserts a row that carries only id 1, with every other column left unset.
     */
    private static void insertOneRecord(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(CONTENT_URI);
        ContentValues values = new ContentValues();
        values.put("id", 1);

        resolver.insert(uri, values);
    }


    /**
     * @param context
     * @param columnIndex
     * @return
     * @desc: 查询当前记录中指定列的字符串值;
     */
    public static String getStringFieldVal(Context context, int columnIndex) {
        String val = null;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(CONTENT_URI);
        // With a null projection the columns come back in table order, which is what gives the
        // numeric columnIndex its meaning.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int count = cursor.getCount();
        // 如果存在,那么取出指定列的值;
        if (count == 1) {
            cursor.moveToFirst();
            val = cursor.getString(columnIndex);
        } else if (count > 1){
            // More than one row: the cursor is closed, all rows are deleted and null is returned
            // without reading a value; zero rows also end with null.
            Log.d("MINA","query: "+count+" "+cursor);
            //进行删除操作;
            cursor.close();
            delete(context);
            return val;
        }
        cursor.close();
        return val;
    }

    /**
     * @param context
     * @param columnIndex
     * @return
     * @desc: 主要是查询当前人的state;
     */
    public static int getIntFieldVal(Context context, int columnIndex) {
        // Starts as ILLEGAL_INT (-1), returned for zero rows and for duplicates; isLogOut reads -1
        // as logged out.
        int val = ILLEGAL_INT;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(CONTENT_URI);
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int count = cursor.getCount();
        // 如果存在,那么只需取出 2 位就可以了,这时的state;
        if (count == 1) {
            cursor.moveToFirst();
            val = cursor.getInt(columnIndex);
        } else if (count > 1){
            Log.d("MINA","query: "+count+" "+cursor);
            //进行删除操作;
            cursor.close();
            delete(context);
            return val;
        }
        cursor.close();
        return val;
    }


    /**
     * @param context
     * @param val
     * @desc: 插入一条String值 ;
     */
    private static void insertRecord(Context context, String field,String val) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(CONTENT_URI);
        ContentValues values = new ContentValues();
        // The new row carries only this one column; the others stay unset until later updates.
        values.put(field, val);

        resolver.insert(uri, values);
    }

    /**
     * @param context
     * @param val
     * @desc: 插入一条int值 ;
     */
    private static void insertRecord(Context context, String field,int val) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(CONTENT_URI);
        ContentValues values = new ContentValues();
        values.put(field, val);

        resolver.insert(uri, values);
    }

    /**
     * @param val
     * @desc: 更新一个int字段;
     */
    private static void updateField(Context cxt, String field, int val) {
        ContentResolver resolver = cxt.getContentResolver();
        Uri uri = Uri.parse(CONTENT_URI);
        ContentValues values = new ContentValues();
        values.put(field, val);

        // Null selection and arguments update every row; the save methods reach this only after
        // counting exactly one row.
        resolver.update(uri, values, null, null);
    }


    /**
     * @param val
     * @desc: 更新一个String字段;
     */
    private static void updateField(Context cxt, String field, String val) {
        ContentResolver resolver = cxt.getContentResolver();
        Uri uri = Uri.parse(CONTENT_URI);
        ContentValues values = new ContentValues();
        values.put(field, val);

        resolver.update(uri, values, null, null);
    }


    /**
     * 影响因子:当前登录状态;
     */
    public static boolean isLoginNonLocal(Context context){
        // Example: no row gives -1 and false; idle 0, logged out 1 or other place 3 give true;
        // logged in 2 or logging in 4 give false.
        boolean res = false;
        int state = getLoginState(context);
        //只要处于异地登录、已注销或空闲状态,就视为非本地登录;
        if(state == STATE_LOGIN_OTHER
                || state == STATE_LOGIN_OUT
                ||state == STATE_LOGIN_IDLE){
            res = true;
        }
        return res;
    }

    /**
     * 判断是否是未登录的状态;
     */
    public static boolean isLogOut(Context context){
        // True only for STATE_LOGIN_OUT (1) and ILLEGAL_INT (-1); idle (0) and other place (3)
        // give false here although isLoginNonLocal treats them as non-local.
        boolean res = false;
        int state = getLoginState(context);
        if(state == STATE_LOGIN_OUT
                ||state == ILLEGAL_INT){
            res = true;
        }
        return res;
    }

    /**
     * 删除字段
     */
    public static void delete(Context context){
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(CONTENT_URI);
        // Null selection removes every row, which is how the duplicate checks reset the table.
        resolver.delete(uri,null,null);
    }


    /**
     * 插入登录状态字段;
     * @param context
     * @param nowOnlineState
     */
    private static void insertLoginState(Context context,int nowOnlineState){
        // Same effect as insertRecord(context, "login_state", value).
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(CONTENT_URI);
        ContentValues values = new ContentValues();
        values.put("login_state",nowOnlineState);

        resolver.insert(uri,values);
    }

    /**
     * 更新  登录字段;
     */
    private static void updateLoginState(Context cxt, int stateOnline) {
        ContentResolver resolver = cxt.getContentResolver();
        Uri uri = Uri.parse(CONTENT_URI);
        ContentValues values = new ContentValues();
        values.put("login_state", stateOnline);

        resolver.update(uri, values, null, null);
    }



}
