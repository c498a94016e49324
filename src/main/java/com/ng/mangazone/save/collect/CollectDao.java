/*
 * Keeps each user's collected manga in SQLite, one row per userid and mangaid, and moves those
 * rows between local edits and server sync. Local edits through saveCollect, updateCollectState
 * and markCollectCached set iscache to 1. getCacheList reads those rows for upload, and
 * updateCacheFlags then clears the flag or deletes the row, depending on iscollect. Server data
 * comes in through syncCollectChanges and updateCollectFlags, which settle conflicts by comparing
 * sync_time and update_time. Rows with iscollect 0 form the visible collection read by
 * getCollectList and isCollected, while iscollect 1 marks a collection queued for removal.
 * Multi-row writes run in one transaction, and methods that open the database themselves close it
 * in a finally block.
 */
package com.ng.mangazone.save.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.bean.read.CollectInfoBean;
import com.ng.mangazone.bean.read.GetCollectBean;
import com.ng.mangazone.bean.read.MangaDetailBean;
import com.ng.mangazone.bean.read.SaveCollectBean;
import com.ng.mangazone.bean.read.SaveCollectParentBean;
import com.ng.mangazone.entity.read.CollectInfoEntity;
import com.ng.mangazone.save.db.DatabaseManager;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;

/**
 * Holds no state: every method is static and gets its connection from the inherited
 * getDatabase/closeDatabase helpers or straight from DatabaseManager, pairing each open with one
 * close.
 */
public class CollectDao extends DbUtils {

