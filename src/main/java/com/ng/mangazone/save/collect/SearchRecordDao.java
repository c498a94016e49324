/*
 * Keeps the search history in search_record_table with one row per query text; saving first
 * removes any earlier row with the same text, and reading returns the entries with the highest _id
 * first.
 */
package com.ng.mangazone.save.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotor.http.util.HttpLog;

import java.util.ArrayList;

public class SearchRecordDao extends DbUtils {

    /**
     * 保存搜索记录
     *
     * @param name 记录的名称
     */
    public static void saveSearchRecord(String name) {
        ContentValues values = new ContentValues();
        values.put("searchrecord", name);
        // Deleting rows with the same text before inserting stops duplicates, and the inserted row
        // is what getSearchRecords later orders by _id.
        delete2("search_record_table", "searchrecord =? ", new String[]{name});
        insert("search_record_table", null, values);
    }

    /**
     * 清除所有的搜索记录
     */
    public static void clearSearchRecords() {
        delete2("search_record_table", (String) null, (String[]) null);
    }


    public static ArrayList<String> getSearchRecords(int count) {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        // count is an int and is joined into the LIMIT clause, so at most count entries are
        // returned, newest _id first.
        String sql = "SELECT\tsearchrecord  FROM search_record_table order by _id desc limit " + count;
        try {

            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return list;
    }

}
