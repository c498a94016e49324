/*
 * Caches JSON strings in the json_table SQLite table under an integer key and a user id, together
 * with the time they were saved. saveJson replaces the row for that pair. getJsonValue returns the
 * raw string, and getJsonBean returns a JsonBean holding the string and its save time. Each call
 * opens the database and closes it when done.
 */
package com.ng.mangazone.save.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.bean.read.JsonBean;
import com.ng.mangazone.save.db.DatabaseManager;
import com.ng.mangazone.save.collect.DbUtils;

/**
 * json 数据保存
 */
public class JsonStore extends DbUtils {
    /**
     * 保存json数据到数据库
     */
    public static void saveJson(String jsonStr, int key, int userId, String saveTime) {
        String KEY = key + "";
        String USER_ID = userId + "";
        ContentValues cv = new ContentValues();
        cv.put("jsonkey", key);
        cv.put("jsonvalue", jsonStr);
        cv.put("jsonid", userId);
        cv.put("jsonsavetime", saveTime);

        SQLiteDatabase db = getDatabase();
        try {
            // Deleting before inserting leaves a single row for this key and user after a
            // successful save, so readers see the latest JSON.
            db.delete("json_table", "jsonkey = ? AND jsonid =?", new String[]{KEY, USER_ID});
            db.insert("json_table", null, cv);
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public static String getJsonValue(int key, int userId) {
        String KEY = key + "";
        String USER_ID = userId + "";
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        String tempStr = "";
        try {
            cursor = db.rawQuery("SELECT	 * FROM json_table WHERE jsonkey = ? AND jsonid =?", new String[]{KEY, USER_ID});
            if (cursor.moveToFirst()) {
                tempStr = cursor.getString(cursor.getColumnIndexOrThrow("jsonvalue"));
            }
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        // Returns an empty string both when no row matches and when the query throws, so callers
        // cannot tell these cases apart.
        return tempStr;
    }

    public static JsonBean getJsonBean(int key, int userId) {
        String KEY = key + "";
        String USER_ID = userId + "";
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        JsonBean jsonBean = null;
        try {
            jsonBean = new JsonBean();
            cursor = db.rawQuery("SELECT	 * FROM json_table WHERE jsonkey = ? AND jsonid =?", new String[]{KEY, USER_ID});
            if (cursor.moveToFirst()) {
                jsonBean.setJsonStr(cursor.getString(cursor.getColumnIndexOrThrow("jsonvalue")));
                jsonBean.setTime(cursor.getString(cursor.getColumnIndexOrThrow("jsonsavetime")));
            }
            // With no matching row this is a JsonBean with no fields set. null is returned only
            // after an exception.
            return jsonBean;
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return null;
    }
}
