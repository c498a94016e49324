/*
 * Reads and deletes per-user rows of cache_table, where each row is keyed by userid, jsontype and
 * jsonid and holds a JSON payload in jsonvalue. Both query methods follow one pattern: open the
 * database through DbUtils, walk the cursor, parse each jsonvalue into a bean, then close the
 * cursor and the database in finally. The delete helpers remove rows one at a time through
 * deleteCache, and each call opens and closes the database on its own.
 */
package com.ng.mangazone.save.collect;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ng.mangazone.bean.read.SaveCollectBean;
import com.ng.mangazone.bean.read.SaveReadhistoryBean;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import com.brinotor.http.util.HttpLog;

public class CacheDao extends DbUtils {

    /**
     * Builds one SaveCollectBean per matching row from jsonid and the ut and lut keys of the JSON.
     * On any failure, such as a missing key, it logs and returns the beans parsed so far.
     */
    public static ArrayList<SaveCollectBean> queryCollects(int userId, int type, int limit) {
        ArrayList<SaveCollectBean> list = new ArrayList<>();
        // limit is spliced into the SQL as a number, while userid and jsontype are bound as
        // arguments. In SQLite a negative LIMIT means no upper bound.
        String sql = new StringBuilder().append("SELECT * FROM ").append("cache_table").append(" WHERE userid =? AND jsontype =? LIMIT ").append(limit).toString();
        String[] args = new String[]{String.valueOf(userId), String.valueOf(type)};
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                SaveCollectBean bean = new SaveCollectBean();
                bean.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("jsonid")));

                JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("jsonvalue")));
                bean.setUpdateType(json.getInt("ut"));
                bean.setLastUpdateTimestamp(json.getString("lut"));

                list.add(bean);
            }
        } catch (Exception e) {
            HttpLog.log(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return list;
    }

    /**
     * Runs the same scan as queryCollects but also reads si, p and ap. Unlike queryCollects, it
     * returns null rather than a partial list when any row fails.
     */
    public static ArrayList<SaveReadhistoryBean> queryReadHistories(int userId, int type, int limit) {
        ArrayList<SaveReadhistoryBean> list = new ArrayList<>();
        String sql = new StringBuilder().append("SELECT * FROM ").append("cache_table").append(" WHERE userid =? AND jsontype =? LIMIT ").append(limit).toString();
        String[] args = new String[]{String.valueOf(userId), String.valueOf(type)};
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                SaveReadhistoryBean bean = new SaveReadhistoryBean();
                bean.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("jsonid")));

                JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("jsonvalue")));
                bean.setUpdateType(json.getInt("ut"));
                bean.setLastUpdateTimestamp(json.getString("lut"));
                bean.setSectionId(json.getInt("si"));
                bean.setSectionPage(json.getInt("p"));
                bean.setSectionApppage(json.getInt("ap"));

                list.add(bean);
            }
        } catch (Exception e) {
            HttpLog.log(e);
            list = null;
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return list;
    }

    /**
     * Deletes by each bean's manga id only, so beans that share an id delete the same row. A list
     * that StringUtils.isEmpty reports empty does nothing.
     */
    public static void deleteCollects(int userId, int type, ArrayList<SaveCollectBean> list) {
        if (StringUtils.isEmpty(list)) return;
        for (SaveCollectBean bean : list) {
            deleteCache(userId, type, bean.getMangaId());
        }
    }

    public static void deleteReadHistories(int userId, int type, ArrayList<SaveReadhistoryBean> list) {
        if (StringUtils.isEmpty(list)) return;
        for (SaveReadhistoryBean bean : list) {
            deleteCache(userId, type, bean.getMangaId());
        }
    }

    /**
     * Goes through delete2, so a failure is logged and swallowed rather than thrown to the caller.
     */
    public static void deleteCache(int userId, int jsontype, int jsonid) {
        String[] args = new String[]{String.valueOf(userId), String.valueOf(jsontype), String.valueOf(jsonid)};
        delete2("cache_table", "userid =? AND jsontype =? AND jsonid =?", args);
    }
}
