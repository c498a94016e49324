/*
 * Tracks per-section download state in offline_cartoon_table, with each section identified by
 * cartoonid and sectionid. Most methods open the database through DatabaseManager, run one update
 * or query, and close it in finally; saveSection and updateSections go through DbUtils.update
 * instead. resetInterruptedDownloads and pauseSections wrap their writes in a transaction, so a
 * thrown exception rolls all their writes back. The other writers commit each row on its own.
 */
package com.ng.mangazone.save.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.save.db.DatabaseManager;

public class OfflineDao extends DbUtils {
    //恢复被中断了的下载任务
    public static void resetInterruptedDownloads() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            // setTransactionSuccessful is reached only if the whole scan finishes; otherwise
            // endTransaction in finally rolls back every state change made here.
            db.beginTransaction();
            cursor = db.rawQuery("SELECT\t* FROM offline_cartoon_table", null);
            int cartoonId;
            int sectionId;
            int downState;
            while (cursor.moveToNext()) {
                cartoonId = cursor.getInt(cursor.getColumnIndexOrThrow("cartoonid"));
                sectionId = cursor.getInt(cursor.getColumnIndexOrThrow("sectionid"));
                downState = cursor.getInt(cursor.getColumnIndexOrThrow("offlinestate"));
                // Rows in state 4 or 5 move to state 3, the same value the pause methods write;
                // rows in any other state are left unchanged.
                if (downState == 5 || downState == 4) {
                    // saveSection opens the database again through update while this transaction
                    // is still open; the update below writes the same row inside the transaction.
                    saveSection(cartoonId, sectionId, 3);
                    ContentValues values = new ContentValues();
                    values.put("cartoonid", cartoonId);
                    values.put("sectionid", sectionId);
                    values.put("offlinestate", 3);
                    db.update("offline_cartoon_table", values, "cartoonid =? AND sectionid =?", new String[]{String.valueOf(cartoonId), String.valueOf(sectionId)});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.log(e);
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Sets every section of the cartoon to state 3 except those already in state 6, the value
     * completeSection writes, so finished sections stay finished.
     */
    public static void pauseCartoon(int cartoonId) {
        String[] args;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            args = new String[]{String.valueOf(cartoonId), String.valueOf(6)};
            ContentValues values = new ContentValues();
            values.put("offlinestate", 3);
            db.update("offline_cartoon_table", values, "cartoonid =? AND offlinestate != ?", args);
        } catch (Exception e) {
            HttpLog.log(e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Returns before opening the database when no ids are given. Otherwise, all listed sections
     * not in state 6 move to state 3 together, or none do if the transaction fails.
     */
    public static void pauseSections(int cartoonId, int... sectionIds) {
        String[] args;
        if (sectionIds == null || sectionIds.length == 0) return;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            db.beginTransaction();
            for (int sectionId : sectionIds) {
                args = new String[]{String.valueOf(cartoonId), String.valueOf(sectionId), String.valueOf(6)};
                ContentValues values = new ContentValues();
                values.put("offlinestate", 3);
                db.update("offline_cartoon_table", values, "cartoonid =? AND sectionid =? AND offlinestate != ?", args);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.log(e);
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Marks one section with state 6, whatever its current state.
     */
    public static void completeSection(int cartoonId, int sectionId) {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            String[] args = new String[]{String.valueOf(cartoonId), String.valueOf(sectionId)};
            ContentValues values = new ContentValues();
            values.put("offlinestate", 6);
            db.update("offline_cartoon_table", values, "cartoonid =? AND sectionid =?", args);
        } catch (Exception e) {
            HttpLog.log(e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Changes only curcount. A section with no row still has none afterwards, since update never
     * inserts.
     */
    public static void setCurCount(int cartoonId, int sectionId, int curCount) {
        SQLiteDatabase db = null;
        String[] where = new String[]{String.valueOf(cartoonId), String.valueOf(sectionId)};
        try {
            db = DatabaseManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put("curcount", curCount);
            db.update("offline_cartoon_table", values, "cartoonid =? AND sectionid =?", where);
        } catch (Exception e) {
            HttpLog.log(e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public static void setCount(int cartoonId, int sectionId, int count) {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            ContentValues values = new ContentValues();
            values.put("count", count);
            db.update("offline_cartoon_table", values, "cartoonid =? AND sectionid =?", new String[]{String.valueOf(cartoonId), String.valueOf(sectionId)});
        } catch (Exception e) {
            HttpLog.log(e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Returns the ids of sections not in state 6 in ascending order; for example, rows 3, 1 and 2
     * with 2 finished give [1, 3]. No matches give an empty array and a failure gives null, so
     * callers must check for null.
     */
    public static int[] querySectionIds(int cartoonId) {
        int[] ids = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().openDatabase().rawQuery("SELECT\tsectionid FROM offline_cartoon_table WHERE cartoonid = ? AND offlinestate != ? ORDER BY sectionid", new String[]{String.valueOf(cartoonId), String.valueOf(6)});
            // The array is sized from the full result count before the loop, so idx never exceeds
            // its length.
            ids = new int[cursor.getCount()];
            int idx = 0;
            while (cursor.moveToNext()) {
                ids[idx] = cursor.getInt(cursor.getColumnIndexOrThrow("sectionid"));
                idx++;
            }
        } catch (Exception e) {
            HttpLog.log(e);
            ids = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }

        return ids;
    }

    /**
     * Writes each id through its own saveSection call with no shared transaction; a null array
     * does nothing.
     */
    public static void updateSections(int cartoonId, int[] sectionIds, int state) {
        if (sectionIds == null) return;
        for (int sectionId : sectionIds) {
            saveSection(cartoonId, sectionId, state);
        }
    }

    /**
     * Only updates an existing row with this cartoonid and sectionid and never inserts one. It
     * writes the two keys back unchanged alongside the new state, and update logs any failure.
     */
    public static void saveSection(int cartoonId, int sectionId, int state) {
        ContentValues values = new ContentValues();
        values.put("cartoonid", cartoonId);
        values.put("sectionid", sectionId);
        values.put("offlinestate", state);
        update("offline_cartoon_table",values, "cartoonid =? AND sectionid =?", new String[]{String.valueOf(cartoonId), String.valueOf(sectionId)});
    }
}
