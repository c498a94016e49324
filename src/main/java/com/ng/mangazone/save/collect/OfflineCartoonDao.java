/*
 * Reads and writes offline_cartoon_table, which holds one row per section and is keyed by
 * offlinetype, cartoonid and sectionid. Most methods get the database from getDatabase, run one
 * query or batch, and call closeDatabase in a finally block; read methods also close their cursor
 * there. Errors are logged through HttpLog and replaced by a default result such as null, -1,
 * false or an empty list, so callers do not see exceptions. Moving between sections takes two
 * steps: getSectionSort finds a section's sort value, and getNextSectionId or getPrevSectionId
 * then searches the state-6 rows around it. saveSections and updateSectionSorts each write their
 * whole batch inside one transaction.
 */
package com.ng.mangazone.save.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.bean.read.MangaDetailBean;
import com.ng.mangazone.bean.read.MangaDownloadBean;
import com.ng.mangazone.bean.read.MangaSectionBean;
import com.ng.mangazone.bean.read.OfflineDetailBean;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OfflineCartoonDao extends DbUtils {

    /**
     * Returns the localurl of the matching row, or null when no row matches or the query throws.
     */
    public static String getLocalUrl(int mangaId, int sectionId, int offlineType) {
        String path = null;
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        String[] args = {String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(sectionId)};
        try {
            // The args array must follow the placeholder order: offlinetype, then cartoonid, then
            // sectionid.
            cursor = db.rawQuery("SELECT localurl FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid = ? AND sectionid =?", args);
            // Only the first matching row is read, so any other rows with the same key are
            // ignored.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow("localurl"));
            }
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            // Cursor and database are released in finally, so they are closed on success and on
            // error alike.
            closeCursor(cursor);
            closeDatabase();
        }
        return path;
    }


    /**
     * Returns true only when a matching row exists and its offlinestate is 6, so both a missing
     * row and a query error give false.
     */
    public static boolean isSectionDownloaded(int mangaId, int sectionId, int offlineType) {
        boolean isDownloaded = false;
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        String[] args = {String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(sectionId)};
        try {
            cursor = db.rawQuery("SELECT offlinestate FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid = ? AND sectionid =?", args);
            if (cursor.moveToFirst()) {
                // 离线状态 6 表示已下载完成
                isDownloaded = (6 == cursor.getInt(cursor.getColumnIndexOrThrow("offlinestate")));
            }
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return isDownloaded;
    }

    public static int getSectionSort(int mangaId, int sectionId, int offlineType) {
        // -1 is returned when no row matches and also when the query throws.
        int sectionSort = -1;
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        String[] args = {String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(sectionId)};
        try {
            cursor = db.rawQuery("SELECT sectionsort FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid = ? AND sectionid =?", args);
            if (cursor.moveToFirst()) {
                sectionSort = cursor.getInt(cursor.getColumnIndexOrThrow("sectionsort"));
            }
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return sectionSort;
    }

    /**
     * Finds the nearest later section in state 6 by looking up this section's sectionsort and
     * taking the first row with a larger sort in ascending order; for example, sort 3 with state-6
     * rows at sorts 5 and 4 returns the section at sort 4.
     */
    public static int getNextSectionId(int mangaId, int sectionId, int offlineType) {
        int sectionSort = getSectionSort(mangaId, sectionId, offlineType);
        // A sort of -1 means the section has no row; a sort of 0 is turned away too, so a section
        // still at sort 0 has no neighbours and gets -1.
        if (sectionSort <= 0)
            return -1;

        int nextSectionId = -1;
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        // sectionSort is an int and is joined into the SQL text, while type, manga and the state 6
        // filter are bound through placeholders.
        String sql = "SELECT sectionid FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid = ? AND sectionsort > "
                + sectionSort + " AND offlinestate = ? order by sectionsort asc";
        String[] args = {String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(6)};
        try {
            cursor = db.rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                nextSectionId = cursor.getInt(cursor.getColumnIndexOrThrow("sectionid"));
            }
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return nextSectionId;
    }

    /**
     * Finds a preceding section with state 6 and a smaller sectionsort. The result is ordered by
     * sectionsort descending, so it is the closest one by sort order.
     */
    public static int getPrevSectionId(int mangaId, int sectionId, int offlineType) {
        int sectionSort = getSectionSort(mangaId, sectionId, offlineType);
        // Uses the same guard as getNextSectionId: a missing section or one at sort 0 returns -1
        // before the second query runs.
        if (sectionSort <= 0)
            return -1;

        int nextSectionId = -1;
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        String sql = "SELECT sectionid FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid = ? AND sectionsort < "
                + sectionSort + " AND offlinestate = ? order by sectionsort desc";
        String[] args = {String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(6)};
        try {
            cursor = db.rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                nextSectionId = cursor.getInt(cursor.getColumnIndexOrThrow("sectionid"));
            }
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return nextSectionId;

    }

    /**
     * 获取漫画的文件路径
     */
    public static ArrayList<String> getLocalUrls(int mangaId, int offlineType) {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        String[] args = {String.valueOf(offlineType), String.valueOf(mangaId)};
        try {
            // distinct merges rows that share one localurl, so the list can be shorter than the
            // number of sections; saveSections writes AppConfig.downloadPath into every row it
            // saves.
            cursor = db.rawQuery("SELECT distinct localurl FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid =? ", args);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndexOrThrow("localurl")));
            }
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }

        return list;
    }


    /**
     * Builds one OfflineDetailBean per section row of the manga, ordered by sectionsort and then
     * by sectionid, so sections with the same sort come out in id order.
     */
    public static ArrayList<OfflineDetailBean> getOfflineDetails(int mangaId, int offlineType) {
        ArrayList<OfflineDetailBean> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        String[] args = {String.valueOf(offlineType), mangaId + ""};
        try {
            cursor = db.rawQuery("SELECT sectionid,sectionname,curcount,count,offlinestate,cartoonpic,offlinetype  FROM offline_cartoon_table " +
                    "WHERE offlinetype = ? AND cartoonid = ? order by sectionsort,sectionid", args);
            while (cursor.moveToNext()) {
                // Columns are read by position, so each getter index must match the order of the
                // SELECT list.
                OfflineDetailBean offlineDetailBean = new OfflineDetailBean();
                offlineDetailBean.setMangaId(mangaId);
                offlineDetailBean.setSectionId(cursor.getInt(0));
                offlineDetailBean.setSectionName(cursor.getString(1));
                offlineDetailBean.setOfflineCurCount(cursor.getInt(2));
                offlineDetailBean.setOfflineCount(cursor.getInt(3));
                offlineDetailBean.setOfflineState(cursor.getInt(4));
                offlineDetailBean.setShowCover(cursor.getString(5));
                list.add(offlineDetailBean);
            }
        } catch (Exception e) {
            HttpLog.logError(e);
            // Any failure throws away the rows already read and returns an empty list, never a
            // partial one.
            list = new ArrayList<>();
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return list;
    }

    /***
     * 获取排序为 0 的话的 ID,出错时返回 null
     **/
    public static ArrayList<Integer> getSectionIds(int mangaId, int offlineType) {
        ArrayList<Integer> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        String[] args = {String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(0)};
        try {
            cursor = db.rawQuery("SELECT sectionid  FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid = ? AND sectionsort =? ", args);
            while (cursor.moveToNext()) {
                list.add(cursor.getInt(cursor.getColumnIndexOrThrow("sectionid")));
            }
        } catch (Exception e) {
            HttpLog.logError(e);
            list = null;
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return list;
    }

    /**
     * 更新话的排序
     **/
    public static void updateSectionSorts(ArrayList<MangaSectionBean> sections, int offlineType) {
        if (StringUtils.isEmpty(sections))
            return;

        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            for (MangaSectionBean section : sections) {
                // The filter has no cartoonid, so each sort value is written to every row of this
                // offline type with that section id, whichever manga it belongs to.
                String whereClause = "offlinetype = ? AND sectionid = ? ";
                String[] args = {String.valueOf(offlineType), String.valueOf(section.getSectionId())};
                ContentValues values = new ContentValues();
                values.put("sectionsort", section.getSectionSort());
                db.update("offline_cartoon_table", values, whereClause, args);
            }
            //手动设置提交事务的标志为true
            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            // endTransaction without setTransactionSuccessful rolls back, so one failed update
            // leaves every sort in the batch unchanged.
            if (db != null)
                db.endTransaction();
            closeDatabase();
        }

    }


    /**
     * Removes every section row of one manga for the given type through delete2.
     */
    public static void deleteManga(int mangaId, int offlineType) {
        String whereClause = "offlinetype = ? AND cartoonid =?";
        String[] args = {String.valueOf(offlineType), String.valueOf(mangaId)};
        delete2("offline_cartoon_table", whereClause, args);
    }

    public static void deleteSection(int mangaId, int sectionId, int offlineType) {
        String whereClause = "offlinetype = ? AND cartoonid =? AND sectionid =?";
        String[] args = {String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(sectionId)};
        delete2("offline_cartoon_table", whereClause, args);
    }

    /**
     * Returns each section's offline state, total count and current count in database order, since
     * the query has no ORDER BY; rows read before a failure stay in the list.
     */
    public static ArrayList<MangaSectionEntity> getSections(int mangaId, int offlineType) {
        ArrayList<MangaSectionEntity> list = new ArrayList<>();
        String[] args = {String.valueOf(offlineType), String.valueOf(mangaId)};
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT offlinestate,count,sectionid,curcount FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid =? ", args);
            while (cursor.moveToNext()) {
                MangaSectionEntity section = new MangaSectionEntity();
                section.setSectionId(cursor.getInt(cursor.getColumnIndexOrThrow("sectionid")));
                section.setOfflineState(cursor.getInt(cursor.getColumnIndexOrThrow("offlinestate")));
                section.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("count")));
                section.setCurCount(cursor.getInt(cursor.getColumnIndexOrThrow("curcount")));
                list.add(section);
            }
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return list;
    }

    /**
     * Folds all section rows of one manga into a single summary bean; it uses the caller's open
     * database and closes only its cursor. It returns null when db is null or the query throws.
     */
    private static MangaDownloadBean buildDownloadBean(int mangaId, SQLiteDatabase db, int offlineType) {
        Cursor cursor = null;
        String[] args = {String.valueOf(offlineType), String.valueOf(mangaId)};
        if (db == null)
            return null;
        MangaDownloadBean bean = new MangaDownloadBean();
        try {
            cursor = db.rawQuery("SELECT cartoonname,cartoonpic,offlinestate,sectionname,sectionnametitle,isover,offlinetype " +
                    "FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid =? ORDER BY cartoonid DESC ", args);
            int downComplete = 0;
            int downCount = 0;
            String mangaName = "", mangaUrl = "", inSection = "", inSectionTitle = "", outSection = "";
            // downstate starts at 6 and drops to 5 as soon as any row is in state 4 or 5, so a
            // manga with no rows still reports 6.
            int downstate = 6;

            while (cursor.moveToNext()) {
                int offlineState = cursor.getInt(cursor.getColumnIndexOrThrow("offlinestate"));
                // Rows in states other than 4, 5 and 6 count toward downAll only; for example,
                // states 6, 6, 4, 2 give downComplete 2, downCount 1, downAll 4 and downstate 5.
                if (offlineState == 6) {
                    downComplete++;
                } else if (offlineState == 5 || offlineState == 4) {
                    // 状态 4、5 计为未完成的下载
                    downstate = 5;
                    downCount++;
                }

                // Each text field keeps the first non-empty value seen, so later rows only fill
                // fields that earlier rows left empty.
                if (TextUtils.isEmpty(mangaName)) {
                    mangaName = cursor.getString(cursor.getColumnIndexOrThrow("cartoonname"));
                }

                if (TextUtils.isEmpty(mangaUrl)) {
                    mangaUrl = cursor.getString(cursor.getColumnIndexOrThrow("cartoonpic"));
                }

                if (TextUtils.isEmpty(inSection)) {
                    inSection = cursor.getString(cursor.getColumnIndexOrThrow("sectionname"));
                }

                if (TextUtils.isEmpty(inSectionTitle)) {
                    inSectionTitle = cursor.getString(cursor.getColumnIndexOrThrow("sectionnametitle"));
                }

                // isover is overwritten on every row, so the last row read sets the final value.
                bean.setMangaIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("isover")));


            }

            bean.setMangaId(mangaId);
            bean.setMangaName(mangaName);
            bean.setMangaPic(mangaUrl);
            bean.setDownComplete(downComplete);
            bean.setDownCount(downCount);
            // getCount is the number of matched rows and does not depend on where the cursor
            // stands after the loop.
            bean.setDownAll(cursor.getCount());
            bean.setSectionName(inSection);
            bean.setDownState(downstate);
            // Joins section name and title with a colon and falls back to whichever part is not
            // blank; for example, "Ch 5" and "End" give "Ch 5:End", and a blank title gives just
            // "Ch 5".
            outSection = inSection + ":" + inSectionTitle;
            if (StringUtils.isBlank(inSectionTitle)) {
                outSection = inSection;
            } else if (StringUtils.isBlank(inSection)) {
                outSection = inSectionTitle;
            }
            bean.setMangaNewestSection(outSection);
        } catch (Exception e) {
            HttpLog.logError(e);
            return null;
        } finally {
            closeCursor(cursor);
        }

        return bean;
    }

    /**
     * Opens the database, builds the summary and then calls closeDatabase; buildDownloadBean
     * catches its own exceptions, so the close is reached on those paths as well.
     */
    public static MangaDownloadBean getDownloadBean(int mangaId, int offlineType) {
        SQLiteDatabase db = getDatabase();
        MangaDownloadBean bean = buildDownloadBean(mangaId, db, offlineType);
        closeDatabase();
        return bean;
    }

    /**
     * Upserts one row per section inside a single transaction, giving every row the same manga
     * name, picture, offline type and AppConfig.downloadPath as localurl.
     */
    public static void saveSections(int mangaId, String mangaName, String mangaPic, List<MangaSectionEntity> sections, int offlineType) {

        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();

            for (MangaSectionEntity section : sections) {
                ContentValues values = new ContentValues();
                values.put("cartoonid", mangaId);
                values.put("cartoonname", mangaName);
                values.put("sectionid", section.getSectionId());
                values.put("sectionname", section.getSectionName());
                values.put("sectionnametitle", section.getSectionTitle());
                values.put("cartoonpic", mangaPic);
                values.put("chaptertype", section.getSectionType());
                values.put("offlinestate", section.getOfflineState());
                values.put("localurl", AppConfig.downloadPath);
                values.put("sectionsort", section.getSectionSort());
                values.put("offlinetype", offlineType);

                String whereClause = "offlinetype = ? AND cartoonid =? AND sectionid =?";
                String[] args = {String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(section.getSectionId())};
                // update returns the number of rows it changed, and zero means this section has no
                // row yet, so it is inserted.
                int count = db.update("offline_cartoon_table", values, whereClause, args);
                if (count == 0) {
                    db.insert("offline_cartoon_table", null, values);
                }

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {

            // This rolls back unless setTransactionSuccessful was reached, so an exception partway
            // through discards the whole batch.
            db.endTransaction();
            closeDatabase();
        }


    }

    /**
     * 更新本地的漫画信息
     *
     * @param mangas 漫画信息
     */
    public static void updateMangaInfo(ArrayList<MangaDetailBean> mangas, int offlineType) {
        if (StringUtils.isEmpty(mangas))
            return;

        SQLiteDatabase db = getDatabase();
        try {
            // Updates run one at a time with no transaction, so a failure stops the loop but keeps
            // the mangas that were already updated.
            for (MangaDetailBean manga : mangas) {

                String whereClause = "offlinetype = ? AND cartoonid =? ";
                String[] args = {String.valueOf(offlineType), String.valueOf(manga.getMangaId())};

                ContentValues values = new ContentValues();
                // A blank name or cover is left out of ContentValues and the stored value stays,
                // while chaptertype and isover are always written.
                if (!StringUtils.isBlank(manga.getMangaName()))
                    values.put("cartoonname", manga.getMangaName());

                if (!StringUtils.isBlank(manga.getMangaCoverimageUrl()))
                    values.put("cartoonpic", manga.getMangaCoverimageUrl());

                values.put("chaptertype", manga.getMangaSectionType());

                values.put("isover", manga.getMangaIsOver());
                db.update("offline_cartoon_table", values, whereClause, args);
            }

        } catch (Exception e) {
            HttpLog.logError(e);
        } finally {
            closeDatabase();
        }
    }


}
