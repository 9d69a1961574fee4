/*
 * Stores objects and boolean flags in one private SharedPreferences file. Objects are written as
 * JSON under their runtime class name and read back by the class passed in. Every write uses
 * commit, so it is finished, with its result known, when the method returns.
 */
package com.peltarel.house.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.peltarel.house.utils.gson.GsonHelper;

/**
 * 所有的值存放在同一个 SharedPreferences 文件中;
 * 对象以其类名(Class.getName())为键, 以 Gson 转成的 json 存放;
 */
public class SharePreferenceUtil {
    private static final String PREFERENCE_NAME = "house_pro_preference";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取缓存的对象, 没有缓存或解析失败时返回 null;
     */
    public static <T> T loadFromSource(Context context, Class<T> clazz) {
        // The key is clazz.getName(), so an object saved as a subclass is not found when loading
        // by its base class.
        String json = getPreferences(context).getString(clazz.getName(), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Gson parse errors, such as JSON from an older shape of the class, give null instead
            // of an exception.
            return GsonHelper.createGson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 缓存对象, 替换同一类的旧值; 写入成功返回 true;
     */
    public static boolean save(Context context, Object obj) {
        if (obj == null) {
            return false;
        }
        String json = GsonHelper.createGson().toJson(obj);
        // The key is obj.getClass().getName(), the runtime class; commit writes synchronously and
        // returns whether the write succeeded.
        return getPreferences(context).edit().putString(obj.getClass().getName(), json).commit();
    }

    /**
     * 删除该类的缓存对象;
     */
    public static void remove(Context context, Class<?> clazz) {
        getPreferences(context).edit().remove(clazz.getName()).commit();
    }

    public static boolean setBooleanVal(Context context, String key, boolean val) {
        return getPreferences(context).edit().putBoolean(key, val).commit();
    }

    /**
     * 未保存过的键返回 false;
     */
    public static boolean getBooleanVal(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }
}
