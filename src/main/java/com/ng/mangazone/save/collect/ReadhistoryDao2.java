/*
 * Keeps one user's local text-book reading history in txthistory_table in step with a server.
 * saveChangedReadhistory applies a server delta. It inserts or overwrites a row only when the
 * local sync time is older, then deletes rows the server reports as removed. Locally changed books
 * are flagged by updateCacheSyncTime, read back for upload by getCachedReadhistory, and settled by
 * markCacheSynced or saveTxtReadhistory. getChangedReadhistory returns rows whose add flag is 0
 * from this table and history_table. Batch writes run in one transaction that rolls back on any
 * exception, and exceptions are caught rather than rethrown.
 */
package com.ng.mangazone.save.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.bean.read.GetReadhistoryBean;
import com.ng.mangazone.bean.read.SaveReadhistoryParentBean;
import com.ng.mangazone.bean.read.TxtDetailBean;
import com.ng.mangazone.bean.read.TxtReadhistoryInfoBean;
import com.ng.mangazone.bean.read.TxtSaveReadhistoryBean;
import com.ng.mangazone.entity.read.ChangedCollectEntity;
import com.ng.mangazone.entity.read.ChangedReadhistoryEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.entity.read.TxtReadhistoryInfoEntity;
import com.ng.mangazone.save.db.DatabaseManager;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;

/**
 * Every method is static. getDatabase, closeDatabase, closeCursor and delete2 come from DbUtils,
 * while markCacheSynced and updateCacheSyncTime open and close through DatabaseManager directly.
 */
public class ReadhistoryDao2 extends DbUtils {


    /**
     * Holds no state, so callers use the static methods without an instance.
     */
    public ReadhistoryDao2() {

    }

