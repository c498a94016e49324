/*
 * Defines the app's local SQLite database: its file name, schema version and tables, all created
 * in one pass the first time the database is opened. getInstance gives one shared helper built on
 * the application object. The tables hold per-user manga and text-book records such as history,
 * collections, offline chapters and paid sections, plus cached JSON and strings. No indexes or
 * constraints beyond the primary keys are declared.
 */
package com.ng.mangazone.save.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ng.mangazone.activity.MyApplication;

public class MangaZoneDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "mangazone.db";
    /**
     * Stored in the database file; on open SQLiteOpenHelper compares it with this number to choose
     * between onCreate, onUpgrade and onDowngrade, and a lower number than the stored one makes
     * the default onDowngrade throw.
     */
    private static final int VERSION = 1;
    /**
     * Set lazily by getInstance; the public constructor can still build further helpers for the
     * same file.
     */
    private static MangaZoneDbHelper instance = null;

    /**
     * Only records the name and version; the file is opened, and created if needed, on the first
     * getReadableDatabase or getWritableDatabase call. The null factory keeps the default cursors.
     */
    public MangaZoneDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * Synchronized so concurrent first calls build a single helper, using
     * MyApplication.getInstance() as its Context.
     */
    public synchronized static MangaZoneDbHelper getInstance() {
        if (instance == null) {
            instance = new MangaZoneDbHelper(MyApplication.getInstance());
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database has no version yet, inside a
        // transaction, so either every table is created or none is.
        createTables(db);
    }

    /**
     * Called when VERSION exceeds the stored version; with this empty body the tables stay as they
     * are and createTables does not run, so a table added later reaches only newly created
     * database files.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Every table gets _id INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid and fills
     * automatically when an insert omits it. IF NOT EXISTS lets a rerun skip tables already
     * present. Column types are affinities rather than strict types, so SQLite stores whatever
     * value an insert gives.
     */
    private void createTables(SQLiteDatabase db){
        //分类列表（标签）
        db.execSQL("CREATE TABLE IF NOT EXISTS classify_list_table (_id INTEGER PRIMARY KEY,listlabel INTEGER," +
                "listlabelid INTEGER,listsort INTEGER,listjson TEXT)");
        //缓存JSON
        db.execSQL("CREATE TABLE IF NOT EXISTS json_table (_id INTEGER PRIMARY KEY,jsonkey INTEGER"
                + ",jsonid INTEGER,jsonsavetime TEXT,jsonvalue TEXT)");
        //最近阅读
        db.execSQL("CREATE TABLE IF NOT EXISTS recently_read_table (_id INTEGER PRIMARY KEY,userid INTEGER"
                + ",cartoonid INTEGER,sectionid INTEGER,cartoonname TEXT,hadsaw TEXT,sectiontitle TEXT,newsection TEXT"
                + ",newsectionid INTEGER,newsectiontitle INTEGER,time TEXT,cartoonpic TEXT,readsectionpage INTEGER"
                + ",readsectionapppage INTEGER,newsectiontitle2 TEXT,sync_time INTEGER,isSerialize INTEGER"
                + ",clip_page INTEGER)");
        //收藏
        db.execSQL("CREATE TABLE IF NOT EXISTS collect_list_table (_id INTEGER PRIMARY KEY,userid INTEGER"
                + ",cartoonid INTEGER,cartoonname TEXT,isnewest INTEGER,readsection TEXT,readsectionid INTEGER"
                + ",readsectiontitle TEXT,readsectionpage INTEGER,readsectionapppage INTEGER,cartoonpic TEXT"
                + ",section TEXT,sectiontitle TEXT,isSerialize INTEGER,time TEXT,hot INTEGER,sort INTEGER,chaptertype INTEGER"
                + ",sync_time INTEGER,update_time INTEGER,ordersort INTEGER)");
        //离线漫画章节
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS offline_cartoon_table (_id INTEGER PRIMARY KEY"
                        + ",userid INTEGER,cartoonid INTEGER,cartoonname TEXT"
                        + ",cartoonpic TEXT,sectionname TEXT,sectionnametitle TEXT"
                        + ",sectionid INTEGER,count INTEGER,curcount INTEGER,sectiontype INTEGER"
                        + ",chaptertype INTEGER,offlinestate INTEGER,localurl TEXT,"
                        + "finishsectionids TEXT,sectionsort INTEGER,isover INTEGER,offlinetype INTEGER)");
        //已读漫画信息
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS had_read_table (_id INTEGER PRIMARY KEY,userid INTEGER"
                        + ",cartoonid INTEGER,sectionid INTEGER,appreadpage INTEGER,remotereadpage INTEGER"
                        + ",isread INTEGER)");
        //漫画搜索记录表
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS search_record_table (_id INTEGER PRIMARY KEY"
                        + ",searchrecord TEXT)");
        //缓存json
        db.execSQL("CREATE TABLE IF NOT EXISTS cache_table (_id INTEGER PRIMARY KEY"
                + ",userid INTEGER,jsontype INTEGER,jsonid INTEGER"
                + ",jsonsavetime TEXT,jsonvalue TEXT)");
        //用户的点击操作
        db.execSQL("CREATE TABLE IF NOT EXISTS operate_history_table (_id INTEGER PRIMARY KEY"
                + ",userid INTEGER,operatetype INTEGER,operateid INTEGER,operatevalue TEXT)");

        //X18 cookie 表
        db.execSQL("CREATE TABLE IF NOT EXISTS x18_cookie_table (_id INTEGER PRIMARY KEY"
                + ",userid INTEGER,cartoonid INTEGER,vulgar INTEGER,time INTEGER)");
        //收藏表
        db.execSQL("CREATE TABLE IF NOT EXISTS collect_table (_id INTEGER PRIMARY KEY"
                + ",userid INTEGER,mangaid INTEGER,manganame TEXT"
                + ",isnewest INTEGER,mangapic TEXT,section TEXT"
                + ",sectiontitle TEXT,isSerialize INTEGER,chaptertype INTEGER"
                + ",sync_time INTEGER,update_time INTEGER,mangahidereason TEXT"
                + ",iscollect INTEGER,iscache INTEGER,isshowmoment INTEGER"
                + ",sortTimestamp INTEGER,isover INTEGER,collecttype INTEGER)");
        //历史表
        db.execSQL("CREATE TABLE IF NOT EXISTS history_table (_id INTEGER PRIMARY KEY"
                + ",userid INTEGER,mangaid INTEGER,manganame TEXT"
                + ",mangacover TEXT,sectionname TEXT,sectiontitle TEXT"
                + ",readsection TEXT,readsectionid INTEGER,readsectiontitle TEXT"
                + ",readsectionpage INTEGER,readsectionapppage INTEGER,isnewest INTEGER"
                + ",isserialize INTEGER,mangaLastUpdateTime INTEGER,chapterType INTEGER"
                + ",mangaHideReason TEXT,synctime INTEGER,clip_page INTEGER"
                + ",isadd INTEGER,iscache INTEGER,isshowmoment INTEGER,isover INTEGER"
                + ",mangaauthor TEXT,txtreadsectionlocation TEXT,historytype INTEGER)");
        //点击章节表
        db.execSQL("CREATE TABLE IF NOT EXISTS click_section_table (_id INTEGER PRIMARY KEY"
                + ",mangaid INTEGER,sectionid INTEGER,sectionclicktime TEXT)");

        //漫画章节阅读计数表
        db.execSQL("CREATE TABLE IF NOT EXISTS section_read_count_table (_id INTEGER PRIMARY KEY"
                + ",userid INTEGER,mangaid INTEGER,sectionid INTEGER)");
        // Keyed by an INTEGER key plus a TEXT strid, unlike json_table whose jsonid is INTEGER;
        // time is kept as TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS str_table (_id INTEGER PRIMARY KEY"
                + ",key INTEGER,strid TEXT,time TEXT,value TEXT)");
        //漫画章节收费记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS pay_section_table (_id INTEGER PRIMARY KEY"
                + ",userid INTEGER,mangaid INTEGER,sectionid INTEGER)");

        /**txt**/
        db.execSQL("CREATE TABLE IF NOT EXISTS txthistory_table (_id INTEGER PRIMARY KEY"
                + ",txtuserid INTEGER,txtbookid INTEGER,txtbookname TEXT"
                + ",txtbookcover TEXT,txtsectionname TEXT,txtsectiontitle TEXT"
                + ",txtreadsection TEXT,txtreadsectionid INTEGER,txtreadsectiontitle TEXT"
                + ",txtreadsectionpage INTEGER,txtreadsectionapppage INTEGER,txtisnewest INTEGER"
                + ",txtisserialize INTEGER,txtbookLastUpdateTime INTEGER,txtchapterType INTEGER"
                + ",txtbookHideReason TEXT,txtsynctime INTEGER,clip_page INTEGER"
                + ",txtisadd INTEGER,txtiscache INTEGER,txtisshowmoment INTEGER,txtisover INTEGER"
                + ",txtbookauthor TEXT,txtreadsectionlocation TEXT,historytype INTEGER)");
        // Mirrors collect_table column for column with a txt prefix, except collecttype, just as
        // txthistory_table above mirrors history_table except clip_page, historytype and
        // txtreadsectionlocation, which carry the same names in both; queries shared by both kinds
        // must use these exact names. The two txt tables after it use bookid where their manga
        // counterparts use mangaid.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS txtcollect_table (_id INTEGER PRIMARY KEY"
                        + ",txtuserid INTEGER,txtbookid INTEGER,txtbookname TEXT"
                        + ",txtisnewest INTEGER,txtbookpic TEXT,txtsection TEXT"
                        + ",txtsectiontitle TEXT,txtisSerialize INTEGER,txtchaptertype INTEGER"
                        + ",txtsync_time INTEGER,txtupdate_time INTEGER,txtbookhidereason TEXT"
                        + ",txtiscollect INTEGER,txtiscache INTEGER,txtisshowmoment INTEGER"
                        + ",txtsortTimestamp INTEGER,txtisover INTEGER"
                        + ",collecttype INTEGER)");
        //点击章节表
        db.execSQL("CREATE TABLE IF NOT EXISTS txt_click_section_table (_id INTEGER PRIMARY KEY"
                + ",bookid INTEGER,sectionid INTEGER,sectionclicktime TEXT)");

        //章节收费记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS txt_pay_section_table (_id INTEGER PRIMARY KEY"
                + ",userid INTEGER,bookid INTEGER,sectionid INTEGER)");
    }

}
