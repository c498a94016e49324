/*
 * Stores string values in str_table, grouped by an integer key and identified within each group by
 * strid, with a time value. saveString replaces the row for one key and strid pair. getStrings
 * reads every row under a key. deleteStrings drops a whole group. Each method gets the database,
 * logs and swallows exceptions, and closes the database in finally.
 */
package com.ng.mangazone.save.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.save.db.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;

public class StringTable extends DbUtils {

    public static void saveString(String value, int key,String strid, String time) {
        ContentValues cv = new ContentValues();

        cv.put("key", key);
        cv.put("value", value);
        cv.put("strid", strid);
        cv.put("time", time);

        // Both columns are matched, so the same strid under two different keys stays as two
        // separate rows.
        String where = "key = ? AND strid =?";

        String[] whereValue = {
                String.valueOf(key),
                String.valueOf(strid)
        };

        SQLiteDatabase db = getDatabase();

        try {
            db.delete("str_table", where, whereValue);
            // Runs after the delete, so saving twice with the same key and strid leaves only the
            // newer value and time.
            db.insert("str_table", null, cv);

        } catch (Exception e) {
            HttpLog.log(e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

    }


    public static ArrayList<HashMap<String, String>> getStrings(int key) {

        ArrayList<HashMap<String, String>> ret = new ArrayList<>();

        String sql = "SELECT\t * FROM str_table WHERE key = ? ";

        String[] selectionArgs = {String.valueOf(key)};

        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();

        try {

            cursor = db.rawQuery(sql, selectionArgs);
            HashMap<String, String> map;
            while (cursor.moveToNext()) {
                map = new HashMap<>();
                // The map's "key" entry holds the strid, not the integer key: a row with key 3,
                // strid "a" and value "x" becomes {"key":"a","value":"x"}.
                map.put("key", cursor.getString(cursor.getColumnIndexOrThrow("strid")));
                map.put("value", cursor.getString(cursor.getColumnIndexOrThrow("value")));
                ret.add(map);
            }
            // Returns an empty list when no rows match. The catch below returns null instead, so
            // callers must handle both results.
            return ret;
        } catch (Exception e) {
            HttpLog.log(e);
            return null;
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
    }

    public static void deleteStrings(int key) {

        String where = "key = ? ";
        String[] whereValue = {String.valueOf(key)};

        SQLiteDatabase db = getDatabase();

        try {
            // Removes every row under this key whatever its strid. It does nothing if none match.
            db.delete("str_table", where, whereValue);
        } catch (Exception e) {
            HttpLog.log(e);
        } finally {
            closeDatabase();
        }

    }

}
