/*
 * Stores purchased sections per user and manga in the pay_section_table SQLite table. Single saves
 * and deletes go through DbUtils helpers. savePaySections writes a whole map inside one
 * transaction. getPaySections reads back the section ids for a user and manga.
 */
package com.ng.mangazone.save.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.save.collect.DbUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购买的章节存池
 */
public class PaySectionStore extends DbUtils {
    /**
     * 保存已购买的章节id
     */
    public static void savePaySection(int userId, int mangaId, int sectionId) {
        // A -1 in any id makes this call do nothing, so no row is written.
        if (userId == -1 || mangaId == -1 || sectionId == -1) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("userid", userId);
        cv.put("mangaid", mangaId);
        cv.put("sectionid", sectionId);
        // Removing any matching row before inserting keeps a single row per user, manga and
        // section.
        delete2("pay_section_table", "userid =? AND mangaid =? AND sectionid =?", new String[]{userId + "", mangaId + "", sectionId + ""});
        insert("pay_section_table", null, cv);
    }

    /**
     * 保存已购买的章节id
     */
    public static void savePaySections(int userId, int mangaId, HashMap<String, Integer> sections) {
        if (userId == -1 || mangaId == -1 || sections == null || sections.size() == 0) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        try {
            // If any delete or insert throws, endTransaction runs without
            // setTransactionSuccessful, and every change made in the loop is rolled back together.
            db.beginTransaction();
            for (String item : sections.keySet()) {
                // Map keys are section ids as strings and values mark purchase state. Only entries
                // equal to 1 are stored, so {"12":1,"13":0} writes only section 12.
                int isPay = sections.get(item);
                if (isPay != 1) {
                    //不是已经购买的章节，不进行添加
                    continue;
                }
                ContentValues cv = new ContentValues();
                cv.put("userid", userId);
                cv.put("mangaid", mangaId);
                cv.put("sectionid", item);
                db.delete("pay_section_table", "userid =? AND mangaid =? AND sectionid =?", new String[]{userId + "", mangaId + "", item});
                db.insert("pay_section_table", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
    }

    public static ArrayList<Integer> getPaySections(int userId, int mangaId) {
        ArrayList<Integer> temps = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM pay_section_table WHERE userid =? AND mangaid =? ", new String[]{userId + "", mangaId + ""});
            while (cursor.moveToNext()) {
                int sectionId = cursor.getInt(cursor.getColumnIndexOrThrow("sectionid"));
                temps.add(sectionId);
            }
            return temps;
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        // Returns null only after a failed query. A user with no purchases for the manga gets an
        // empty list.
        return null;
    }

    public static void deletePaySections(int userId, int mangaId) {
        ContentValues cv = new ContentValues();
        cv.put("userid", userId);
        cv.put("mangaid", mangaId);
        // Removes every purchased-section row for this user and manga.
        delete2("pay_section_table", "userid =? AND mangaid =? ", new String[]{userId + "", mangaId + ""});
    }
}