    // 同步服务端的收藏变更
    public static void syncCollectChanges(GetCollectBean collectBeans, int userId) {
        // A null bean returns at once, before the database is opened, so there is nothing to
        // close.
        if (collectBeans == null)
            return;

        SQLiteDatabase db = getDatabase();
        Cursor c = null;
        try {
            // All additions and removals from one server response go in one transaction; an
            // exception skips setTransactionSuccessful, so endTransaction rolls back every row
            // written so far.
            db.beginTransaction();

            // 新增或更新收藏
            ArrayList<GetCollectBean.ChangedCollect> changedCollectBeans = collectBeans.getChangedCollectInfo();
            if (changedCollectBeans != null && changedCollectBeans.size() > 0) {

                for (GetCollectBean.ChangedCollect collectChange : changedCollectBeans) {
                    // Entries of collect type 1 are skipped here; every other type is stored, and
                    // the row is always written with collecttype 0.
                    if (collectChange.getCollectType() == 1)
                        continue;

                    CollectInfoBean collectBean = collectChange.getMangaCollectInfo();
                    if (collectBean == null)
                        continue;

                    // The row is built as the server reports it: iscollect 0 (visible), iscache 0
                    // (already in step with the server, so getCacheList will not re-upload it) and
                    // isshowmoment 1.
                    ContentValues values = new ContentValues();
                    values.put("userid", userId);
                    values.put("mangaid", collectBean.getMangaId());
                    values.put("manganame", StringUtils.toStringOrEmpty(collectBean.getMangaName()));
                    values.put("mangapic", StringUtils.toStringOrEmpty(collectBean.getMangaCoverimageUrl()));
                    values.put("section", StringUtils.toStringOrEmpty(collectBean.getMangaNewsectionName()));
                    values.put("sectiontitle", StringUtils.toStringOrEmpty(collectBean.getMangaNewsectionTitle()));
                    values.put("isSerialize", collectBean.getMangaIsSerialize());
                    values.put("isnewest", collectBean.getMangaIsNewest());
                    values.put("chaptertype", collectBean.getMangaSectionType());
                    values.put("sync_time", StringUtils.toStringOrEmpty(collectBean.getLastUpdateTimestamp()));
                    values.put("update_time", DateUtils.parseDateTimeMillis(collectBean.getMangaLastUpdatetime()));
                    values.put("mangahidereason", StringUtils.toStringOrEmpty(collectBean.getMangaHideReason()));
                    values.put("iscollect", 0);
                    values.put("iscache", 0);
                    values.put("isshowmoment", 1);
                    values.put("sortTimestamp", StringUtils.toLong(collectBean.getSortTimestamp()));
                    values.put("isover", collectBean.getMangaIsOver());
                    values.put("collecttype", 0);

                    // Removes the local row only when its sync_time or update_time compares lower
                    // than the incoming values. For example, local sync_time 100 against incoming
                    // 200 deletes one row, while local 300 against incoming 200 with an equal
                    // update_time deletes none.
                    int number = db.delete("collect_table",
                            "userid = ? AND mangaid =? AND (sync_time <? or update_time < ? ) ",
                            new String[]{String.valueOf(userId),
                                    String.valueOf(collectBean.getMangaId()),
                                    collectBean.getLastUpdateTimestamp(),
                                    String.valueOf(DateUtils.parseDateTimeMillis(collectBean.getMangaLastUpdatetime()))});

                    // A deleted row was older than the server copy, so the fresh values replace
                    // it.
                    if (number > 0) {
                        db.insert("collect_table", null, values);
                    } else if (number <= 0) {
                        // Nothing was deleted, so either no local row exists or the local row is
                        // at least as recent; this lookup tells the two cases apart.
                        c = db.rawQuery(
                                "SELECT mangaid FROM collect_table WHERE userid = ? AND mangaid =?",
                                new String[]{String.valueOf(userId),
                                        String.valueOf(collectBean.getMangaId())});
                        // Inserts only when no row exists; an existing newer row is kept, since it
                        // may hold a local edit still waiting for upload.
                        if (!c.moveToNext()) {
                            db.insert("collect_table", null, values);
                        }
                    }
                    // Closed on every pass because c is reassigned for the next entry, so one
                    // lookup cursor does not stay open while the loop continues.
                    closeCursor(c);
                }
            }

            // 移除收藏
            ArrayList<GetCollectBean.RemovedCollect> removedCollectBeans = collectBeans.getRemovedCollectInfo();
            if (removedCollectBeans != null && removedCollectBeans.size() > 0) {
                for (GetCollectBean.RemovedCollect collectRemove : removedCollectBeans) {
                    // Only removals of collect type 0 are applied, which matches the collecttype
                    // written above.
                    if (collectRemove.getCollectType() != 0)
                        continue;

                    // Deletes only when the local sync_time is older than the removal. With a
                    // removal stamped 500, a local row at 400 is deleted, while a row at 600
                    // survives because the local change came after it.
                    db.delete("collect_table", "userid = ? AND mangaid =? AND (sync_time <? )",
                            new String[]{String.valueOf(userId),
                                    String.valueOf(collectRemove.getMangaId()),
                                    String.valueOf(collectRemove.getLastUpdateTimestamp())});
                }
            }

            // Reached only when every statement above succeeded, so the whole sync commits as one
            // unit.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The failure is only logged; the caller gets no signal, and the rolled-back changes
            // are simply absent.
            HttpLog.logException(e);
        } finally {
            if (db != null)
                db.endTransaction();
            closeCursor(c);
            closeDatabase();
        }
    }

