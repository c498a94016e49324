/*
 * Stores one timestamp per user and cartoon in x18_cookie_table and reports whether that record is
 * absent, less than 12 hours old, or older.
 */
package com.ng.mangazone.save.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotor.http.util.HttpLog;

public class X18CookieDao extends DbUtils {

    public static void saveX18Cookie(int userId, int cartoonId, long lastTime) {
        String[] cvWhereArgs = new String[]{String.valueOf(userId), String.valueOf(cartoonId)};
        ContentValues cvs = new ContentValues();
        cvs.put("userid", userId);
        cvs.put("time", lastTime);
        cvs.put("cartoonid", cartoonId);
        cvs.put("vulgar", 1);
        // Delete then insert keeps at most one row per user and cartoon; the two calls are not in
        // one transaction.
        delete2("x18_cookie_table", "userid =? AND cartoonid =?", cvWhereArgs);
        insert("x18_cookie_table", null, cvs);
    }

    public static int getX18CookieState(int userId,int cartoonId){
        String[] cvWhereArgs = new String[]{String.valueOf(userId), String.valueOf(cartoonId)};
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM x18_cookie_table WHERE userid =? AND cartoonid =?", cvWhereArgs);
            while (cursor.moveToNext()){
                long time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                // 60*1000*60*12 is 43,200,000 ms, twelve hours. Only the first matching row is
                // checked.
                if(System.currentTimeMillis() - time < 60*1000*60*12){
                    return 1;//12小时内
                }else{
                    return 2; //超过12小时
                }
            }
            // No row gives 0, and an exception also falls through to 0. The finally still closes
            // everything after each return.
            return 0;
        }catch (Exception e){
            HttpLog.logException(e);
        }finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return 0;
    }
}