    /**
     * Upserts the changed text-book records first and then deletes the removed ones, all in one
     * transaction, so a failure part-way leaves the table as it was. A null data does nothing.
     */
    public static void saveChangedReadhistory(GetReadhistoryBean data, int userId) {
        if (data == null) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            db.beginTransaction();
            //先添加再删除
            ArrayList<GetReadhistoryBean.ChangedReadhistory> changedReadhistories = data.getChangedReadhistoryInfo();
            if (changedReadhistories != null && changedReadhistories.size() > 0) {
                for (GetReadhistoryBean.ChangedReadhistory readhistory : changedReadhistories) {
                    //漫画记录跳过，只保存文字书记录
                    if (readhistory.getReadhistoryType() == 0)
                        continue;
                    TxtReadhistoryInfoBean txtInfoBean = readhistory.getBookReadhistory();
                    // An entry without a book payload cannot be stored, so it is skipped rather
                    // than failing the batch.
                    if (txtInfoBean == null) {
                        continue;
                    }

                    // Server rows are stored with txtiscache 0, which keeps them out of
                    // getCachedReadhistory. They also get txtisadd 0, which getChangedReadhistory
                    // filters on, and historytype 1, which it reads as a text-book row.
                    ContentValues values = new ContentValues();
                    values.put("txtuserid", userId);
                    values.put("txtbookid", txtInfoBean.getBookId());
                    values.put("txtbookname", StringUtils.toStringOrEmpty(txtInfoBean.getBookName()));
                    values.put("txtbookcover", StringUtils.toStringOrEmpty(txtInfoBean.getBookCoverimageUrl()));
                    values.put("txtsectionname", StringUtils.toStringOrEmpty(txtInfoBean.getBookNewsectionName()));
                    values.put("txtsectiontitle", StringUtils.toStringOrEmpty(txtInfoBean.getBookNewsectionTitle()));
                    values.put("txtreadsection", StringUtils.toStringOrEmpty(txtInfoBean.getSectionName()));
                    values.put("txtreadsectionid", txtInfoBean.getSectionId());
                    values.put("txtreadsectiontitle", StringUtils.toStringOrEmpty(txtInfoBean.getSectionTitle()));
                    // The section location is stored as text and is parsed back with
                    // StringUtils.toLong by getCachedReadhistory and getChangedReadhistory.
                    values.put("txtreadsectionlocation", StringUtils.longToString(txtInfoBean.getSectionLocation()));
                    values.put("txtisnewest", txtInfoBean.getBookIsNewest());
                    values.put("txtisserialize", txtInfoBean.getBookIsSerialize());
                    values.put("txtbookLastUpdateTime", DateUtils.parseDateTimeMillis(txtInfoBean.getBookLastUpdatetime()));
                    values.put("txtchapterType", txtInfoBean.getBookSectionType());
                    values.put("txtbookHideReason", StringUtils.toStringOrEmpty(txtInfoBean.getBookHideReason()));
                    // txtsynctime holds the server timestamp, and later conditional updates and
                    // deletes in this method compare against it.
                    values.put("txtsynctime", StringUtils.toLong(txtInfoBean.getLastUpdateTimestamp()));
                    values.put("txtisadd", 0);
                    values.put("txtiscache", 0);
                    values.put("txtisshowmoment", 1);
                    values.put("txtisover", txtInfoBean.getBookIsOver());
                    values.put("historytype", 1);

                    //仅当本地同步时间较旧时更新；记录不存在时插入
                    int count = db.update("txthistory_table", values,
                            "txtuserid = ? AND txtbookid =? AND (txtsynctime < ?) ",
                            new String[]{String.valueOf(userId), String.valueOf(txtInfoBean.getBookId()),
                                    StringUtils.toStringOrEmpty(txtInfoBean.getLastUpdateTimestamp())});
                    // A zero count means either there is no row or the row is as new or newer, and
                    // the existence query tells these apart. Example: with local txtsynctime 500
                    // and server 400, nothing is updated, the row is found and nothing is written.
                    // With no row at all, the insert runs.
                    if (count <= 0) {
                        String query = "SELECT txtbookid FROM txthistory_table WHERE txtuserid = ? AND txtbookid =?";
                        cursor = db.rawQuery(query, new String[]{String.valueOf(userId), String.valueOf(txtInfoBean.getBookId())});
                        if (!cursor.moveToNext()) {
                            db.insert("txthistory_table", null, values);
                        }
                    }

                    // Closed on each pass because the next rawQuery reassigns cursor, which would
                    // otherwise leave the previous one open.
                    closeCursor(cursor);
                }
            }


            // Removals run after the upserts. A book in both lists is therefore deleted when its
            // removal timestamp is greater than the sync time just written.
            ArrayList<GetReadhistoryBean.RemovedReadhistory> remReadhistories = data.getRemovedReadhistoryInfo();

            if (remReadhistories != null && remReadhistories.size() > 0) {
                for (GetReadhistoryBean.RemovedReadhistory readhistory : remReadhistories) {
                    //只删除文字书记录
                    if (readhistory.getReadhistoryType() == 1) {
                        // Only rows whose local sync time is older than the removal timestamp are
                        // deleted. A row later touched locally with a larger txtsynctime survives.
                        db.delete("txthistory_table", "txtuserid = ? AND txtbookid =? AND (txtsynctime < ?) ",
                                new String[]{String.valueOf(userId), String.valueOf(readhistory.getBookId()), readhistory.getLastUpdateTimestamp()});
                    }
                }
            }

            // Without this call, endTransaction rolls back every statement, which is what happens
            // when any step throws.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            if (db != null)
                db.endTransaction();
            closeCursor(cursor);
            closeDatabase();
        }
    }


    /**
     * Settles a batch bean by bean. Update type 0 clears txtiscache, so the row stops coming back
     * from getCachedReadhistory, and update type 1 deletes the row. Other types are ignored. Beans
     * built by getCachedReadhistory carry txtisadd as their update type.
     */
    public static void markCacheSynced(int userId, final ArrayList<TxtSaveReadhistoryBean> cacheList) {
        if (StringUtils.isEmpty(cacheList)) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            // db stays null if opening throws, which is why endTransaction is guarded. The close
            // in finally goes through the same manager.
            db = DatabaseManager.getInstance().openDatabase();
            db.beginTransaction();
            for (TxtSaveReadhistoryBean bean : cacheList) {
                String[] args = new String[]{String.valueOf(userId), String.valueOf(bean.getBookId())};
                if (bean.getUpdateType() == 0) {
                    ContentValues values = new ContentValues();
                    values.put("txtiscache", 0);

                    db.update("txthistory_table", values,
                            "txtuserid = ? AND txtbookid =?",
                            args);

                } else if (bean.getUpdateType() == 1) {
                    String whereClause = "txtuserid = ? AND txtbookid =?";

                    db.delete("txthistory_table", whereClause, args);

                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            if (db != null)
                db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 删除用户的阅读历史
     *
     * @param userId
     */
    public static void deleteUserReadhistory(int userId) {
        // Removes every text-book history row of the user in one statement, including rows still
        // flagged for upload. history_table is not touched.
        String where = "txtuserid = ?";
        String[] args = new String[]{String.valueOf(userId)};
        delete2("txthistory_table", where, args);
    }

    /**
     * 获取需要同步的本地缓存阅读历史
     *
     * @param limit
     * @return
     */
    public static ArrayList<TxtSaveReadhistoryBean> getCachedReadhistory(int userId, final int limit) {
        // limit is appended to the SQL as a literal. In SQLite a limit of 0 yields an empty list
        // and a negative limit means no upper bound.
        String sql = "SELECT\ttxtbookid,txtreadsectionid,txtreadsectionlocation,txtsynctime,txtisadd,txtisshowmoment FROM txthistory_table WHERE txtuserid =? AND txtiscache =? LIMIT "
                + limit;

        // The second argument binds txtiscache to 1, the flag that updateCacheSyncTime sets.
        String[] args = new String[]{String.valueOf(userId), String.valueOf(1)};

        ArrayList<TxtSaveReadhistoryBean> readhistoryList = new ArrayList<TxtSaveReadhistoryBean>();

        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, args);
            while (true) {
                if (!cursor.moveToNext()) {
                    break;
                }
                TxtSaveReadhistoryBean readhistorSaveBean = new TxtSaveReadhistoryBean();
                readhistorSaveBean.setBookId(cursor.getInt(cursor.getColumnIndexOrThrow("txtbookid")));
                // txtisadd becomes the update type that markCacheSynced acts on: 0 clears the
                // cache flag and 1 deletes the row.
                readhistorSaveBean.setUpdateType(cursor.getInt(cursor.getColumnIndexOrThrow("txtisadd")));
                // The sync time travels as a decimal string, so 12345 becomes "12345".
                readhistorSaveBean.setLastUpdateTimestamp(String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("txtsynctime"))));
                readhistorSaveBean.setSectionId(cursor.getLong(cursor.getColumnIndexOrThrow("txtreadsectionid")));
                // The location was saved as text, so it is read as a string and parsed back to a
                // long.
                readhistorSaveBean.setSectionLocation(StringUtils.toLong(cursor.getString(cursor.getColumnIndexOrThrow("txtreadsectionlocation"))));
                readhistorSaveBean.setIsShowMoment(cursor.getInt(cursor.getColumnIndexOrThrow("txtisshowmoment")));

                readhistoryList.add(readhistorSaveBean);
            }

        } catch (Exception e) {
            // On error, the rows read so far stay in the list, so a partial batch is returned
            // rather than null.
            HttpLog.logError(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return readhistoryList;
    }


    /**
     * Only text-book entries are handled. Update type 1 deletes the row. Any other type rewrites
     * txtsynctime and txtisadd on an existing row and never inserts. Errors are swallowed without
     * logging and roll back the whole batch.
     */
    public static void saveTxtReadhistory(int userId, final ArrayList<SaveReadhistoryParentBean.ChangedReadhistory> cacheList) {
        if (StringUtils.isEmpty(cacheList)) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            for (SaveReadhistoryParentBean.ChangedReadhistory history : cacheList) {
                if (history.getReadhistoryType() != 1) {
                    continue;//只处理文字书记录
                }
                if (history.getUpdateType() == 1) {
                    //删除
                    db.delete("txthistory_table", "txtuserid = ? AND txtbookid =? ",
                            new String[]{String.valueOf(userId), String.valueOf(history.getBookId())});
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("txtuserid", userId);
                values.put("txtbookid", history.getBookId());
                // The server timestamp replaces the local sync time. A later
                // saveChangedReadhistory carrying the same timestamp then leaves this row alone,
                // since its update needs a strictly older txtsynctime.
                values.put("txtsynctime", StringUtils.toLong(history.getLastUpdateTimestamp()));
                // This line is reached only when the update type is not 1. For example, type 0
                // stores txtisadd 0, which makes the row visible to getChangedReadhistory.
                values.put("txtisadd", history.getUpdateType());
                db.update("txthistory_table", values, "txtuserid = ? AND txtbookid =? ",
                        new String[]{String.valueOf(userId), String.valueOf(history.getBookId())});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            //出错时不提交事务
        } finally {
            if (db != null)
                db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 获取未同步的阅读历史（文字书和漫画），出错时返回null
     *
     * @param userId
     * @return
     */
    public static ArrayList<ChangedReadhistoryEntity> getChangedReadhistory(int userId) {
        // UNION ALL pairs columns by position and takes names from the first SELECT, so
        // history_table's columns must line up with txthistory_table's. For the same reason, every
        // row is read below through the txt column names. ORDER BY txtsynctime DESC sorts the
        // combined result newest first.
        String sql = "SELECT\t * FROM txthistory_table WHERE txtuserid =? AND txtisadd =?  UNION ALL SELECT * FROM history_table WHERE userid =? AND isadd =? ORDER BY txtsynctime DESC ";
        // Both add-flag filters bind 0. Rows that updateCacheSyncTime marked with 1 are therefore
        // left out.
        String[] args = new String[]{String.valueOf(userId), String.valueOf(0), String.valueOf(userId), String.valueOf(0)};

        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        ReadhistoryInfoEntity mangaInfo;
        TxtReadhistoryInfoEntity txtInfo;
        ArrayList<ChangedReadhistoryEntity> changedReadhistories = null;
        try {
            cursor = db.rawQuery(sql, args);

            // The list is created only after the query succeeds, and a later exception resets it
            // to null. Callers get null on failure and an empty list when nothing matches.
            changedReadhistories = new ArrayList<ChangedReadhistoryEntity>();
            while (true) {
                if (!cursor.moveToNext()) {
                    break;
                }
                ChangedReadhistoryEntity entity = new ChangedReadhistoryEntity();
                // historytype picks the entity shape. A value other than 0 or 1 still adds an
                // entity that carries only its type.
                int type = cursor.getInt(cursor.getColumnIndexOrThrow("historytype"));
                entity.setReadhistoryType(type);
                // Type 0 rows are read as manga records through the first SELECT's names. Manga
                // fields such as page, app page and clip page therefore come from the
                // txtreadsectionpage, txtreadsectionapppage and clip_page positions.
                if (type == 0) {
                    mangaInfo = new ReadhistoryInfoEntity();
                    mangaInfo.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("txtbookid")));
                    mangaInfo.setMangaName(cursor.getString(cursor.getColumnIndexOrThrow("txtbookname")));
                    mangaInfo.setMangaCoverimageUrl(cursor.getString(cursor.getColumnIndexOrThrow("txtbookcover")));
                    mangaInfo.setMangaNewsectionName(cursor.getString(cursor.getColumnIndexOrThrow("txtsectionname")));
                    mangaInfo.setMangaNewsectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("txtsectiontitle")));
                    mangaInfo.setSectionName(cursor.getString(cursor.getColumnIndexOrThrow("txtreadsection")));
                    mangaInfo.setSectionId(cursor.getInt(cursor.getColumnIndexOrThrow("txtreadsectionid")));
                    mangaInfo.setSectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("txtreadsectiontitle")));
                    mangaInfo.setSectionPage(cursor.getInt(cursor.getColumnIndexOrThrow("txtreadsectionpage")));
                    mangaInfo.setSectionApppage(cursor.getInt(cursor.getColumnIndexOrThrow("txtreadsectionapppage")));
                    mangaInfo.setMangaIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow("txtisnewest")));
                    mangaInfo.setMangaIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("txtisserialize")));
                    mangaInfo.setMangaLastUpdatetime(cursor.getString(cursor.getColumnIndexOrThrow("txtbookLastUpdateTime")));
                    mangaInfo.setMangaSectionType(cursor.getInt(cursor.getColumnIndexOrThrow("txtchapterType")));
                    mangaInfo.setMangaHideReason(cursor.getString(cursor.getColumnIndexOrThrow("txtbookHideReason")));
                    // The numeric sync time is turned back into a string for the entity's
                    // timestamp field.
                    mangaInfo.setLastUpdatetime(StringUtils.longToString(cursor.getLong(cursor.getColumnIndexOrThrow("txtsynctime"))));
                    mangaInfo.setClippage(cursor.getInt(cursor.getColumnIndexOrThrow("clip_page")));
                    mangaInfo.setIsAdd(cursor.getInt(cursor.getColumnIndexOrThrow("txtisadd")));
                    mangaInfo.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow("txtiscache")));
                    mangaInfo.setIsshowmoment(cursor.getInt(cursor.getColumnIndexOrThrow("txtisshowmoment")));
                    mangaInfo.setMangaIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("txtisover")));
                    mangaInfo.setMangaAuthor(cursor.getString(cursor.getColumnIndexOrThrow("txtbookauthor")));
                    entity.setMangaReadhistory(mangaInfo);
                } else if (type == 1) {
                    txtInfo = new TxtReadhistoryInfoEntity();
                    txtInfo.setBookId(cursor.getInt(cursor.getColumnIndexOrThrow("txtbookid")));
                    txtInfo.setBookName(cursor.getString(cursor.getColumnIndexOrThrow("txtbookname")));
                    txtInfo.setBookCoverimageUrl(cursor.getString(cursor.getColumnIndexOrThrow("txtbookcover")));
                    txtInfo.setBookNewsectionName(cursor.getString(cursor.getColumnIndexOrThrow("txtsectionname")));
                    txtInfo.setBookNewsectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("txtsectiontitle")));
                    txtInfo.setSectionName(cursor.getString(cursor.getColumnIndexOrThrow("txtreadsection")));
                    txtInfo.setSectionId(cursor.getLong(cursor.getColumnIndexOrThrow("txtreadsectionid")));
                    txtInfo.setSectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("txtreadsectiontitle")));
                    txtInfo.setBookIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow("txtisnewest")));
                    txtInfo.setBookIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("txtisserialize")));
                    txtInfo.setBookLastUpdateTime(cursor.getString(cursor.getColumnIndexOrThrow("txtbookLastUpdateTime")));
                    txtInfo.setBookSectionType(cursor.getInt(cursor.getColumnIndexOrThrow("txtchapterType")));
                    txtInfo.setBookHideReason(cursor.getString(cursor.getColumnIndexOrThrow("txtbookHideReason")));
                    txtInfo.setLastUpdateTimestamp(StringUtils.longToString(cursor.getLong(cursor.getColumnIndexOrThrow("txtsynctime"))));
                    txtInfo.setIsAdd(cursor.getInt(cursor.getColumnIndexOrThrow("txtisadd")));
                    txtInfo.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow("txtiscache")));
                    txtInfo.setIsshowmoment(cursor.getInt(cursor.getColumnIndexOrThrow("txtisshowmoment")));
                    txtInfo.setBookIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("txtisover")));
                    txtInfo.setBookAuthor(cursor.getString(cursor.getColumnIndexOrThrow("txtbookauthor")));
                    // Only text rows restore the reading location, parsed from its stored string
                    // form.
                    txtInfo.setSectionLocation(StringUtils.toLong(cursor.getString(cursor.getColumnIndexOrThrow("txtreadsectionlocation"))));
                    entity.setBookReadhistory(txtInfo);
                }

                changedReadhistories.add(entity);

            }
        } catch (Exception e) {
            HttpLog.logError(e);
            changedReadhistories = null;
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return changedReadhistories;
    }

    /**
     * 为收藏的文字书填入本地阅读到的章节
     *
     * @param userId
     * @param cacheList
     */
    public static void fillCollectReadSection(int userId, ArrayList<ChangedCollectEntity> cacheList) {
        // Mutates the given entities in place by copying the locally stored read section name into
        // each book's collect info. Entities with no book info or no matching row keep their
        // current value.
        if (StringUtils.isEmpty(cacheList)) {
            return;
        }

        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {

            db.beginTransaction();

            for (ChangedCollectEntity chapter : cacheList) {
                if (chapter.getBookCollectInfo() == null) {
                    continue;
                }
                String sql = "SELECT txtreadsection,txtreadsectionid,txtreadsectiontitle,txtreadsectionpage,txtreadsectionapppage,txtsynctime FROM txthistory_table WHERE txtuserid =? AND txtbookid =?  ";

                String[] args = new String[]{String.valueOf(userId), chapter.getBookCollectInfo().getBookId() + ""};
                cursor = db.rawQuery(sql, args);

                // On a fresh cursor, moveToNext lands on the first row. False means the user has
                // no history row for this book.
                if (cursor.moveToNext()) {

                    chapter.getBookCollectInfo().setReadHistorySection(cursor.getString(cursor.getColumnIndexOrThrow("txtreadsection")));

                }
                // Closed on each pass because the next iteration reassigns cursor. The finally
                // block covers an exception thrown between query and close.
                closeCursor(cursor);

            }

            // The transaction wraps reads only, so committing changes nothing in the table. An
            // exception just stops filling the remaining entries.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            //出错时不提交事务
        } finally {
            if (db != null)
                db.endTransaction();
            closeCursor(cursor);
            closeDatabase();
        }

    }

    /**
     * 利用获取的详情更新列表中的数据
     *
     * @param detailList
     */
    public static void updateTxtBookDetails(ArrayList<TxtDetailBean> detailList, int userId) {
        // Refreshes metadata such as name, cover, newest section, status and author on rows that
        // already exist for the user. Reading progress and sync flags are left as they are.
        if (detailList == null || detailList.size() == 0) {
            return;
        }
        SQLiteDatabase db = getDatabase();

        try {
            db.beginTransaction();

            for (TxtDetailBean bean : detailList) {
                ContentValues values = new ContentValues();
                values.put("txtuserid", userId);
                values.put("txtbookid", bean.getBookId());
                values.put("txtbookname", StringUtils.toStringOrEmpty(bean.getBookName()));
                values.put("txtbookcover", StringUtils.toStringOrEmpty(bean.getBookCoverimageUrl()));
                values.put("txtsectionname", StringUtils.toStringOrEmpty(bean.getBookNewsectionName()));
                values.put("txtsectiontitle", StringUtils.toStringOrEmpty(bean.getBookNewsectionTitle()));

                values.put("txtisnewest", bean.getBookIsNewest());
                values.put("txtisserialize", bean.getBookIsOver());
                values.put("txtbookLastUpdateTime", StringUtils.toStringOrEmpty(bean.getBookNewestTime()));
                values.put("txtchapterType", bean.getBookSectionType());
                values.put("txtbookHideReason", StringUtils.toStringOrEmpty(bean.getBookHideReason()));
                values.put("txtisover", bean.getBookIsOver());
                values.put("txtbookauthor", bean.getBookAuthor());

                // A zero-row update is not an error, so details for books with no history row are
                // dropped and nothing is inserted.
                db.update("txthistory_table", values, "txtuserid = ? AND txtbookid =?",
                        new String[]{String.valueOf(userId), String.valueOf(bean.getBookId())});
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {

            if (db != null)
                db.endTransaction();
            closeDatabase();
        }

    }

    /**
     * Marks locally changed books as pending upload on rows that already exist. An empty list does
     * nothing.
     */
    public static void updateCacheSyncTime(final int usId, final ArrayList<Integer> changedBookIds, final long time) {
        if (StringUtils.isEmpty(changedBookIds)) {
            return;
        }
        // One ContentValues serves every update, since only the where arguments vary per book.
        ContentValues values = new ContentValues();
        values.put("txtisadd", 1);
        values.put("txtiscache", 1);
        // Setting txtsynctime to time also makes saveChangedReadhistory skip server records whose
        // timestamp is not greater than time, and its removals apply only when their timestamp is
        // newer.
        values.put("txtsynctime", time);
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            db.beginTransaction();
            // Each Integer is auto-unboxed, so a null id in the list throws and rolls back every
            // update in the batch.
            for (int bookid : changedBookIds) {
                db.update("txthistory_table", values, "txtuserid = ? AND txtbookid =?",
                        new String[]{String.valueOf(usId), String.valueOf(bookid)});
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            if (db != null)
                db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