    // 按变更类型删除或更新收藏记录
    public static void updateCollectFlags(int userId, ArrayList<SaveCollectParentBean.ChangedCollect> changed) {
        // An empty change list returns before the database is opened.
        if (StringUtils.isEmpty(changed)) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            for (SaveCollectParentBean.ChangedCollect updateIsCollectedBean : changed) {
                // Only collect type 0 entries are applied; other types are ignored.
                if (updateIsCollectedBean.getCollectType() != 0) {
                    continue;
                }
                // Update type 1 removes the row outright, whatever its sync_time, and goes on to
                // the next entry.
                if (updateIsCollectedBean.getUpdateType() == 1) {
                    db.delete("collect_table", "userid = ? AND mangaid =? ",
                            new String[]{String.valueOf(userId), String.valueOf(updateIsCollectedBean.getMangaId())});
                    continue;
                }
                // Any other update type rewrites only sync_time and iscollect, the latter set to
                // the update type itself. A missing row is not inserted, and iscache is left as it
                // was.
                ContentValues values = new ContentValues();
                values.put("userid", userId);
                values.put("mangaid", updateIsCollectedBean.getMangaId());

                values.put("sync_time", StringUtils.toStringOrEmpty(updateIsCollectedBean.getLastUpdateTimestamp()));
                values.put("iscollect", updateIsCollectedBean.getUpdateType());
                db.update("collect_table", values, "userid = ? AND mangaid =? ",
                        new String[]{String.valueOf(userId), String.valueOf(updateIsCollectedBean.getMangaId())});
            }

            // Committed only if no statement threw; the catch below drops the error and lets
            // endTransaction roll back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // 出错时不提交事务
        } finally {
            if (db != null)
                db.endTransaction();
            closeDatabase();
        }
    }

    // 保存收藏的漫画
    public static boolean saveCollect(CollectInfoBean model, int userId, boolean isShowMoment) {
        // A null model returns false without touching the database.
        if (model == null)
            return false;

        int number;
        String whereClause = "userid = ? AND mangaid =? ";
        String[] whereArgs = new String[]{String.valueOf(userId), String.valueOf(model.getMangaId())};

        ContentValues values = new ContentValues();
        values.put("userid", userId);
        values.put("mangaid", model.getMangaId());
        values.put("manganame", StringUtils.toStringOrEmpty(model.getMangaName()));
        values.put("mangapic", StringUtils.toStringOrEmpty(model.getMangaCoverimageUrl()));

        // The section, title, update time and hide reason are put only when non-blank. An update
        // then keeps the stored value instead of blanking it, and an insert leaves those columns
        // out.
        if(!StringUtils.isBlank(model.getMangaNewsectionName())) {
            values.put("section", StringUtils.toStringOrEmpty(model.getMangaNewsectionName()));
        }
        if(!StringUtils.isBlank(model.getMangaNewsectionTitle())) {
            values.put("sectiontitle", StringUtils.toStringOrEmpty(model.getMangaNewsectionTitle()));
        }

        values.put("isSerialize", model.getMangaIsSerialize());
        values.put("isnewest", model.getMangaIsNewest());
        values.put("chaptertype", model.getMangaSectionType());
        // sync_time is stored as a long here, parsed from the server timestamp string.
        values.put("sync_time", StringUtils.toLong(model.getLastUpdateTimestamp()));

        if(!StringUtils.isBlank(model.getMangaLastUpdatetime())) {
            values.put("update_time", DateUtils.parseDateTimeMillis(model.getMangaLastUpdatetime()));
        }
        if(!StringUtils.isBlank(model.getMangaHideReason())) {
            values.put("mangahidereason", StringUtils.toStringOrEmpty(model.getMangaHideReason()));
        }

        // The row becomes visible (iscollect 0) and queued for upload (iscache 1), so getCacheList
        // will report it with update type 0.
        values.put("iscollect", 0);
        values.put("iscache", 1);
        values.put("isshowmoment", isShowMoment ? 1 : 0);
        // The sort key is the later of the manga's update time in millis and the sync timestamp:
        // with 5000 and 3000 it stores 5000. When no update time is given, it falls back to the
        // timestamp alone.
        if(!StringUtils.isBlank(model.getMangaLastUpdatetime())) {
            values.put("sortTimestamp",
                    Math.max(DateUtils.parseDateTimeMillis(model.getMangaLastUpdatetime()), StringUtils.toLong(model.getLastUpdateTimestamp())));
        }else {
            values.put("sortTimestamp", StringUtils.toLong(model.getLastUpdateTimestamp()));
        }
        values.put("isover", model.getMangaIsOver());
        values.put("collecttype", 0);
        // The update is tried first, and an insert runs only when no row matched. The result is
        // true when the update touched a row, otherwise whether insert returned a positive value.
        number = update("collect_table", values, whereClause, whereArgs);
        if (number <= 0) {
            return insert("collect_table", null, values) > 0;
        }
        return true;
    }

    // 查询收藏列表
    public static ArrayList<CollectInfoEntity> getCollectList(int userId) {
        // This list is empty when the user has no visible rows and is replaced by null if the
        // query fails.
        ArrayList<CollectInfoEntity> collectInfos = new ArrayList<CollectInfoEntity>();
        SQLiteDatabase db = getDatabase();
        Cursor c = null;
        try {
            // The LEFT JOIN keeps every collected row even without reading history, pairing
            // history by both mangaid and userid. Only iscollect 0 rows are returned, newest
            // sortTimestamp first.
            c = db.rawQuery(
                    "SELECT collect_table.*,history_table.readsection,history_table.readsectionid,history_table.readsectiontitle,"
                            + "history_table.readsectionpage,history_table.readsectionapppage,history_table.synctime"
                            + " FROM collect_table LEFT JOIN history_table"
                            + " ON collect_table.mangaid = history_table.mangaid AND collect_table.userid = history_table.userid"
                            + " WHERE collect_table.userid =? AND collect_table.iscollect =? order by collect_table.sortTimestamp DESC",
                    new String[]{String.valueOf(userId), String.valueOf(0)});

            CollectInfoEntity collectInfoEntity;
            // One entity is built per row, and column names are looked up by name, so
            // getColumnIndexOrThrow throws into the catch if a column is missing.
            while (c.moveToNext()) {
                collectInfoEntity = new CollectInfoEntity();
                collectInfoEntity.setMangaId(c.getInt(
                        c.getColumnIndexOrThrow("mangaid")));
                collectInfoEntity.setMangaName(c.getString(
                        c.getColumnIndexOrThrow("manganame")));
                collectInfoEntity.setMangaIsNewest(c.getInt(
                        c.getColumnIndexOrThrow("isnewest")));
                collectInfoEntity.setMangaCoverimageUrl(c.getString(
                        c.getColumnIndexOrThrow("mangapic")));
                collectInfoEntity.setMangaNewsectionName(c.getString(
                        c.getColumnIndexOrThrow("section")));
                collectInfoEntity.setMangaNewsectionTitle(c.getString(
                        c.getColumnIndexOrThrow("sectiontitle")));
                collectInfoEntity.setMangaLastUpdatetime(c.getString(
                        c.getColumnIndexOrThrow("update_time")));
                collectInfoEntity.setMangaSectionType(c.getInt(
                        c.getColumnIndexOrThrow("chaptertype")));
                collectInfoEntity.setLastUpdatetime(c.getString(
                        c.getColumnIndexOrThrow("sync_time")));
                collectInfoEntity.setMangaIsSerialize(c.getInt(
                        c.getColumnIndexOrThrow("isSerialize")));
                collectInfoEntity.setMangaHideReason(c.getString(
                        c.getColumnIndexOrThrow("mangahidereason")));
                collectInfoEntity.setIsCollect(c.getInt(
                        c.getColumnIndexOrThrow("iscollect")));
                collectInfoEntity.setIsCache(c.getInt(
                        c.getColumnIndexOrThrow("iscache")));
                collectInfoEntity.setIsshowmoment(c.getInt(c.getColumnIndexOrThrow("isshowmoment")));
                collectInfoEntity.setMangaIsOver(c.getInt(c.getColumnIndexOrThrow("isover")));

                //阅读历史连表查询
                collectInfoEntity.setReadHistorySection(c.getString(
                        c.getColumnIndexOrThrow("readsection")));
                // The history columns come from the join and are SQL NULL for a manga that has
                // never been read.
                collectInfoEntity.setReadHistorySectionId(c.getInt(
                        c.getColumnIndexOrThrow("readsectionid")));
                collectInfoEntity.setReadHistorySectionTitle(c.getString(
                        c.getColumnIndexOrThrow("readsectiontitle")));
                collectInfoEntity.setReadHistorySectionAppPage(c.getInt(
                        c.getColumnIndexOrThrow("readsectionapppage")));
                collectInfoEntity.setReadHistorySectionPage(c.getInt(
                        c.getColumnIndexOrThrow("readsectionpage")));
                collectInfoEntity.setMangaLastReadTime(c.getString(
                        c.getColumnIndexOrThrow("synctime")));

                collectInfos.add(collectInfoEntity);
            }
        } catch (Exception e) {
            HttpLog.logException(e);
            // Returns null rather than a partial list, so callers must check for null as well as
            // empty.
            return null;
        } finally {
            closeCursor(c);
            closeDatabase();
        }
        return collectInfos;
    }

    // 查询待同步的收藏记录
    public static ArrayList<SaveCollectBean> getCacheList(int userId, int defaultFetchLimit) {
        ArrayList<SaveCollectBean> saveCollectBeans = new ArrayList<>();
        Cursor c = null;
        SQLiteDatabase db = getDatabase();
        try {
            // Selects only rows queued for upload (iscache 1), capped at defaultFetchLimit, which
            // is appended to the SQL as an int.
            String sql = "SELECT mangaid,sync_time,iscollect,isshowmoment FROM collect_table WHERE userid =? AND iscache =? LIMIT "
                    + defaultFetchLimit;

            c = db.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(1)});
            SaveCollectBean saveCollectBean;
            while (c.moveToNext()) {
                saveCollectBean = new SaveCollectBean();
                saveCollectBean.setMangaId(c.getInt(
                        c.getColumnIndexOrThrow("mangaid")));
                // The update type carries iscollect directly: 0 means the manga is collected and 1
                // means it is to be removed. updateCacheFlags depends on the same mapping.
                saveCollectBean.setUpdateType(c.getInt(
                        c.getColumnIndexOrThrow("iscollect")));
                saveCollectBean.setLastUpdateTimestamp(c.getString(
                        c.getColumnIndexOrThrow("sync_time")));
                saveCollectBean.setIsShowMoment(c.getInt(c.getColumnIndexOrThrow("isshowmoment")));
                saveCollectBeans.add(saveCollectBean);
            }
        } catch (Exception e) {
            // On failure the rows read before the error are still returned.
            HttpLog.logException(e);
        } finally {
            closeCursor(c);
            closeDatabase();
        }
        return saveCollectBeans;
    }

    // 查询是否已收藏漫画
    public static boolean isCollected(int userId, int manga_id) {
        Cursor c = null;
        SQLiteDatabase db = getDatabase();
        try {
            // A manga counts as collected only if its row has iscollect 0; a row queued for
            // removal returns false.
            String sql = "SELECT mangaid FROM collect_table WHERE userid = ? AND mangaid =? AND iscollect =?";
            String[] args = new String[]{String.valueOf(userId), String.valueOf(manga_id), String.valueOf(0)};
            c = db.rawQuery(sql, args);
            // moveToNext is true exactly when at least one matching row exists.
            return c.moveToNext();
        } catch (Exception e) {
            HttpLog.logException(e);
            return false;
        } finally {
            closeCursor(c);
            closeDatabase();
        }
    }

    // 清空该用户所有收藏记录
    public static void deleteUserCollects(int userId) {
        // Removes every row of this user, including rows still queued for upload.
        delete2("collect_table",
                "userid = ?",
                new String[]{String.valueOf(userId)});
    }


    // 同步完成后清除缓存标记或删除记录
    public static void updateCacheFlags(int userId, ArrayList<SaveCollectBean> beans) {
        // An empty list returns before any connection is opened.
        if (StringUtils.isEmpty(beans)) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            // This method opens and closes through DatabaseManager directly rather than the
            // inherited helpers, and the two calls must stay paired.
            db = DatabaseManager.getInstance().openDatabase();
            db.beginTransaction();

            for (SaveCollectBean itemBean : beans) {
                String whereClause = "userid = ? AND mangaid =?";
                String[] whereArgs = new String[]{String.valueOf(userId), String.valueOf(itemBean.getMangaId())};
                // After upload, update type 0 keeps the row and clears iscache so it is not sent
                // again, and type 1 deletes it. For example, manga 7 with type 1 is removed, and
                // any other type is ignored.
                if (itemBean.getUpdateType() == 0) {
                    ContentValues values = new ContentValues();
                    values.put("iscache", 0);
                    db.update("collect_table", values, whereClause, whereArgs);
                } else if (itemBean.getUpdateType() == 1) {
                    db.delete("collect_table", whereClause, whereArgs);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logException(e);
        } finally {
            // If openDatabase threw, db is still null and there is no transaction to end, but
            // closeDatabase still runs once to balance the open.
            if (db != null)
                db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    // 更新收藏状态
    public static boolean updateCollectState(int userId, int manga_id, int is_collect, long sync_time) {
        // Changes the flag of an existing row and queues it for upload by setting iscache to 1.
        String whereClause = "userid = ? AND mangaid =?";
        String[] whereArgs = new String[]{String.valueOf(userId), String.valueOf(manga_id)};

        ContentValues values = new ContentValues();
        values.put("iscollect", is_collect);
        values.put("iscache", 1);
        values.put("sync_time", sync_time);

        int number = update("collect_table", values, whereClause, whereArgs);
        // No row is created for an unknown manga; the method just reports false.
        if (number <= 0)
            return false;

        return true;
    }

    // 批量更新收藏标记和同步时间
    public static boolean markCollectCached(int userId, ArrayList<Integer> mangas, long sortTimestamp) {
        // One set of values is shared by every update: iscollect 1 and iscache 1 queue each manga
        // for removal on the next upload.
        ContentValues values = new ContentValues();
        values.put("iscollect", 1);
        values.put("iscache", 1);
        values.put("sync_time", sortTimestamp);

        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            db.beginTransaction();
            // A null list throws inside the try, so the method returns false and the transaction
            // rolls back.
            for (int manga_id : mangas) {
                String whereClause = "userid = ? AND mangaid =?";
                String[] whereArgs = new String[]{String.valueOf(userId), String.valueOf(manga_id)};
                // Ids with no row match nothing and are passed over without error.
                db.update("collect_table", values, whereClause, whereArgs);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logException(e);
            return false;
        } finally {
            if (db != null)
                db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        // True means the transaction committed, not that any row was changed.
        return true;
    }

    // 更新收藏漫画信息
    public static void updateMangaDetails(ArrayList<MangaDetailBean> mangaDetails, int userId) {
        // A null or empty list returns before the database is opened.
        if (mangaDetails == null || mangaDetails.size() == 0)
            return;

        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            for (MangaDetailBean manga : mangaDetails) {
                // Refreshes only the display columns; sync_time, iscache, iscollect and
                // sortTimestamp are left unchanged, so a refresh triggers no upload and no
                // reordering.
                ContentValues values = new ContentValues();
                values.put("userid", userId);
                values.put("mangaid", manga.getMangaId());
                values.put("manganame", StringUtils.toStringOrEmpty(manga.getMangaName()));
                values.put("mangapic", StringUtils.toStringOrEmpty(manga.getMangaCoverimageUrl()));
                values.put("section", StringUtils.toStringOrEmpty(manga.getMangaNewsectionName()));
                values.put("sectiontitle", StringUtils.toStringOrEmpty(manga.getMangaNewsectionTitle()));
                values.put("isnewest", manga.getMangaIsNewest());
                values.put("isSerialize", manga.getMangaIsOver());
                values.put("chaptertype", manga.getMangaSectionType());
                values.put("update_time", DateUtils.parseDateTimeMillis(manga.getMangaNewestTime()));
                values.put("mangahidereason", StringUtils.toStringOrEmpty(manga.getMangaHideReason()));
                values.put("isover", manga.getMangaIsOver());

                // Only existing rows are updated; mangas that are not already stored are not
                // inserted.
                db.update("collect_table", values, "userid = ? AND mangaid =?",
                        new String[]{String.valueOf(userId), String.valueOf(manga.getMangaId())});
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            HttpLog.logException(e);
        } finally {
            if (db != null)
                db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 将 touristId 下的收藏记录同步到 userId 下
     */
    public static void syncCollectRecords(int touristId, int userId) {
        // Reads the tourist's visible collection through getCollectList, which opens and closes
        // the database itself before this method opens it again.
        ArrayList<CollectInfoEntity> dataList = getCollectList(touristId);
        if (StringUtils.isEmpty(dataList)) {
            return;
        }

        Cursor c = null;
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            for (CollectInfoEntity collectInfoEntity : dataList) {
                //遇到 iscollect 为 1 的记录时不提交事务,直接返回
                if (collectInfoEntity.getIsCollect() == 1) {
                    // The return runs the finally block, whose endTransaction without success
                    // rolls back every row already copied in this call.
                    return;
                }
                ContentValues values = new ContentValues();
                values.put("userid", userId);
                values.put("mangaid", collectInfoEntity.getMangaId());
                values.put("manganame", StringUtils.toStringOrEmpty(collectInfoEntity.getMangaName()));
                values.put("mangapic", StringUtils.toStringOrEmpty(collectInfoEntity.getMangaCoverimageUrl()));
                values.put("section", StringUtils.toStringOrEmpty(collectInfoEntity.getMangaNewsectionName()));
                values.put("sectiontitle", StringUtils.toStringOrEmpty(collectInfoEntity.getMangaNewsectionTitle()));
                values.put("isSerialize", collectInfoEntity.getMangaIsSerialize());
                values.put("isnewest", collectInfoEntity.getMangaIsNewest());
                values.put("chaptertype", collectInfoEntity.getMangaSectionType());
                values.put("sync_time", StringUtils.toStringOrEmpty(collectInfoEntity.getLastUpdatetime()));
                values.put("update_time", DateUtils.parseDateTimeMillis(collectInfoEntity.getMangaLastUpdatetime()));
                values.put("mangahidereason", StringUtils.toStringOrEmpty(collectInfoEntity.getMangaHideReason()));
                values.put("iscollect", 0);
                // The copies get iscache 1, so getCacheList will upload them under the new user,
                // and isshowmoment is carried over from the tourist row.
                values.put("iscache", 1);
                values.put("isshowmoment", collectInfoEntity.getIsshowmoment());
                values.put("sortTimestamp", StringUtils.toLong(collectInfoEntity.getSortTimestamp()));
                values.put("isover", collectInfoEntity.getMangaIsOver());
                values.put("collecttype", 0);

                // Uses the same rule as syncCollectChanges: an older row for the user is replaced,
                // a newer one is kept. Both time arguments are passed as the strings read from the
                // tourist's row.
                int number = db.delete("collect_table",
                        "userid = ? AND mangaid =? AND (sync_time <? or update_time < ? ) ",
                        new String[]{String.valueOf(userId),
                                String.valueOf(collectInfoEntity.getMangaId()),
                                collectInfoEntity.getLastUpdatetime(),
                                collectInfoEntity.getMangaLastUpdatetime()});
                if (number > 0) {
                    db.insert("collect_table", null, values);
                } else if (number <= 0) {
                    c = db.rawQuery("SELECT mangaid FROM collect_table WHERE userid = ? AND mangaid =?",
                            new String[]{String.valueOf(userId),
                                    String.valueOf(collectInfoEntity.getMangaId())});
                    // Inserts only when the user has no row for this manga yet.
                    if (!c.moveToNext()) {
                        db.insert("collect_table", null, values);
                    }
                }
                closeCursor(c);
            }
            // The tourist's rows are left in place; only copies are written under userId.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logException(e);
        } finally {
            if (db != null)
                db.endTransaction();
            closeCursor(c);
            closeDatabase();
        }
    }
}
