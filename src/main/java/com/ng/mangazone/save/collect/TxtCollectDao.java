/*
 * Keeps each user's novel collection rows in txtcollect_table in step with the server.
 * applyCollectChanges merges a server delta. markCollectCached flags rows whose change still has
 * to be sent, and loadCacheCollects reads those flagged rows back. clearCacheFlags and
 * saveChangedCollects then settle the rows after a sync. Rows with txtiscollect 0 form the visible
 * collection, which loadChangedCollects merges with collect_table. Rows set to 1 are left out of
 * that read and are deleted once a sync reports update type 1. Every multi-row write here runs in
 * one transaction, so a failure midway rolls back the whole batch.
 */
package com.ng.mangazone.save.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.bean.read.GetCollectBean;
import com.ng.mangazone.bean.read.SaveCollectParentBean;
import com.ng.mangazone.bean.read.TxtCollectInfoBean;
import com.ng.mangazone.bean.read.TxtDetailBean;
import com.ng.mangazone.bean.read.TxtSaveCollectBean;
import com.ng.mangazone.entity.read.ChangedCollectEntity;
import com.ng.mangazone.entity.read.CollectInfoEntity;
import com.ng.mangazone.entity.read.TxtCollectInfoEntity;
import com.ng.mangazone.save.db.DatabaseManager;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;

