/*
 * Keeps the gap between the server clock and the device clock so server time can be worked out
 * locally. syncServerTime derives the offset from a server GMT timestamp and saves it with the
 * server timezone through SettingsStore, and the getters load that record into a static cache on
 * first use. Both clocks are compared in whole seconds, because the device's GMT time is formatted
 * and parsed back.
 */
package com.ng.mangazone.utils;

import android.text.TextUtils;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.bean.sync.SyncTimeBean;
import com.ng.mangazone.save.SettingsStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeSyncHelper {

	private static SyncTimeBean syncBean;
	/** 延迟/误差 **/
	public static long getTimeOffset() {
		// A stored offset of 0 reads the same as no record, and syncServerTime treats both as not
		// yet synced.
		if (syncBean == null) {
			loadSyncTime();
		}
		if (syncBean != null) {
			return syncBean.getOffset();
		}
		return 0L;
	}

	/** 服务器时区 **/
	public static int getServerTimezone() {
		if (syncBean == null) {
			loadSyncTime();
		}
		if (syncBean != null) {
			return syncBean.getStz();
		}
		return 0;
	}

	/** 同步服务器时间(stutc格式：yyyy-MM-dd HH:mm:ss) **/
	public static void syncServerTime(String stutc, int stz) {
		if (TextUtils.isEmpty(stutc))
			return;
		// A timestamp that fails to parse comes back as 0 and is ignored.
		long serverTime = parseGmtTime(stutc);
		if (serverTime == 0L)
			return;
		long clientTime = getGmtTimeAfterHours(0);
		long offset = serverTime - clientTime;
		if (getTimeOffset() == 0L) {                      // 尚未同步时直接保存
			saveSyncTime(stutc, stz, offset);
		} else {
			// Later offsets are saved only when they move by more than 3 seconds: a stored 1000 ms
			// and a new 5000 ms differ by 4000, so the new value is saved.
			if (offset - getTimeOffset() > 3 * 1000L
					|| offset - getTimeOffset() < -3 * 1000L) {
				saveSyncTime(stutc, stz, offset);
			}
		}
	}

	/** 解析GMT日期时间 **/
	private static long parseGmtTime(String time) {
		long t = 0L;
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			df.setTimeZone(TimeZone.getTimeZone("GMT"));
			t = df.parse(time).getTime();
		} catch (ParseException e) {
		}
		return t;
	}

	private static void saveSyncTime(String stutc, int stz, long offset) {
		SyncTimeBean bean = new SyncTimeBean();
		bean.setOffset(offset);
		bean.setStutc(stutc);
		bean.setStz(stz);
		syncBean = bean;
		SettingsStore.saveSyncTime(bean);
	}

	private static void loadSyncTime() {
		syncBean = SettingsStore.loadSyncTime();
	}

	/** 在GMT时间的基础上增加小时 **/
	public static long getGmtTimeAfterHours(int hour) {
		Date dt = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Formatting and then parsing drops the milliseconds, so 12:00:00.750 GMT becomes
		// 12:00:00.000.
		String format = sdf.format(dt);
		long t;
		try {
			t = sdf.parse(format).getTime();
			t += hour * 60 * 60 * 1000;
		} catch (ParseException e) {
			t = 0L;
			HttpLog.logException(e);
		}
		return t;
	}

	/**
	 * 获取当前服务器时间
	 * @return 当前服务器时间毫秒数
	 */
	public static long getCurrentServerTime() {
		// The server timezone is added as whole hours, then the stored offset; with no saved
		// record both are 0 and this is device GMT time.
		return getGmtTimeAfterHours(getServerTimezone()) + getTimeOffset();
	}

	/**
	 * 获取当前服务器时间(yyyy-MM-dd HH:mm:ss)
	 */
	public static String getServerTimeString() {
		// Unlike getCurrentServerTime, no timezone hours are added, so the string gives server
		// time in GMT.
		long t = getGmtTimeAfterHours(0) + getTimeOffset();
		Date current = new Date(t);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		String format = sdf.format(current);
		return format;
	}
}
