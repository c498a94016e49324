/*
 * Keeps the per-user reading history table history_table on the device in step with the server.
 * saveReadhistory writes local reads with iscache 1, getCachedReadhistory collects those rows for
 * upload, and once the server answers, applyChangedReadhistory and updateCacheState record the
 * outcome. syncReadhistory merges server-side changes back in, guarded by synctime so that older
 * server data does not overwrite a newer local row. Rows flagged isadd 1 by markReadhistoryAdded
 * are hidden from the list readers and are reported upstream with update type 1, which
 * updateCacheState treats as a delete. Multi-row writes run in one transaction that is rolled back
 * if any step throws.
 */
package com.ng.mangazone.save.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.bean.read.GetReadhistoryBean;
import com.ng.mangazone.bean.read.MangaDetailBean;
import com.ng.mangazone.bean.read.MangaDownloadBean;
import com.ng.mangazone.bean.read.ReadhistoryInfoBean;
import com.ng.mangazone.bean.read.SaveReadhistoryBean;
import com.ng.mangazone.bean.read.SaveReadhistoryParentBean;
import com.ng.mangazone.entity.read.ChangedCollectEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.save.db.DatabaseManager;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;

/**
 * Every member is static and no field holds a connection or cursor, so each call works against
 * whatever database handle the DbUtils helpers or DatabaseManager give it at that moment.
 */
public class ReadhistoryDao extends DbUtils {

    /**
     * 同步接口服务器读取历史更新数据到本地
     */
    public static void syncReadhistory(GetReadhistoryBean data, int userId) {

        // A null batch is a no-op and the database is never opened.
        if (data == null) return;
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            // All changed and removed entries of the batch are applied in one transaction, so an
            // exception midway leaves history_table as it was before the call.
            db.beginTransaction();
            ArrayList<GetReadhistoryBean.ChangedReadhistory> changedInfo = data.getChangedReadhistoryInfo();
            if (changedInfo != null && changedInfo.size() > 0) {
                ReadhistoryInfoBean readhistoryInfoBean;
                ContentValues values;
                for (GetReadhistoryBean.ChangedReadhistory item : changedInfo) {
                    // Entries of readhistory type 1 are skipped, as are entries without a manga
                    // payload; the removal loop below likewise acts only on type 0.
                    if (item.getReadhistoryType() == 1) continue;
                    if (item.getMangaReadhistory() == null) continue;
                    readhistoryInfoBean = item.getMangaReadhistory();
                    values = new ContentValues();
                    values.put("userid", userId);
                    values.put("mangaid", readhistoryInfoBean.getMangaId());

                    values.put("manganame", StringUtils.toStringOrEmpty(readhistoryInfoBean.getMangaName()));
                    values.put("mangacover", StringUtils.toStringOrEmpty(readhistoryInfoBean.getMangaCoverimageUrl()));
                    values.put("sectionname", StringUtils.toStringOrEmpty(readhistoryInfoBean.getMangaNewsectionName()));
                    values.put("sectiontitle", StringUtils.toStringOrEmpty(readhistoryInfoBean.getMangaNewsectionTitle()));
                    values.put("readsection", StringUtils.toStringOrEmpty(readhistoryInfoBean.getSectionName()));
                    values.put("readsectionid", readhistoryInfoBean.getSectionId());
                    values.put("readsectiontitle", StringUtils.toStringOrEmpty(readhistoryInfoBean.getSectionTitle()));
                    values.put("readsectionpage", readhistoryInfoBean.getSectionPage());
                    values.put("readsectionapppage", readhistoryInfoBean.getSectionApppage());
                    values.put("isnewest", readhistoryInfoBean.getMangaIsNewest());
                    values.put("isserialize", readhistoryInfoBean.getMangaIsSerialize());

                    // 漫画最后更新时间
                    values.put("mangaLastUpdateTime", DateUtils.parseDateTimeMillis(readhistoryInfoBean.getMangaLastUpdatetime()));
                    values.put("chapterType", readhistoryInfoBean.getMangaSectionType());
                    values.put("mangaHideReason", StringUtils.toStringOrEmpty(readhistoryInfoBean.getMangaHideReason()));

                    // synctime holds the server's last-update timestamp as a long; it is the
                    // version value that the guarded update and the guarded delete compare
                    // against.
                    values.put("synctime", StringUtils.toLong(readhistoryInfoBean.getLastUpdateTimestamp()));
                    // Rows merged from the server start with clip_page 0, isadd 0 and iscache 0;
                    // iscache 0 keeps them out of getCachedReadhistory, so server data is not
                    // uploaded back.
                    values.put("clip_page", 0);
                    values.put("isadd", 0);
                    values.put("iscache", 0);
                    values.put("isshowmoment", 1);
                    values.put("isover", readhistoryInfoBean.getMangaIsOver());
                    values.put("historytype", 0);
                    // 尝试更新该手机上的本地缓存数据，
                    int updateCount = db.update("history_table", values, "userid = ? AND mangaid =? AND (synctime < ?) ", new String[]{String.valueOf(userId), String.valueOf(readhistoryInfoBean.getMangaId()), StringUtils.toStringOrEmpty(readhistoryInfoBean.getLastUpdateTimestamp())});
                    // Zero updated rows means either that no row exists or that the stored row is
                    // at least as new; the lookup below tells the two apart.
                    if (updateCount <= 0) {
                        // 如果没有任何更新，则要进行判断，如果数据库中没有任何记录，则要插入数据，如果有记录，而且已经是最新，则不作操作。防止间歇性同步而更新反而被老数据覆盖。
                        cursor = null;
                        cursor = db.rawQuery("SELECT mangaid FROM history_table WHERE userid = ? AND mangaid =?", new String[]{String.valueOf(userId), String.valueOf(readhistoryInfoBean.getMangaId())});
                        // The server entry is inserted only when this user has no row for the
                        // manga; an existing newer row is left untouched.
                        if (!cursor.moveToNext()) {
                            values.put("clip_page", 0);
                            db.insert("history_table", null, values);
                        }
                    }
                    // The per-item cursor is closed before the next entry, so lookups do not
                    // accumulate open cursors across the loop.
                    closeCursor(cursor);
                }
            }


            ArrayList<GetReadhistoryBean.RemovedReadhistory> removeInfo = data.getRemovedReadhistoryInfo();
            if (removeInfo != null && removeInfo.size() > 0) {
                for (GetReadhistoryBean.RemovedReadhistory item : removeInfo) {
                    if (item.getReadhistoryType() == 0) {
                        // Removal is guarded by synctime too: a local row updated after the
                        // server's removal timestamp survives the delete.
                        db.delete("history_table", "userid = ? AND mangaid =? AND (synctime < ?) ", new String[]{String.valueOf(userId), String.valueOf(item.getMangaId()), item.getLastUpdateTimestamp()});
                    }
                }
            }
            // This is reached only if every statement succeeded; otherwise endTransaction in
            // finally rolls back the whole batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Failures are logged and swallowed, so callers cannot tell whether the sync was
            // applied.
            HttpLog.logException(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeCursor(cursor);
            closeDatabase();
        }
    }

