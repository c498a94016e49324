/*
 * Process-wide singleton over one private SharedPreferences file. init must run before getInstance
 * returns anything but null; after that save and get store and read single keys, and clear empties
 * the file. save picks the typed put from the runtime type of the value and get picks the typed
 * getter from the runtime type of the default, so a key must be read with a default of the same
 * type it was saved with.
 */
package com.ng.mangazone.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用启动时初始化的简单键值存储（用户 id、邮箱等），值的类型由默认值决定
 */
public class AppInitUtils {

    private static final String PREFS_NAME = "app_init";

    /**
     * Null until init, then set once and never replaced.
     */
    private static AppInitUtils instance;

    private final SharedPreferences preferences;

    private AppInitUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 在 Application.onCreate 中调用
     */
    public static synchronized void init(Context context) {
        // Later init calls are ignored.
        if (instance == null) {
            instance = new AppInitUtils(context);
        }
    }

    /**
     * Not synchronized and null before init, so callers check it, as CacheManager does.
     */
    public static AppInitUtils getInstance() {
        return instance;
    }

    /**
     * 保存 Integer、Long、Float、Boolean 或 String（其他类型按 toString 保存）
     */
    public void save(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Every other value, null and Double included, is stored as a string from
            // StringUtils.toStringOrEmpty.
            editor.putString(key, StringUtils.toStringOrEmpty(value));
        }
        // apply writes in the background: get sees the new value at once, though it may not be on
        // disk yet.
        editor.apply();
    }

    /**
     * @param defaultValue 决定读取的类型，也是没有保存过时的返回值
     */
    public Object get(String key, Object defaultValue) {
        // An absent key returns the default unchanged, whatever its type.
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Integer) {
                return preferences.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return preferences.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return preferences.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return preferences.getBoolean(key, (Boolean) defaultValue);
            }
            return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * 清除保存的所有值
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
