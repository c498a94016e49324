/*
 * Records which sections of a manga were clicked, and when, in the click_section_table SQLite
 * table reached through DbUtils's shared database. saveClickSection keeps one row per manga and
 * section pair, and getClickSections lists the section ids stored for a manga. Each method gets
 * the database at its start and closes it in finally.
 */
package com.ng.mangazone.save.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.save.collect.DbUtils;

import java.util.ArrayList;

public class ClickSectionStore extends DbUtils {

    public static void saveClickSection(int mangaid, int sectionid, String clickTime) {
        String[] where = new String[]{mangaid + "", sectionid + ""};
        SQLiteDatabase db = getDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("mangaid", mangaid);
            cv.put("sectionid", sectionid);
            cv.put("sectionclicktime", clickTime);
            // The update runs first so a repeat click only refreshes the time. A row is inserted
            // only when no existing row matched mangaid and sectionid.
            int i = db.update("click_section_table", cv, "mangaid = ? AND sectionid =? ", where);
            if (i <= 0) {
                db.insert("click_section_table", null, cv);
            }
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            closeDatabase();
        }
    }

    public static ArrayList<Integer> getClickSections(int mangaid) {
        String MANGA_ID = mangaid + "";
        SQLiteDatabase db = getDatabase();
        ArrayList<Integer> temps = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM click_section_table WHERE mangaid = ?", new String[]{MANGA_ID});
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
        // This is reached only when the query throws, so callers get null then. A manga with no
        // clicks returns an empty list instead.
        return null;
    }
}
