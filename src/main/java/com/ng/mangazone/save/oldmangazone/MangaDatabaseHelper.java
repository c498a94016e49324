/*
 * Creates and upgrades the local SQLite database that holds search history, read history,
 * last-read position, per-chapter page progress and downloaded chapters. One helper is shared
 * through getInstance. onCreate builds every table with CREATE TABLE IF NOT EXISTS, and onUpgrade
 * runs it again before adding the chapter navigation columns, so the create statements must stay
 * idempotent.
 */
package com.ng.mangazone.save.oldmangazone;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MangaDatabaseHelper extends SQLiteOpenHelper {

    public static String DATABASE_NAME = "database.db";
    public static String SEARCH_HISTORY_TABLE = "searchhistory";
    public static String READ_HISTORY_TABLE = "readhistory";
    public static String LAST_READ_TABLE = "lastread";
    public static String CHAPTER_READ_PROGRESS_TABLE = "chapter_read_progress";
    public static String DOWNLOAD_CHAPTER_TABLE = "download_chapter";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, and the
     * oldVersion < 3 branch there relies on it being at least 3.
     */
    public static int DATABASE_VERSION = 3;
    public static MangaDatabaseHelper instance;
    private Context context;

    /**
     * Private so that every caller goes through getInstance and shares one open database.
     */
    private MangaDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Synchronized lazy singleton: the first caller's context builds the helper, and the context
     * argument of every later call is ignored.
     */
    public static synchronized MangaDatabaseHelper getInstance(
            Context context) {
        if (instance == null) {
            instance = new MangaDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The download table is built by its own method, so the onCreate call from onUpgrade also
        // adds it to databases that lack it.
        createDownloadChapterTable(db);
        String sqlSearchHistory = "CREATE TABLE IF NOT EXISTS " + SEARCH_HISTORY_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER , date LONG , keyword TEXT)";
        String sqlReadHistory = "CREATE TABLE IF NOT EXISTS " + READ_HISTORY_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT , name TEXT , code TEXT , totalchapters TEXT , author TEXT , vol TEXT,noTEXT ,chapterid INTEGER , lastreaddate LONG , cover TEXT)";
        String sqlLastRead = "CREATE TABLE IF NOT EXISTS " + LAST_READ_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, manga_id TEXT , vol TEXT , noTEXT)";
        db.execSQL(sqlSearchHistory);
        db.execSQL(sqlReadHistory);
        db.execSQL(sqlLastRead);
        String sqlReadProgress = "CREATE TABLE IF NOT EXISTS " + CHAPTER_READ_PROGRESS_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, manga_id TEXT , chapterid TEXT , source_name TEXT , source_code TEXT , source_domain TEXT , source_weblink TEXT , page INTEGER)";
        db.execSQL(sqlReadProgress);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Running onCreate first makes sure every table exists; IF NOT EXISTS leaves tables that
        // are already present, and their rows, untouched.
        onCreate(db);
        // Databases older than version 3 get six previous/next chapter columns added to
        // download_chapter. If onCreate has just created that table, it already has them, so the
        // first ALTER fails, the throwable is swallowed and endTransaction rolls back.
        if (oldVersion < 3) {
            db.beginTransaction();
            try {
                addChapterNavColumns(db);
                db.setTransactionSuccessful();
            } catch (Throwable throwable) {
                // ignore
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Defines download_chapter: manga identity, chapter id and name, the stored urls with
     * url_total and url_current counters, status, source fields, update_time and the previous/next
     * navigation columns.
     */
    public void createDownloadChapterTable(SQLiteDatabase db) {
        String chapterTempl = "CREATE TABLE IF NOT EXISTS " + MangaDatabaseHelper.DOWNLOAD_CHAPTER_TABLE
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "manga_id"
                + " TEXT , " +
                "manga_name" + " TEXT , " +
                "manga_code" + " TEXT , " +
                "manga_cover" + " TEXT , " +
                "chapterid" + " INTEGER , " +
                "chaptername" + " TEXT , " +
                "urls" + " TEXT , " +
                "url_total" + " INTEGER , " +
                "url_current" + " INTEGER , " +
                "status" + " INTEGER , " +
                "source_name" + " TEXT , " +
                "source_code" + " TEXT , " +
                "source_domain" + " TEXT , " +
                "update_time" + " LONG , " +
                "next_chapter_id" + " TEXT , " +
                "next_chapter_no" + " TEXT , " +
                "next_chapter_vol" + " TEXT , " +
                "prev_chapter_id" + " TEXT , " +
                "prev_chapter_no" + " TEXT , " +
                "prev_chapter_vol" + " TEXT , " +
                "vol" + " TEXT , " +
                "no" + "TEXT)";
        db.execSQL(chapterTempl);
    }

    /**
     * Each ALTER adds one column that defaults to an empty string, so existing rows read '' rather
     * than null. Inside onUpgrade's transaction, either all six columns are added or none are.
     */
    public void addChapterNavColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + DOWNLOAD_CHAPTER_TABLE + " ADD COLUMN next_chapter_id TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE " + DOWNLOAD_CHAPTER_TABLE + " ADD COLUMN next_chapter_no TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE " + DOWNLOAD_CHAPTER_TABLE + " ADD COLUMN next_chapter_vol TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE " + DOWNLOAD_CHAPTER_TABLE + " ADD COLUMN prev_chapter_id TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE " + DOWNLOAD_CHAPTER_TABLE + " ADD COLUMN prev_chapter_no TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE " + DOWNLOAD_CHAPTER_TABLE + " ADD COLUMN prev_chapter_vol TEXT DEFAULT ''");
    }
}
