/*
 * Exposes one SQLite table through the ContentProvider operations, getting a database from
 * ProviderDBHelper on each call. Every operation ignores the uri's path and works directly on that
 * table, so any uri routed here acts on the same rows. Insert returns the uri with the new row id
 * appended, or null on failure; delete and update return the number of affected rows.
 */
package com.peltarel.house.communicate.service.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * content://com.peltarel.house.provider/aboutUser, 对应 ProviderDBHelper 中的 pb_aboutuser 表;
 * ConResolver 的所有操作都经过这里;
 */
public class AboutUserProvider extends ContentProvider {
    /**
     * Created in onCreate; each operation asks it for a readable or writable database.
     */
    private ProviderDBHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new ProviderDBHelper(getContext());
        return true;
    }

    /**
     * projection 为 null 时返回全部列, 列的顺序与建表顺序相同;
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // groupBy and having are passed as null, so grouping is not available through this
        // provider.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.query(ProviderDBHelper.TABLE_NAME_ABOUTUSER, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = db.insert(ProviderDBHelper.TABLE_NAME_ABOUTUSER, null, values);
        // SQLiteDatabase.insert returns -1 on error. Example: a new row id of 5 yields the passed
        // uri with /5 appended.
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    /**
     * selection 为 null 时删除所有记录;
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(ProviderDBHelper.TABLE_NAME_ABOUTUSER, selection, selectionArgs);
    }

    /**
     * selection 为 null 时更新所有记录;
     */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update(ProviderDBHelper.TABLE_NAME_ABOUTUSER, values, selection, selectionArgs);
    }
}
