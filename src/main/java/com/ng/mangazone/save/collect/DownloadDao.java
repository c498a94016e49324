/*
 * Reads and updates offline_cartoon_table, which holds one row per downloaded section with
 * cartoonid, offlinetype and offlinestate. queryDownloads opens one database handle and lists each
 * distinct cartoon and offline type with queryCartoons. It then passes the same handle to
 * fillDownloadInfo, which folds that cartoon's section rows into totals and display fields, and
 * closes the handle once at the end. containsCartoons and updateCartoonInfo each open and close
 * the database around a loop.
 */
package com.ng.mangazone.save.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.bean.read.MangaDownloadBean;
import com.ng.mangazone.bean.read.TxtDetailBean;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;

public class DownloadDao extends DbUtils {
    /**
     * Returns true as soon as any id in the list has at least one row. It returns false for an
     * empty list or when a query throws.
     */
    public static boolean containsCartoons(ArrayList<Integer> list) {
        if (StringUtils.isEmpty(list)) return false;

        boolean result = false;
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        try {
            for (int mangaId : list) {
                cursor = db.rawQuery("SELECT cartoonid FROM offline_cartoon_table WHERE cartoonid =? ", new String[]{String.valueOf(mangaId)});
                if (cursor.getCount() > 0) {
                    result = true;
                    break;
                }
                // Closes each non-matching cursor before the next query reuses the variable; the
                // matching cursor is closed in finally.
                closeCursor(cursor);
            }
        } catch (Exception e) {
            HttpLog.log(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return result;
    }

    /**
     * Cartoons whose fillDownloadInfo fails come back null and are left out, so the result can be
     * shorter than the cartoon list.
     */
    public static ArrayList<MangaDownloadBean> queryDownloads() {
        ArrayList<MangaDownloadBean> list = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        ArrayList<MangaDownloadBean> cartoons = queryCartoons(db);
        if (cartoons != null&&cartoons.size()>0) {
            for (MangaDownloadBean bean : cartoons) {
                bean = fillDownloadInfo(bean, db);
                if (bean != null) list.add(bean);
            }
        }
        closeDatabase();
        return list;
    }

    /**
     * Leaves the handle open for the caller. On failure it logs and returns whatever pairs were
     * read before the error.
     */
    private static ArrayList<MangaDownloadBean> queryCartoons(SQLiteDatabase db) {
        if (db == null) return null;
        ArrayList<MangaDownloadBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT\tdistinct cartoonid,offlinetype  FROM offline_cartoon_table order by _id desc", null);
            while (cursor.moveToNext()) {
                MangaDownloadBean bean = new MangaDownloadBean();
                bean.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("cartoonid")));
                bean.setOfflineType(cursor.getInt(cursor.getColumnIndexOrThrow("offlinetype")));
                list.add(bean);
            }

        } catch (Exception e) {
            HttpLog.log(e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Counts every section row of this cartoon and offline type: downAll is all rows, downComplete
     * is rows in state 6, and downCount is rows in state 4 or 5. downState stays 6 unless some row
     * is in state 4 or 5, which makes it 5. For example, states 6, 5 and 3 give downAll 3,
     * downComplete 1, downCount 1 and downState 5.
     */
    private static MangaDownloadBean fillDownloadInfo(MangaDownloadBean bean, SQLiteDatabase db) {
        if (db == null || bean == null) return null;
        int downAll = 0, downComplete = 0, downCount = 0, downState = 0;
        String cartoonName = "", cartoonPic = "", sectionName = "", sectionTitle = "";
        downState = 6;
        String[] args = {String.valueOf(bean.getOfflineType()),String.valueOf(bean.getMangaId())};
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT cartoonname,cartoonpic,offlinestate,sectionname,sectionnametitle,isover FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid =? ORDER BY cartoonid DESC ", args);
            int downState2 = 0;
            while (cursor.moveToNext()) {
                downAll++;
                downState2 = cursor.getInt(cursor.getColumnIndexOrThrow("offlinestate"));
                if (downState2 == 6) downComplete++;
                else if (downState2 == 5 || downState2 == 4) {
                    ++downCount;
                    downState = 5;
                }
                // Each text field keeps the first non-empty value seen, while isover is
                // overwritten on every row, so the last row wins.
                if (TextUtils.isEmpty(cartoonName))
                    cartoonName = cursor.getString(cursor.getColumnIndexOrThrow("cartoonname"));
                if(TextUtils.isEmpty(cartoonPic))
                    cartoonPic = cursor.getString(cursor.getColumnIndexOrThrow("cartoonpic"));
                if(TextUtils.isEmpty(sectionName))
                    sectionName = cursor.getString(cursor.getColumnIndexOrThrow("sectionname"));
                if(TextUtils.isEmpty(sectionTitle))
                    sectionTitle = cursor.getString(cursor.getColumnIndexOrThrow("sectionnametitle"));
                bean.setMangaIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("isover")));
            }

            bean.setDownAll(downAll);
            bean.setMangaName(cartoonName);
            bean.setMangaPic(cartoonPic);
            bean.setDownComplete(downComplete);
            bean.setDownCount(downCount);
            bean.setSectionName(sectionName);
            bean.setDownState(downState);
            // Joins name and title with a colon, so Ch1 and Start give Ch1:Start. If either is
            // blank, the other is used alone.
            if(StringUtils.isBlank(sectionTitle))
                bean.setMangaNewestSection(sectionName);
            else if(StringUtils.isBlank(sectionName))
                bean.setMangaNewestSection(sectionTitle);
            else
                bean.setMangaNewestSection(sectionName + ":" + sectionTitle);
        } catch (Exception e) {
            HttpLog.log(e);
            bean = null;
        } finally {
            closeCursor(cursor);
        }
        return bean;
    }

    /**
     * Updates every section row of each book under the given offline type. Name and cover are
     * written only when non-blank, so a blank value never erases a stored one, while chaptertype
     * and isover are always written. There is no transaction, so an exception stops the loop with
     * earlier books already updated.
     */
    public static void updateCartoonInfo(ArrayList<TxtDetailBean> list, int offlineType){
        if(StringUtils.isEmpty(list)) return;
        SQLiteDatabase db = getDatabase();
        try {
            for(TxtDetailBean bean: list){
                String[] args = new String[]{String.valueOf(offlineType),String.valueOf(bean.getBookId())};
                ContentValues values = new ContentValues();
                if(!StringUtils.isBlank(bean.getBookName())) values.put("cartoonname", bean.getBookName());
                if(!StringUtils.isBlank(bean.getBookCoverimageUrl())) values.put("cartoonpic", bean.getBookCoverimageUrl());
                values.put("chaptertype", bean.getBookSectionType());
                values.put("isover", bean.getBookIsOver());
                db.update("offline_cartoon_table", values, "offlinetype = ? AND cartoonid =? ", args);
            }
        } catch (Exception e) {
            HttpLog.log(e);
        }finally {
            closeDatabase();
        }
    }
}
