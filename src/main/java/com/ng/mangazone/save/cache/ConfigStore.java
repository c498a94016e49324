/*
 * Offers two key-value stores on different storage. One is a Properties file named config inside
 * the app's private config directory. The other is the application's default SharedPreferences.
 * Properties writes read the whole file, change one key and write everything back. Each
 * SharedPreferences helper uses the MyApplication instance and saves with commit.
 */
package com.ng.mangazone.save.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ng.mangazone.activity.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class ConfigStore {

    /**
     * 获取配置参数
     */
    public static String getConfigProperty(String key) {
        Properties props = loadConfig();
        // loadConfig always returns a Properties object, so this gives null only when the key is
        // absent.
        return props != null ? props.getProperty(key) : null;
    }

    public static Properties loadConfig() {
        Properties props = new Properties();
        FileInputStream fis = null;
        try {
            File file = MyApplication.getInstance().getDir(
                    "config", Context.MODE_PRIVATE);

            fis = new FileInputStream(file.getPath() + File.separatorChar
                    + "config");
            // Any failure here, such as a config file that does not exist yet, is swallowed and
            // leaves props empty instead of throwing.
            props.load(fis);

        } catch (Exception e) {

        } finally {
            // Errors from closing are ignored, so loadConfig still returns whatever props holds.
            try {
                fis.close();
            } catch (Exception e) {

            }
        }
        return props;
    }

    /**
     * 保存配置文件
     */
    private static void storeConfig(Properties props) {

        FileOutputStream fos = null;
        try {
            File file = MyApplication.getInstance().getDir("config", Context.MODE_PRIVATE);
            // This is the same path loadConfig reads, so stored values are seen by the next load.
            file = new File(file, "config");
            fos = new FileOutputStream(file);
            // The stream is not opened for append, so the file's old contents are replaced by
            // exactly the properties in props.
            props.store(fos, null);
            fos.flush();

        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                fos.close();
            } catch (Exception e) {

            }
        }
    }

    public static void setConfigProperty(String key, String value) {
        // The full set is loaded first so that storing props keeps every other key already in the
        // file.
        Properties props = loadConfig();
        props.setProperty(key, value);
        storeConfig(props);
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously and returns only after the preferences are saved.
        getPreferences(MyApplication.getInstance()).edit().putString(key, value).commit();
    }

    /**
     * Returns an empty string instead of null when the key is unset.
     */
    public static String getStringOrEmpty(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getPreferences(MyApplication.getInstance()).getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences(MyApplication.getInstance()).edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int value) {
        return getPreferences(MyApplication.getInstance()).getInt(key, value);
    }

    public static void putLong(String key, long value) {
        getPreferences(MyApplication.getInstance()).edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long value) {
        return getPreferences(MyApplication.getInstance()).getLong(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences(MyApplication.getInstance()).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean value) {
        return getPreferences(MyApplication.getInstance()).getBoolean(key, value);
    }

    /**
     * 保存参数到配置文件
     */
    public static void setConfig(String key, String config) {
        setConfigProperty(key, config);
    }

    /**
     * 获取配置参数
     */
    public static String getConfig(String key) {
        return getConfigProperty(key);
    }

}