public class TxtCollectDao extends DbUtils {
    /**
     * 将服务器返回的小说收藏差量变动保存到本地
     *
     * @param changedCollectBean 收藏变动
     * @param userId             用户id
     */
    public static void applyCollectChanges(GetCollectBean changedCollectBean, int userId) {
        // A null delta changes nothing and opens no database.
        if (changedCollectBean == null) return;

        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            ContentValues value;
            // All deletes and inserts for the delta commit together. An exception before
            // setTransactionSuccessful makes endTransaction roll every row back.
            db.beginTransaction();
            ArrayList<GetCollectBean.ChangedCollect> changedCollectInfo = changedCollectBean.getChangedCollectInfo();
            int updateRow;
            if (changedCollectInfo != null && changedCollectInfo.size() > 0) {
                for (GetCollectBean.ChangedCollect changedcollect : changedCollectInfo) {
                    // Only entries whose collect type is not 0 and that carry book info are
                    // stored. Each stored row gets collecttype 1, which loadChangedCollects later
                    // uses to build a novel entity.
                    if (changedcollect.getCollectType() == 0 || changedcollect.getBookCollectInfo() == null) {
                        continue;
                    }

                    TxtCollectInfoBean collectInfoBean = changedcollect.getBookCollectInfo();
                    // A fresh ContentValues for each book, so no field carries over from the
                    // previous entry.
                    value = new ContentValues();
                    value.put("txtuserid", userId);
                    value.put("txtbookid", collectInfoBean.getBookId());
                    value.put("txtbookname", StringUtils.toStringOrEmpty(collectInfoBean.getBookName()));
                    value.put("txtbookpic", StringUtils.toStringOrEmpty(collectInfoBean.getBookCoverimageUrl()));
                    value.put("txtsection", StringUtils.toStringOrEmpty(collectInfoBean.getBookNewsectionName()));
                    value.put("txtsectiontitle", StringUtils.toStringOrEmpty(collectInfoBean.getBookNewsectionTitle()));
                    value.put("txtisSerialize", collectInfoBean.getBookIsSerialize());
                    value.put("txtisnewest", collectInfoBean.getBookIsNewest());
                    value.put("txtchaptertype", collectInfoBean.getBookSectionType());
                    value.put("txtsync_time", StringUtils.toStringOrEmpty(collectInfoBean.getLastUpdateTimestamp()));
                    // The server's last-update text is parsed once here and again in the stale-row
                    // delete below, so both use the same value.
                    value.put("txtupdate_time", DateUtils.parseDateTimeMillis(collectInfoBean.getBookLastUpdatetime()));
                    value.put("txtbookhidereason", StringUtils.toStringOrEmpty(collectInfoBean.getBookHideReason()));
                    // Rows coming from the server start visible (txtiscollect 0) and not pending
                    // upload (txtiscache 0).
                    value.put("txtiscollect", 0);
                    value.put("txtiscache", 0);
                    value.put("txtisshowmoment", 1);
                    // txtsortTimestamp is the column loadChangedCollects orders by, newest first.
                    value.put("txtsortTimestamp", StringUtils.toLong(collectInfoBean.getSortTimestamp()));
                    value.put("txtisover", collectInfoBean.getBookIsOver());
                    value.put("collecttype", 1);
                    // 删除比服务器旧的数据
                    updateRow = db.delete("txtcollect_table", "txtuserid = ? AND txtbookid =? AND (txtsync_time <? or txtupdate_time < ? ) ", new String[]{String.valueOf(userId), String.valueOf(collectInfoBean.getBookId()), collectInfoBean.getLastUpdateTimestamp(), String.valueOf(DateUtils.parseDateTimeMillis(collectInfoBean.getBookLastUpdatetime()))});
                    // 存在可以修改的数据，插入一条新的数据
                    if (updateRow > 0) {
                        // The delete just above removes the local row only when its sync time or
                        // update time is older than the server's. The server copy then replaces
                        // it. Example: a local txtsync_time of 100 against a server stamp of 200
                        // deletes one row, so updateRow is 1 and the new values are inserted.
                        db.insert("txtcollect_table", null, value);
                    } else if (updateRow <= 0) {
                        // Nothing was deleted, so either no local row exists or the local one is
                        // at least as new as the server's. This lookup tells the two cases apart.
                        cursor = db.rawQuery("SELECT txtbookid FROM txtcollect_table WHERE txtuserid = ? AND txtbookid =?", new String[]{String.valueOf(userId), String.valueOf(collectInfoBean.getBookId())});
                        // 是否已经存在数据
                        if (!cursor.moveToNext()) {
                            db.insert("txtcollect_table", null, value);
                        }
                    }
                    // Closed on each pass because the next book's lookup reassigns the cursor.
                    closeCursor(cursor);
                }
            }

            ArrayList<GetCollectBean.RemovedCollect> removedCollectInfo = changedCollectBean.getRemovedCollectInfo();
            if (removedCollectInfo != null && removedCollectInfo.size() > 0) {
                // 后台删除
                for (GetCollectBean.RemovedCollect removedCollectBean : removedCollectInfo) {
                    // Removals apply only to entries of collect type 1.
                    if (removedCollectBean.getCollectType() == 1) {
                        // A removal deletes the local row only if its sync time is older than the
                        // removal stamp, so a change made locally after the server's removal
                        // survives.
                        db.delete("txtcollect_table", "txtuserid = ? AND txtbookid =? AND (txtsync_time <? )", new String[]{String.valueOf(userId), String.valueOf(removedCollectBean.getBookId()), String.valueOf(removedCollectBean.getLastUpdateTimestamp())});
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logException(e);
        } finally {
            if (null != db) {
                db.endTransaction();
            }
            // Also covers a cursor left open when an exception skipped the in-loop close.
            closeCursor(cursor);
            closeDatabase();
        }

    }

    /**
     * 加载缓存状态，需要修改服务器的状态的收藏
     *
     * @param userId 用户id
     * @param limit  最多返回条数
     * @return 收藏列表
     */
    public static ArrayList<TxtSaveCollectBean> loadCacheCollects(int userId, int limit) {
        // Reads rows flagged by markCollectCached (txtiscache 1), at most limit of them. The limit
        // is concatenated into the SQL, and SQLite treats a negative LIMIT as no upper bound.
        String sql = "SELECT txtbookid,txtsync_time,txtiscollect,txtisshowmoment FROM txtcollect_table WHERE txtuserid =? AND txtiscache =? LIMIT " + limit;
        String[] params = new String[]{String.valueOf(userId), String.valueOf(1)};
        ArrayList<TxtSaveCollectBean> list = new ArrayList<TxtSaveCollectBean>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, params);
            TxtSaveCollectBean bean;
            while (cursor.moveToNext()) {
                bean = new TxtSaveCollectBean();
                bean.setBookId(cursor.getInt(cursor.getColumnIndexOrThrow("txtbookid")));
                // txtiscollect becomes the update type sent back. For rows set by
                // markCollectCached it is 1, so clearCacheFlags later deletes them.
                bean.setUpdateType(cursor.getInt(cursor.getColumnIndexOrThrow("txtiscollect")));
                bean.setLastUpdateTimestamp(cursor.getString(cursor.getColumnIndexOrThrow("txtsync_time")));
                bean.setIsShowMoment(cursor.getInt(cursor.getColumnIndexOrThrow("txtisshowmoment")));
                list.add(bean);
            }
        } catch (Exception e) {
            // On error the rows read so far are still returned, never null.
            HttpLog.logException(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return list;
    }

    /**
     * 保存小说收藏变动：updateType 为 1 时删除，否则更新同步时间和收藏状态
     *
     * @param userId 用户id
     * @param lists  收藏变动
     */
    public static void saveChangedCollects(int userId, ArrayList<SaveCollectParentBean.ChangedCollect> lists) {
        // Null or empty input returns before the database is opened.
        if (StringUtils.isEmpty(lists)) return;
        SQLiteDatabase database = getDatabase();
        try {
            database.beginTransaction();
            for (SaveCollectParentBean.ChangedCollect changedCollect : lists) {
                // Only type 1 entries touch this table; other types are ignored.
                if (changedCollect.getCollectType() == 1) {
                    if (changedCollect.getUpdateType() == 1) {
                        database.delete("txtcollect_table", "txtuserid = ? AND txtbookid =? ", new String[]{String.valueOf(userId), String.valueOf(changedCollect.getBookId())});
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("txtuserid", userId);
                        values.put("txtbookid", changedCollect.getBookId());
                        values.put("txtsync_time", StringUtils.toStringOrEmpty(changedCollect.getLastUpdateTimestamp()));
                        values.put("txtiscollect", changedCollect.getUpdateType());
                        // Update only, never insert, so a book with no local row stays absent. The
                        // user and book ids are rewritten with the same values they were matched
                        // on.
                        database.update("txtcollect_table", values, "txtuserid = ? AND txtbookid =? ", new String[]{String.valueOf(userId), String.valueOf(changedCollect.getBookId())});
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // 忽略异常，事务回滚
        } finally {
            if (null != database) {
                database.endTransaction();
            }
            closeDatabase();
        }
    }

    /**
     * 清除需要更改缓存，需要保存服务器的收藏
     *
     * @param userId 用户id
     * @param list   收藏列表
     */
    public static void clearCacheFlags(int userId, ArrayList<TxtSaveCollectBean> list) {
        if (StringUtils.isEmpty(list)) return;
        SQLiteDatabase database = null;
        try {
            // Opens through DatabaseManager directly and closes through it in the finally; the two
            // calls must stay paired.
            database = DatabaseManager.getInstance().openDatabase();
            database.beginTransaction();
            for (TxtSaveCollectBean bean : list) {
                String[] params = new String[]{String.valueOf(userId), String.valueOf(bean.getBookId())};
                // Update type 0 only clears the pending flag and keeps the row, type 1 deletes the
                // row, and any other type leaves it untouched.
                if (bean.getUpdateType() == 0) {
                    ContentValues values = new ContentValues();
                    values.put("txtiscache", 0);
                    database.update("txtcollect_table", values, "txtuserid = ? AND txtbookid =?", params);
                } else if (bean.getUpdateType() == 1) {
                    database.delete("txtcollect_table", "txtuserid = ? AND txtbookid =?", params);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logException(e);
        } finally {
            if (null != database) {
                database.endTransaction();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 删除用户本地的小说收藏
     *
     * @param userId 用户id
     */
    public static void deleteUserCollects(int userId) {
        // Removes every novel row of the user, including rows still pending upload; collect_table
        // is not touched.
        delete2("txtcollect_table", "txtuserid = ?", new String[]{String.valueOf(userId)});
    }

    /**
     * 获取用户的小说和漫画收藏，按排序时间倒序
     *
     * @param userId 用户id
     * @return 收藏列表，出错时返回 null
     */
    public static ArrayList<ChangedCollectEntity> loadChangedCollects(int userId) {
        int currentUserId = userId;
        ArrayList<ChangedCollectEntity> changedCollectEntitiyList = new ArrayList<ChangedCollectEntity>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        // Both tables are read in one query. UNION ALL needs the same column count in each, and
        // SQLite takes the result's column names from the first SELECT. That is why manga rows
        // below are read through the txt column names and the ORDER BY uses txtsortTimestamp.
        String sqlCollectTable = "SELECT * FROM txtcollect_table WHERE txtuserid =? AND txtiscollect =? " +
                " UNION ALL " +
                "SELECT * FROM collect_table WHERE userid =? AND iscollect =? " +
                " ORDER BY txtsortTimestamp DESC";
        // The user id and visibility 0, once for each table, in placeholder order.
        String[] selectionArgs = new String[]{String.valueOf(currentUserId),
                String.valueOf(0),
                String.valueOf(currentUserId),
                String.valueOf(0)};
        try {
            cursor = db.rawQuery(sqlCollectTable, selectionArgs);
            while (cursor.moveToNext()) {
                ChangedCollectEntity changedCollectEntity = new ChangedCollectEntity();
                // collecttype picks the entity: 0 fills a manga entity and 1 a novel one. Any
                // other value yields an entity with only its type set.
                int collectType = cursor.getInt(cursor.getColumnIndexOrThrow("collecttype"));
                changedCollectEntity.setCollectType(collectType);
                if (collectType == 0) {
                    //漫画
                    CollectInfoEntity collectInfoEntity = new CollectInfoEntity();
                    collectInfoEntity.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("txtbookid")));
                    collectInfoEntity.setMangaName(cursor.getString(cursor.getColumnIndexOrThrow("txtbookname")));
                    collectInfoEntity.setMangaIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow("txtisnewest")));
                    collectInfoEntity.setMangaCoverimageUrl(cursor.getString(cursor.getColumnIndexOrThrow("txtbookpic")));
                    collectInfoEntity.setMangaNewsectionName(cursor.getString(cursor.getColumnIndexOrThrow("txtsection")));
                    collectInfoEntity.setMangaNewsectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("txtsectiontitle")));
                    collectInfoEntity.setMangaLastUpdatetime(cursor.getString(cursor.getColumnIndexOrThrow("txtupdate_time")));
                    collectInfoEntity.setMangaSectionType(cursor.getInt(cursor.getColumnIndexOrThrow("txtchaptertype")));
                    collectInfoEntity.setLastUpdatetime(cursor.getString(cursor.getColumnIndexOrThrow("txtsync_time")));
                    collectInfoEntity.setMangaIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("txtisSerialize")));
                    collectInfoEntity.setMangaHideReason(cursor.getString(cursor.getColumnIndexOrThrow("txtbookhidereason")));
                    collectInfoEntity.setIsCollect(cursor.getInt(cursor.getColumnIndexOrThrow("txtiscollect")));
                    collectInfoEntity.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow("txtiscache")));
                    collectInfoEntity.setIsshowmoment(cursor.getInt(cursor.getColumnIndexOrThrow("txtisshowmoment")));
                    collectInfoEntity.setMangaIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("txtisover")));
                    changedCollectEntity.setMangaCollectInfo(collectInfoEntity);
                } else if (collectType == 1) {
                    //文本
                    TxtCollectInfoEntity txtCollectInfoEntity = new TxtCollectInfoEntity();
                    txtCollectInfoEntity.setBookId(cursor.getInt(cursor.getColumnIndexOrThrow("txtbookid")));
                    txtCollectInfoEntity.setBookName(cursor.getString(cursor.getColumnIndexOrThrow("txtbookname")));
                    txtCollectInfoEntity.setBookIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow("txtisnewest")));
                    txtCollectInfoEntity.setBookCoverimageUrl(cursor.getString(cursor.getColumnIndexOrThrow("txtbookpic")));
                    txtCollectInfoEntity.setBookNewsectionName(cursor.getString(cursor.getColumnIndexOrThrow("txtsection")));
                    txtCollectInfoEntity.setBookNewsectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("txtsectiontitle")));
                    txtCollectInfoEntity.setBookLastUpdateTime(cursor.getString(cursor.getColumnIndexOrThrow("txtupdate_time")));
                    txtCollectInfoEntity.setBookSectionType(cursor.getInt(cursor.getColumnIndexOrThrow("txtchaptertype")));
                    txtCollectInfoEntity.setLastUpdateTimestamp(cursor.getString(cursor.getColumnIndexOrThrow("txtsync_time")));
                    txtCollectInfoEntity.setBookIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("txtisSerialize")));
                    txtCollectInfoEntity.setBookHideReason(cursor.getString(cursor.getColumnIndexOrThrow("txtbookhidereason")));
                    txtCollectInfoEntity.setIsCollect(cursor.getInt(cursor.getColumnIndexOrThrow("txtiscollect")));
                    txtCollectInfoEntity.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow("txtiscache")));
                    txtCollectInfoEntity.setIsshowmoment(cursor.getInt(cursor.getColumnIndexOrThrow("txtisshowmoment")));
                    txtCollectInfoEntity.setBookIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("txtisover")));
                    changedCollectEntity.setBookCollectInfo(txtCollectInfoEntity);
                }
                changedCollectEntitiyList.add(changedCollectEntity);
            }
        } catch (Exception e) {
            HttpLog.logException(e);
            // Null, unlike an empty list, marks a failed read, so callers must tell the two apart.
            return null;
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return changedCollectEntitiyList;
    }

    /**
     * 将指定小说设为 txtiscollect=1、txtiscache=1，并更新同步时间
     *
     * @return 始终返回 false
     */
    public static boolean markCollectCached(int userId, ArrayList<Integer> bookIds, long lastUpdateTimestamp) {
        // The same values go to each book: hidden from loadChangedCollects (txtiscollect 1) and
        // pending upload (txtiscache 1) until clearCacheFlags or saveChangedCollects settles the
        // row.
        ContentValues values = new ContentValues();
        values.put("txtiscollect", 1);
        values.put("txtiscache", 1);
        values.put("txtsync_time", lastUpdateTimestamp);

        SQLiteDatabase database = null;
        try {
            database = DatabaseManager.getInstance().openDatabase();
            database.beginTransaction();
            // Books with no local row are matched by no update and skipped. An empty list commits
            // an empty transaction.
            for (int bookId : bookIds) {
                database.update("txtcollect_table", values, "txtuserid = ? AND txtbookid =?", new String[]{String.valueOf(userId), String.valueOf(bookId)});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logException(e);
            return false;
        } finally {
            if (null != database) {
                database.endTransaction();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        // Returns false on success as well as on failure, so the result says nothing about the
        // outcome.
        return false;
    }

    /**
     * 更新收藏数据
     *
     * @param detailBeans 小说详情
     * @param userId      用户id
     */
    public static void updateCollectDetails(ArrayList<TxtDetailBean> detailBeans, int userId) {
        // Null or empty input returns before the database is opened.
        if (detailBeans == null || detailBeans.size() == 0) {
            return;
        }

        SQLiteDatabase database = getDatabase();
        try {
            database.beginTransaction();

            // Only rows that already exist are refreshed, one update per book inside the shared
            // transaction. Sync time, sort stamp and the collect and cache flags are not written,
            // so pending changes survive.
            for (TxtDetailBean bean : detailBeans) {
                ContentValues value = new ContentValues();
                value.put("txtuserid", userId);
                value.put("txtbookid", bean.getBookId());
                value.put("txtbookname", StringUtils.toStringOrEmpty(bean.getBookName()));
                value.put("txtbookpic", StringUtils.toStringOrEmpty(bean.getBookCoverimageUrl()));
                value.put("txtsection", StringUtils.toStringOrEmpty(bean.getBookNewsectionName()));
                value.put("txtsectiontitle", StringUtils.toStringOrEmpty(bean.getBookNewsectionTitle()));
                value.put("txtisnewest", bean.getBookIsNewest());
                value.put("txtisSerialize", bean.getBookIsOver());
                value.put("txtchaptertype", bean.getBookSectionType());
                // Parsed with the same DateUtils call that applyCollectChanges uses, so staleness
                // checks compare like values.
                value.put("txtupdate_time", DateUtils.parseDateTimeMillis(bean.getBookNewestTime()));
                value.put("txtbookhidereason", StringUtils.toStringOrEmpty(bean.getBookHideReason()));
                value.put("txtisover", bean.getBookIsOver());

                //更新数据
                database.update("txtcollect_table", value, "txtuserid = ? AND txtbookid =?", new String[]{String.valueOf(userId), String.valueOf(bean.getBookId())});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logException(e);
        } finally {
            if (null != database) {
                database.endTransaction();
            }
            closeDatabase();
        }
    }
}
