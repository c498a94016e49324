/*
 * Shared SQLite helpers for the DAO classes. Each operation opens the database through
 * DatabaseManager and releases it with closeDatabase in finally. Exceptions are logged and
 * swallowed, so callers see -1 instead of an exception.
 */
package com.ng.mangazone.save.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.save.db.DatabaseManager;
import com.ng.mangazone.save.db.MangaZoneDbHelper;

public class DbUtils {
    static {
        DatabaseManager.initialize(MangaZoneDbHelper.getInstance());
    }

    /**
     * Returns the number of deleted rows, or -1 if opening or deleting threw.
     */
    public static int delete2(String table, String whereClause, String[] whereArgs) {
        int result = -1;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            result = db.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            HttpLog.log(e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        return result;
    }

    public static int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int result = -1;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            result = db.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            HttpLog.log(e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        return result;
    }

    public static long insert(String table, String nullColumnHack, ContentValues values) {
        long result = -1L;
        SQLiteDatabase db = getDatabase();
        try {
            result = db.insert(table, nullColumnHack, values);
        } catch (Exception e) {
            HttpLog.log(e);
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * Each call must be matched by closeDatabase, as the query methods do in their finally blocks.
     */
    public static SQLiteDatabase getDatabase() {
        return DatabaseManager.getInstance().openDatabase();
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public static void closeDatabase() {
        DatabaseManager.getInstance().closeDatabase();
    }
}
