/*
 * Records that a user has read one section of a manga in section_read_count_table. It keeps at
 * most one row per user, manga and section by deleting any matching row before inserting the new
 * one.
 */
package com.ng.mangazone.save.collect;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.save.db.DatabaseManager;

public class SectionReadCountTable extends DbUtils {
    public static void replaceSectionRead(int userId,int mangaId,int sectionId) {

        SQLiteDatabase db = getDatabase();

        try {

            ContentValues cv = new ContentValues();
            cv.put("userid", userId);
            cv.put("mangaid", mangaId);
            cv.put("sectionid",sectionId);

            String where = "userid =? AND mangaid = ? AND sectionid =? ";
            String[] whereValue = {
                    String.valueOf(userId),
                    String.valueOf(mangaId),
                    String.valueOf(sectionId)};

            // Delete any existing row first so the insert replaces it
            db.delete("section_read_count_table",where,whereValue);

            // Runs after the delete, so calling this twice with the same three ids still leaves
            // one row rather than two.
            db.insert("section_read_count_table",null,cv);

        } catch (Exception e) {
            // Failures are logged and not rethrown, so callers cannot tell whether the row was
            // written.
            HttpLog.log(e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
