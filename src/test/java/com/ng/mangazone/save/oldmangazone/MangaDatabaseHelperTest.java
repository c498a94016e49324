/*
 * Builds a version 2 database file by hand at the helper's path, opens it through
 * MangaDatabaseHelper, and checks that the upgrade to version 3 keeps the old download row, adds
 * the chapter link columns and creates the old app's other tables.
 */
package com.ng.mangazone.save.oldmangazone;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MangaDatabaseHelperTest {

    /** A version 2 database of the old app keeps its downloads and gains the chapter links. */
    @Test
    public void upgradeFromVersionTwoAddsChapterLinksAndKeepsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // The file is made at the path the helper opens, so the helper finds an existing database
        // instead of creating a new one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(MangaDatabaseHelper.DATABASE_NAME), null);
        old.execSQL("CREATE TABLE download_chapter(_id INTEGER PRIMARY KEY AUTOINCREMENT, manga_id TEXT, chapterid INTEGER)");
        old.execSQL("INSERT INTO download_chapter(manga_id, chapterid) VALUES ('m1', 7)");
        // Version 2 on the file makes the helper's open run its upgrade path to 3.
        old.setVersion(2);
        old.close();

        SQLiteDatabase db = MangaDatabaseHelper.getInstance(context).getWritableDatabase();
        assertEquals(3, db.getVersion());
        Cursor c = db.rawQuery("SELECT manga_id, next_chapter_id, prev_chapter_vol FROM download_chapter", null);
        c.moveToFirst();
        assertEquals("m1", c.getString(0));
        // The added columns read as empty strings, not null, for a row that existed before the
        // upgrade.
        assertEquals("", c.getString(1));
        assertEquals("", c.getString(2));
        c.close();
        // the other tables of the old app are made as well
        db.rawQuery("SELECT keyword FROM searchhistory", null).close();
    }
}