    /***
     * 保存一条漫画章节记录到本地
     */
    public static void saveReadhistory(int userid, ReadhistoryInfoEntity item, boolean showMoment) {
        // A null entry is a no-op.
        if (item == null) return;
        // Rows are identified by the pair of user id and manga id; update, insert and delete all
        // use that pair.
        String whereClause = "userid = ? AND mangaid =? ";
        String[] whereArgs = {String.valueOf(userid), String.valueOf(item.getMangaId())};

        ContentValues values = new ContentValues();
        values.put("userid", userid);
        values.put("mangaid", item.getMangaId());

        values.put("manganame", StringUtils.toStringOrEmpty(item.getMangaName()));

        // Blank optional fields are left out of the values, so an update keeps the cover, titles,
        // update time and hide reason the row already holds; on insert those columns are not set.
        if (!StringUtils.isBlank(item.getMangaCoverimageUrl())) {
            values.put("mangacover", StringUtils.toStringOrEmpty(item.getMangaCoverimageUrl()));
        }

        if (!StringUtils.isBlank(item.getMangaNewsectionName())) {
            values.put("sectionname", StringUtils.toStringOrEmpty(item.getMangaNewsectionName()));
        }

        if (!StringUtils.isBlank(item.getMangaNewsectionTitle())) {
            values.put("sectiontitle", StringUtils.toStringOrEmpty(item.getMangaNewsectionTitle()));
        }

        // Reading position fields are written unconditionally, so each save replaces the stored
        // section, section id and pages.
        values.put("readsection", StringUtils.toStringOrEmpty(item.getSectionName()));
        values.put("readsectionid", item.getSectionId());

        if (!StringUtils.isBlank(item.getSectionTitle())) {
            values.put("readsectiontitle", StringUtils.toStringOrEmpty(item.getSectionTitle()));
        }

        values.put("readsectionpage", item.getSectionPage());
        values.put("readsectionapppage", item.getSectionApppage());
        values.put("isnewest", item.getMangaIsNewest());
        values.put("isserialize", item.getMangaIsSerialize());

        if (!StringUtils.isBlank(item.getMangaLastUpdatetime())) {
            // 漫画最后更新时间
            values.put("mangaLastUpdateTime", DateUtils.parseDateTimeMillis(item.getMangaLastUpdatetime()));
        }

        values.put("chapterType", item.getMangaSectionType());

        if (!StringUtils.isBlank(item.getMangaHideReason())) {
            values.put("mangaHideReason", StringUtils.toStringOrEmpty(item.getMangaHideReason()));
        }

        // Unlike syncReadhistory, no synctime guard is applied: a local save always overwrites the
        // stored row for this manga.
        values.put("synctime", StringUtils.toLong(item.getLastUpdatetime()));
        values.put("clip_page", item.getClippage());
        // isadd 0 keeps the row visible as history; together with iscache 1 it is picked up by
        // getCachedReadhistory for upload with update type 0.
        values.put("isadd", 0);
        values.put("iscache", 1); // 默认保存到本地时都需要加入到缓存
        values.put("isshowmoment", showMoment ? 1 : 0);// 是否在看过动态里面显示
        values.put("isover", item.getMangaIsOver());
        values.put("historytype", 0);//阅读历史
        // 尝试更新该手机上的本地缓存数据，
        int updateCount = update("history_table", values, whereClause, whereArgs);
        // Update followed by insert acts as an upsert: zero updated rows means no row exists yet
        // for this user and manga.
        if (updateCount <= 0) {
            // 如果更新失败，我们才进行插入操作
            insert("history_table", null, values);
        }
    }

    /**
     * 把服务器提交更新回来的阅读历史数据保存到本地
     */
    public static void applyChangedReadhistory(int userid, ArrayList<SaveReadhistoryParentBean.ChangedReadhistory> data) {
        // An empty change list returns before the database is opened.
        if (StringUtils.isEmpty(data)) return;
        SQLiteDatabase db = getDatabase();
        ContentValues values;
        try {
            db.beginTransaction();
            for (SaveReadhistoryParentBean.ChangedReadhistory item : data) {
                // Only entries of readhistory type 0 are applied; others are skipped.
                if (item.getReadhistoryType() != 0) continue;
                // Update type 1 means the local row is deleted outright, with no synctime check.
                if (item.getUpdateType() == 1) {
                    // 如果要删除
                    db.delete("history_table", "userid = ? AND mangaid =? ", new String[]{String.valueOf(userid), String.valueOf(item.getMangaId())});
                } else {
                    values = new ContentValues();
                    values.put("userid", userid);
                    values.put("mangaid", item.getMangaId());
                    // For any other update type, only synctime and isadd are rewritten, and isadd
                    // takes the update type; type 0 therefore keeps the row visible in
                    // getAddedReadhistoryList, and iscache is left unchanged.
                    values.put("synctime", StringUtils.toLong(item.getLastUpdateTimestamp()));

                    values.put("isadd", item.getUpdateType());
                    db.update("history_table", values, "userid = ? AND mangaid =? ", new String[]{String.valueOf(userid), String.valueOf(item.getMangaId())});
                }

            }
            // An exception is swallowed without logging; setTransactionSuccessful is then skipped,
            // so every change in the batch is rolled back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }

    }

    /**
     * 获取本地缓存里面的阅读历史（isadd=0），按同步时间倒序
     */
    public static ArrayList<ReadhistoryInfoEntity> getAddedReadhistoryList(int userid) {
        // Returns an empty list when the user has no visible rows and null if the query throws, so
        // callers must handle both.
        ArrayList<ReadhistoryInfoEntity> list = null;
        String[] whereArgs = {String.valueOf(userid), String.valueOf(0)};
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            // Rows flagged isadd 1 are excluded, and the newest synctime comes first.
            String sQuery = "SELECT\t * FROM history_table WHERE userid =? AND isadd =? order by synctime DESC ";

            cursor = db.rawQuery(sQuery, whereArgs);
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Each row is mapped by cursorToEntity, which reads every column it needs by name,
                // so this query must keep selecting all columns.
                list.add(cursorToEntity(cursor));
            }
            return list;
        } catch (Exception e) {
            HttpLog.logException(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return null;
    }

    /**
     * 获取指定漫画在本地缓存里面的阅读历史（isadd=0）
     */
    public static ReadhistoryInfoEntity getReadhistory(int userid, int mangaid) {
        // Returns null both when no visible row exists and when the query throws.
        ReadhistoryInfoEntity entity = null;
        String[] whereArgs = {String.valueOf(userid), String.valueOf(mangaid), String.valueOf(0)};
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            // Only the first matching row is mapped; rows flagged isadd 1 never match.
            String sQuery = "SELECT\t * FROM history_table WHERE userid =? AND mangaid =? AND isadd =?\t";

            cursor = db.rawQuery(sQuery, whereArgs);
            if (cursor.moveToNext()) {
                entity = cursorToEntity(cursor);
            }
            return entity;
        } catch (Exception e) {
            HttpLog.logException(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return null;
    }

    /**
     * 阅读历史缓存集合
     */
    private static ReadhistoryInfoEntity cursorToEntity(Cursor cursor) {
        // A null cursor yields null rather than an empty entity.
        if (cursor == null) return null;
        ReadhistoryInfoEntity entity = new ReadhistoryInfoEntity();
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so the
        // cursor must include every column read here, mangaauthor included; both callers pass
        // SELECT * results.
        entity.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("mangaid")));
        entity.setMangaName(cursor.getString(cursor.getColumnIndexOrThrow("manganame")));
        entity.setMangaCoverimageUrl(cursor.getString(cursor.getColumnIndexOrThrow("mangacover")));
        entity.setMangaNewsectionName(cursor.getString(cursor.getColumnIndexOrThrow("sectionname")));
        entity.setMangaNewsectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("sectiontitle")));
        entity.setSectionName(cursor.getString(cursor.getColumnIndexOrThrow("readsection")));
        entity.setSectionId(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionid")));
        entity.setSectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("readsectiontitle")));
        entity.setSectionPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionpage")));
        entity.setSectionApppage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionapppage")));
        entity.setMangaIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow("isnewest")));
        entity.setMangaIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("isserialize")));
        entity.setMangaLastUpdatetime(cursor.getString(cursor.getColumnIndexOrThrow("mangaLastUpdateTime")));
        entity.setMangaSectionType(cursor.getInt(cursor.getColumnIndexOrThrow("chapterType")));
        entity.setMangaHideReason(cursor.getString(cursor.getColumnIndexOrThrow("mangaHideReason")));
        // synctime is stored as a long and turned back into the string form the entity carries,
        // the reverse of StringUtils.toLong on the write side.
        entity.setLastUpdatetime(StringUtils.longToString(cursor.getLong(cursor.getColumnIndexOrThrow("synctime"))));
        entity.setClippage(cursor.getInt(cursor.getColumnIndexOrThrow("clip_page")));
        entity.setIsAdd(cursor.getInt(cursor.getColumnIndexOrThrow("isadd")));
        entity.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow("iscache")));
        entity.setIsshowmoment(cursor.getInt(cursor.getColumnIndexOrThrow("isshowmoment")));
        entity.setMangaIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("isover")));
        entity.setMangaAuthor(cursor.getString(cursor.getColumnIndexOrThrow("mangaauthor")));
        return entity;
    }

    /**
     * 获取缓存中的阅读历史记录
     */
    public static ArrayList<SaveReadhistoryBean> getCachedReadhistory(int userId, int size) {
        // size is concatenated into the LIMIT clause, so size 50 gives "LIMIT 50"; no ORDER BY is
        // given, so SQLite decides which cached rows come first.
        String sQuery = "SELECT\tmangaid,readsectionid,readsectionpage,readsectionapppage,synctime,isadd,isshowmoment FROM history_table WHERE userid =? AND iscache =? LIMIT "
                + size;
        // Only rows with iscache 1 are selected; saveReadhistory, markReadhistoryAdded and
        // restoreReadhistory set that flag, and updateCacheState clears it.
        String[] whereArgs = {String.valueOf(userId), String.valueOf(1)};
        // The list is created before the query, so the method never returns null; after an
        // exception it returns whatever rows were read before the failure.
        ArrayList<SaveReadhistoryBean> list = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        SaveReadhistoryBean item;
        try {
            cursor = db.rawQuery(sQuery, whereArgs);
            while (cursor.moveToNext()) {
                item = new SaveReadhistoryBean();
                item.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("mangaid")));
                // The row's isadd becomes the upload's update type: 0 for a normal history entry,
                // 1 for a row flagged by markReadhistoryAdded.
                item.setUpdateType(cursor.getInt(cursor.getColumnIndexOrThrow("isadd")));
                // synctime is sent as its decimal string, so a stored 1200 becomes "1200".
                item.setLastUpdateTimestamp(String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("synctime"))));
                item.setSectionId(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionid")));
                item.setSectionPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionpage")));
                item.setSectionApppage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionapppage")));
                item.setIsShowMoment(cursor.getInt(cursor.getColumnIndexOrThrow("isshowmoment")));
                list.add(item);
            }
        } catch (Exception e) {
            HttpLog.logException(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return list;
    }

    /***
     * 批量更新漫画详细信息到本地阅读历史纪录里面
     */
    public static void updateMangaDetails(ArrayList<MangaDetailBean> data, int userid) {
        // A null or empty list is a no-op.
        if (data == null || data.size() == 0) return;
        SQLiteDatabase db = getDatabase();
        try {
            ContentValues values;
            db.beginTransaction();
            // Only manga metadata columns are written; the reading position, synctime and the
            // isadd and iscache flags keep their stored values.
            for (MangaDetailBean item : data) {
                values = new ContentValues();
                values.put("userid", userid);
                values.put("mangaid", item.getMangaId());

                values.put("manganame", StringUtils.toStringOrEmpty(item.getMangaName()));
                values.put("mangacover", StringUtils.toStringOrEmpty(item.getMangaCoverimageUrl()));
                values.put("sectionname", StringUtils.toStringOrEmpty(item.getMangaNewsectionName()));
                values.put("sectiontitle", StringUtils.toStringOrEmpty(item.getMangaNewsectionTitle()));
                values.put("isnewest", item.getMangaIsNewest());
                values.put("isserialize", item.getMangaIsOver());

                // 漫画最后更新时间
                values.put("mangaLastUpdateTime", StringUtils.toStringOrEmpty(item.getMangaNewestTime()));
                values.put("chapterType", item.getMangaSectionType());
                values.put("mangaHideReason", StringUtils.toStringOrEmpty(item.getMangaHideReason()));

                values.put("isover", item.getMangaIsOver());
                values.put("mangaauthor", item.getMangaAuthor());
                // 尝试更新该手机上的本地缓存数据，
                db.update("history_table", values, "userid = ? AND mangaid =?", new String[]{String.valueOf(userid), String.valueOf(item.getMangaId())});

            }
            // One failing update skips this call, and endTransaction then rolls back the updates
            // of every manga in the batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logException(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }

    }

    /**
     * 清空当前用户的本地缓存的离线阅读历史记录；适用于删除登录用户，或非第一次登录用户登录后做数据切换的操作；
     */
    public static void deleteReadhistory(int userid) {
        // Removes every row of the user whatever its isadd or iscache value, so changes not yet
        // uploaded are discarded too.
        delete2("history_table", "userid = ?", new String[]{String.valueOf(userid)});
    }

    /**
     * 阅读历史修改已加入队列标识值
     */
    public static void markReadhistoryAdded(int userid, ArrayList<Integer> mangaIds, long syncTime) {
        // An empty id list returns before the database is opened.
        if (StringUtils.isEmpty(mangaIds)) return;
        ContentValues values = new ContentValues();
        // isadd 1 hides the row from getAddedReadhistoryList and getReadhistory, and iscache 1
        // queues it, so getCachedReadhistory reports it with update type 1.
        values.put("isadd", 1);
        values.put("iscache", 1); // 默认也保存到缓存
        // The same syncTime is stamped on every listed manga.
        values.put("synctime", syncTime);
        SQLiteDatabase db = null;
        try {
            // The open here comes from DatabaseManager and is paired with the DatabaseManager
            // close in finally, not with the DbUtils helpers used elsewhere.
            db = DatabaseManager.getInstance().openDatabase();
            db.beginTransaction();
            // Ids with no matching row update nothing and are passed over; no row is inserted.
            for (int mangaId : mangaIds) {
                db.update("history_table", values, "userid = ? AND mangaid =?", new String[]{String.valueOf(userid), String.valueOf(mangaId)});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logException(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }


    /***
     * 修改缓存状态，主要用于各种状态已提交到服务器后，需要修改阅读历史是否在缓存中标识
     */
    public static void updateCacheState(int userid, ArrayList<SaveReadhistoryBean> data) {
        // Empty input returns early.
        if (StringUtils.isEmpty(data)) return;
        ContentValues values;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            db.beginTransaction();
            for (SaveReadhistoryBean item : data) {
                // 尝试更新该手机上的本地缓存数据，
                String whereClause = "userid = ? AND mangaid =?";
                String[] whereArgs = {String.valueOf(userid), String.valueOf(item.getMangaId())};
                // Update type 0 clears iscache, so the row stays visible as history but is no
                // longer returned for upload; update types other than 0 and 1 are ignored.
                if (item.getUpdateType() == 0) {
                    values = new ContentValues();
                    values.put("iscache", 0);
                    db.update("history_table", values, whereClause, whereArgs);
                } else if (item.getUpdateType() == 1) {
                    // 如果是删除状态，则需要同步删除本地
                    db.delete("history_table", whereClause, whereArgs);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logException(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }


    /***
     * 填充本地阅读历史到旧连载收藏数据
     */
    public static void fillCollectReadhistory(int userid, ArrayList<ChangedCollectEntity> data) {
        if (StringUtils.isEmpty(data)) return;
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            // The transaction wraps read-only queries; an exception stops filling the remaining
            // entries and is swallowed without logging.
            db.beginTransaction();
            // Each entity's collect info is filled in place from the matching history row; entries
            // without collect info, or with no history row, keep their current values.
            for (ChangedCollectEntity item : data) {
                if (item.getMangaCollectInfo() == null) continue;
                cursor = db.rawQuery("SELECT readsection,readsectionid,readsectiontitle,readsectionpage,readsectionapppage,synctime FROM history_table WHERE userid =? AND mangaid =?  ", new String[]{String.valueOf(userid), item.getMangaCollectInfo().getMangaId() + ""});
                if (cursor.moveToNext()) {
                    item.getMangaCollectInfo().setReadHistorySection(cursor.getString(cursor.getColumnIndexOrThrow("readsection")));
                    item.getMangaCollectInfo().setReadHistorySectionId(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionid")));
                    item.getMangaCollectInfo().setReadHistorySectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("readsectiontitle")));
                    item.getMangaCollectInfo().setReadHistorySectionAppPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionapppage")));
                    item.getMangaCollectInfo().setReadHistorySectionPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionpage")));
                    // The last read time is the row's synctime, read as text.
                    item.getMangaCollectInfo().setMangaLastReadTime(cursor.getString(cursor.getColumnIndexOrThrow("synctime")));
                }
                closeCursor(cursor);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeCursor(cursor);
            closeDatabase();
        }
    }

    /***
     * 填充本地阅读历史到下载数据
     */
    public static void fillDownloadReadhistory(int userid, ArrayList<MangaDownloadBean> data) {
        if (StringUtils.isEmpty(data)) return;
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            db.beginTransaction();
            for (MangaDownloadBean item : data) {
                // Only download entries of offline type 0 are filled; others keep their current
                // values.
                if (item.getOfflineType() != 0) continue;
                // All columns are selected because chapterType and mangaHideReason are copied
                // along with the reading position.
                cursor = db.rawQuery("SELECT *  FROM history_table WHERE userid =? AND mangaid =?  ", new String[]{String.valueOf(userid), item.getMangaId() + ""});
                if (cursor.moveToNext()) {
                    item.setReadHistorySection(cursor.getString(cursor.getColumnIndexOrThrow("readsection")));
                    item.setReadHistorySectionId(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionid")));
                    item.setReadHistorySectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("readsectiontitle")));
                    item.setReadHistorySectionAppPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionapppage")));
                    item.setReadHistorySectionPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionpage")));
                    item.setMangaLastReadTime(cursor.getString(cursor.getColumnIndexOrThrow("synctime")));
                    item.setMangaSectionType(cursor.getInt(cursor.getColumnIndexOrThrow("chapterType")));
                    item.setMangaHideReason(cursor.getString(cursor.getColumnIndexOrThrow("mangaHideReason")));
                }
                closeCursor(cursor);
            }
            // Nothing is written here, so committing the transaction changes no rows; the filled
            // values live only in the passed list.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeCursor(cursor);
            closeDatabase();
        }
    }

    //------------------------------------以下数据库拷贝相关---------------------------------
    /**
     * 导入阅读历史
     */
    public static void restoreReadhistory(int fromAccountId, int toAccountId) {
        // Source rows come from getAddedReadhistoryList, so only entries with isadd 0 are copied,
        // newest first; that call opens and closes the database on its own before this method
        // opens it again.
        ArrayList<ReadhistoryInfoEntity> items = getAddedReadhistoryList(fromAccountId);
        // When the source account has no rows, or its read failed and returned null, the import
        // ends here.
        if (StringUtils.isEmpty(items)) return;
        ContentValues values;
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            db.beginTransaction();
            for (ReadhistoryInfoEntity item : items) {
                // 遇到已提交的记录时放弃整个导入（事务不标记成功）
                if (item.getIsAdd() == 1) return;
                values = new ContentValues();
                // Each copied row is re-keyed to the target account while keeping the source's
                // manga id.
                values.put("userid", toAccountId);
                values.put("mangaid", item.getMangaId());

                values.put("manganame", StringUtils.toStringOrEmpty(item.getMangaName()));

                values.put("mangacover", StringUtils.toStringOrEmpty(item.getMangaCoverimageUrl()));

                values.put("sectionname", StringUtils.toStringOrEmpty(item.getMangaNewsectionName()));

                values.put("sectiontitle", StringUtils.toStringOrEmpty(item.getMangaNewsectionTitle()));

                values.put("readsection", StringUtils.toStringOrEmpty(item.getSectionName()));
                values.put("readsectionid", item.getSectionId());

                values.put("readsectiontitle", StringUtils.toStringOrEmpty(item.getSectionTitle()));

                values.put("readsectionpage", item.getSectionPage());
                values.put("readsectionapppage", item.getSectionApppage());
                values.put("isnewest", item.getMangaIsNewest());
                values.put("isserialize", item.getMangaIsSerialize());

                // 漫画最后更新时间
                values.put("mangaLastUpdateTime", DateUtils.parseDateTimeMillis(item.getMangaLastUpdatetime()));
                values.put("chapterType", item.getMangaSectionType());

                values.put("mangaHideReason", StringUtils.toStringOrEmpty(item.getMangaHideReason()));

                values.put("synctime", StringUtils.toLong(item.getLastUpdatetime()));
                values.put("clip_page", item.getClippage());
                // isadd 0 and iscache 1 make the copied rows visible for the target account and
                // queue them for upload through getCachedReadhistory.
                values.put("isadd", 0);
                values.put("iscache", 1); // 默认也保存到缓存
                values.put("isshowmoment", item.getIsshowmoment()); // 是否在看过动态里面显示
                values.put("isover", item.getMangaIsOver());
                values.put("historytype", 0);
                // 尝试更新该手机上的本地缓存数据，
                int updateCount = db.update("history_table", values, "userid = ? AND mangaid =? AND (synctime < ?) ", new String[]{String.valueOf(toAccountId), String.valueOf(item.getMangaId()), StringUtils.toStringOrEmpty(item.getLastUpdatetime())});
                if (updateCount <= 0) {
                    // 如果没有更新时
                    cursor = null;
                    cursor = db.rawQuery("SELECT mangaid FROM history_table WHERE userid = ? AND mangaid =?", new String[]{String.valueOf(toAccountId), String.valueOf(item.getMangaId())});
                    // The copy is inserted only when the target account has no row for this manga.
                    if (!cursor.moveToNext()) {
                        db.insert("history_table", null, values);
                    }
                }
                closeCursor(cursor);
            }
            // Exceptions are swallowed without logging; setTransactionSuccessful is then skipped,
            // so endTransaction rolls back every row copied so far.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeCursor(cursor);
            closeDatabase();
        }
    }

}
