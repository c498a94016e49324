/*
 * Turns date strings and millisecond timestamps into display text: absolute dates, relative
 * phrases such as hours ago, and day counts. It also schedules or cancels a daily sign-in reminder
 * alarm. Relative and elapsed texts compare against TimeSyncHelper.getGmtTimeAfterHours(0), while
 * day-based texts compare calendar fields in the device time zone. On bad input the parsing
 * methods return an empty string, 0, -1 or the input itself. Both reminder methods build the same
 * broadcast PendingIntent, request code 1 aimed at SignAlarmReceiver, so cancelling removes what
 * scheduling set.
 */
package com.ng.mangazone.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ng.mangazone.broadcast.SignAlarmReceiver;
import com.ng.mangazone.save.SettingsStore;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class DateUtils {

	private final static Pattern emailPattern = Pattern
			.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"); // 正则表达式

	private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}

		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};

	private static final ThreadLocal<SimpleDateFormat> dateMinuteFormat = new ThreadLocal<SimpleDateFormat>() {

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}

		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
	};

	private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}

		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	public static String formatHourMinute(Date date) {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 
	 * @Title: formatElapsed
	 * @Description: 从时间戳格式化时间
	 * @param: @param milliseconds
	 * @param: @return
	 * @return: String
	 */
	public static String formatElapsed(String milliseconds) {
		// Non-numeric or null input makes Long.valueOf throw; the exception is swallowed and the
		// empty string is returned.
		String result = "";
		try {
			result = formatElapsedMillis(Long.valueOf(milliseconds));
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 格式化成几天之前
	 */
	public static String formatElapsedMillis(long millis) {
		// Subtracts the reference time from the given timestamp, so the result measures how far
		// the timestamp lies after that reference.
		millis -= TimeSyncHelper.getGmtTimeAfterHours(0);

		if (millis <= 0) {// 不大于0时按1分钟显示
			return "1 minute";
		}

		String result = "";
		// Splits the difference into whole days, leftover hours and leftover minutes, rounding
		// down, and reports only the largest nonzero unit. For example, 90,000,000 ms is 1 day
		// plus 3,600,000 ms, which gives "1 days"; 5,400,000 ms gives "1 hours".
		long lDay = millis / (24 * 60 * 60 * 1000);// 获取天
		long oRemain = millis - (lDay * 24 * 60 * 60 * 1000);
		long lHour = oRemain / (60 * 60 * 1000);// 获取小时
		long lmin = (oRemain - (lHour * 60 * 60 * 1000)) / (60 * 1000);// 获取到分钟

		if (lDay > 0) {
			result = lDay + " days";
		} else if (lHour > 0) {
			result = lHour + " hours";
		} else if (lmin > 0 && lDay <= 0) {
			result = lmin + " minute";
		}

		// Reached when the difference is positive but under a minute, so every input still yields
		// some text.
		if (StringUtils.isBlank(result)) {
			result = "1 minute";
		}

		return result;
	}

	/**
	 * 
	 * @Title: formatDateFromTimestamp
	 * @Description: 从时间戳格式化时间
	 * @param: @param abnormalElapsedTime
	 * @param: @return
	 * @return: String
	 */
	public static String formatDateFromTimestamp(String abnormalElapsedTime) {
		if (StringUtils.isBlank(abnormalElapsedTime))
			return getEmptyString();

		// The number is read as epoch milliseconds and formatted in the device time zone.
		long a = StringUtils.toLong(abnormalElapsedTime);

		Date date = new Date(a);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date)
				.trim();

	}

	/**
	 * 格式化成相对时间
	 */
	public static String formatRelativeTime(String date) {
		long result;
		int s;
		String dateStr = LocaleUtils.translate("Just Now");
		try {
			// The input is read as GMT and compared with TimeSyncHelper.getGmtTimeAfterHours(0). A
			// target later than that reference returns Just Now.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.ENGLISH);
			df.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date d = df.parse(date);

			long currDate = TimeSyncHelper.getGmtTimeAfterHours(0);
			long targetDate = d.getTime();
			long subTime = currDate - targetDate;
			if (subTime < 0) {
				return dateStr;
			}
			// isDay means under 24 hours, and isMonth means under 2,592,000 seconds, which is 30
			// days. Only past 30 days is the target's year, in the device zone, compared with the
			// current year; any failure there counts as a different year.
			boolean isDay = subTime / 86400000 == 0;
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);

			boolean isMonth = false;
			boolean isCurrentYear = false;
			if (!isDay) {

				long monthTime = subTime / 1000;
				isMonth = monthTime / 2592000 == 0;

				if (!isMonth) {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy",
								Locale.ENGLISH);
						sdf.setTimeZone(TimeZone.getDefault());
						int targetYear = Integer.valueOf(sdf.format(targetDate));
						isCurrentYear = targetYear == currentYear;
					} catch (Exception e) {
						isCurrentYear = false;
					}
				}
			}
			if (isDay) {
				// Under a day the text steps through Just Now, minutes and hours, and anything
				// under 3 minutes also reads Just Now. For example, 9,000,000 ms is 150 minutes,
				// past the hour mark, so it reads 2 hours ago.
				if (subTime < 60000) {
					s = (int) (subTime / 1000);
					dateStr = LocaleUtils.translate("Just Now");
				} else if (subTime < 3600000) {
					result = subTime / 60000; // show just now if less than 3 minutes
					s = (int) result;
					if (s < 3) {
						dateStr = LocaleUtils.translate("Just Now");
					} else {
						dateStr = s + " minutes ago";
					}
				} else {
					result = subTime / 3600000;
					s = (int) result;
					dateStr = s + " hours ago";
				}
			} else {
				// From 1 to 29 whole days the day count is shown. Older targets show month, day
				// and time if in the current year, or the full date otherwise.
				if (isMonth) {
					result = subTime / 86400000;
					s = (int) result;

					dateStr = s + " days ago";
				} else {
					if (isCurrentYear) {
						SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
								Locale.ENGLISH);
						sdf.setTimeZone(TimeZone.getDefault());
						dateStr = sdf.format(targetDate);
					} else {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
								Locale.ENGLISH);
						sdf.setTimeZone(TimeZone.getDefault());
						dateStr = sdf.format(targetDate);
					}
				}
			}
		} catch (ParseException e) {
			// Unparseable input is returned unchanged as the display text.
			dateStr = date;
		}
		return dateStr;
	}

	/**
	 * 格式化成几天前
	 */
	public static String formatRelativeDay(String date) {
		// Compares the parsed date with today by calendar fields in the device time zone, not by
		// elapsed time.
		String dateStr = LocaleUtils.translate("Today");
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			Date d = df.parse(date);

			Calendar timeCalc = Calendar.getInstance();
			timeCalc.setTime(d);

			int pYear = timeCalc.get(Calendar.YEAR);
			int pMonth = timeCalc.get(Calendar.MONTH) + 1;// 月份从0开始计数
			int pDay = timeCalc.get(Calendar.DAY_OF_MONTH);

			timeCalc = Calendar.getInstance();
			int cYear = timeCalc.get(Calendar.YEAR);
			int cMonth = timeCalc.get(Calendar.MONTH) + 1;// 月份从0开始计数
			int cDay = timeCalc.get(Calendar.DAY_OF_MONTH);

			// A date in a later year reads Today, and a date in an earlier year shows the full
			// date. Within the same year, a different month, even a later one, shows month and
			// day.
			if (pYear > cYear) {
				dateStr = LocaleUtils.translate("Today");
			} else if (pYear < cYear) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
						Locale.ENGLISH);
				sdf.setTimeZone(TimeZone.getDefault());
				dateStr = sdf.format(d.getTime());
			} else {
				if (pMonth != cMonth) {
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd",
							Locale.ENGLISH);
					sdf.setTimeZone(TimeZone.getDefault());
					dateStr = sdf.format(d.getTime());
				} else {
					// In the same month, a day difference of 0 or less reads Today and 1 reads
					// Yesterday. Larger values, such as day 10 minus day 7, give "3 days ago",
					// which is passed to translate as one whole phrase.
					int s = cDay - pDay;
					if (s <= 0) {
						dateStr = LocaleUtils.translate("Today");
					} else if (s == 1) {
						dateStr = LocaleUtils.translate("Yesterday");
					} else {
						dateStr = LocaleUtils.translate(s + " days ago");
					}
				}
			}
		} catch (ParseException e) {
			// Unparseable input is shown as it is.
			dateStr = date;
		}
		return dateStr;
	}

	/**
	 * Parses yyyy-MM-dd HH:mm:ss in the device time zone into epoch milliseconds. A blank or
	 * unparseable string yields 0.
	 */
	public static long parseDateTimeMillis(String abnormalElapsedTime) {
		if (StringUtils.isBlank(abnormalElapsedTime)) {
			return 0;
		}

		long date = 0;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.ENGLISH);
			Date d = df.parse(abnormalElapsedTime);
			date = d.getTime();
		} catch (ParseException e) {
		}
		return date;
	}

	/**
	 * 
	 * @Title: isNewerThan
	 * @Description: 是否新于
	 * @param compareDate
	 * @param baseDate
	 * @return
	 * @return: boolean
	 */
	public static boolean isNewerThan(String compareDate, String baseDate) {
		// A blank base makes compareDate count as newer, and a blank compareDate never counts as
		// newer. Values of equal length are compared as numbers. Otherwise compareDate is parsed
		// as a date-time and its milliseconds are compared with the numeric base.
		if (StringUtils.isBlank(baseDate))
			return true;
		if (StringUtils.isBlank(compareDate))
			return false;

		if (compareDate.length() == baseDate.length()) {
			return StringUtils.toLong(compareDate) > StringUtils.toLong(baseDate);
		} else {
			long dateDiff = parseDateTimeMillis(compareDate);
			return dateDiff > StringUtils.toLong(baseDate);
		}
	}

	public static String formatGmtElapsed(String gmtTime) {
		String result = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
					Locale.ENGLISH);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			// The GMT time, precise to the minute, becomes epoch milliseconds for
			// formatElapsedMillis. Any parse failure yields an empty string.
			Date d = sdf.parse(gmtTime);
			result = formatElapsedMillis(d.getTime());
		} catch (Exception e) {
		}
		return result;
	}

    public static int daysBetween(String startDay,String endDay){
    	// Stays -1 when either string fails to parse.
    	int between_days=-1;
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = sdf.parse(startDay);
            Date d2 = sdf.parse(endDay);

            Calendar cal = Calendar.getInstance();
            cal.setTime(d1);
            // Days are counted by day-of-year and year, so the time of day is ignored.
            long time1 = cal.get(Calendar.DAY_OF_YEAR);
            int time1Year = cal.get(Calendar.YEAR);
            cal.setTime(d2);
            long time2 = cal.get(Calendar.DAY_OF_YEAR);
            int time2Year = cal.get(Calendar.YEAR);
            // When the start year is earlier, it adds 365 or 366 for each year from the start year
            // up to but not including the end year, then adds the day-of-year difference. For
            // example, day 365 of a common year to day 2 of the next gives 365 + (2 - 365) = 2.
            if(time1Year != time2Year) {
                //不在同一年
                int timeDistance = 0 ;
                for(int i = time1Year ; i < time2Year ; i ++) {
                    if(i%4==0 && i%100!=0 || i%400==0) {
                        //闰年
                        timeDistance += 366;
                    }
                    else {
                        //不是闰年
                        timeDistance += 365;
                    }
                }

                between_days =(int) (timeDistance + (time2 - time1)) ;
            }
            else {
                between_days =(int)(time2 - time1);
            }
        } catch (Exception e) {
        }
        return between_days;
    }


	/**
	 * 安排签到提醒
	 */
	public static void scheduleSignReminder(Context context) {
		// The reminder runs only when the stored flag parses to 1. Any other value, including the
		// default 0, cancels an existing alarm.
		String reminder = SettingsStore.getStringOrDefault(
				"client_sign_remind_config", "0");
		String time = SettingsStore.getStringOrDefault(
				"client_sign_time_config", "9:30");

		if (StringUtils.isNullOrEmpty(reminder)
				|| StringUtils.toIntOrDefault(reminder, 0) != 1) {
			cancelSignReminder(context);
			return;
		}

		if (StringUtils.isNullOrEmpty(time)) {
			return;
		}

		// The time is stored as hour:minute. Fewer than two parts leaves any existing alarm
		// unchanged, and parts that don't parse fall back to 9 and 30.
		String[] arrays = time.split(":");
		if (arrays.length < 2) {
			return;
		}

		int hour = StringUtils.toIntOrDefault(arrays[0], 9);
		int min = StringUtils.toIntOrDefault(arrays[1], 30);
		// afterTime is true here, so the first alarm is always set for tomorrow, even if today's
		// time hasn't passed yet.
		scheduleSignAlarm(context, hour, min, true);
	}

	/**
	 * 安排签到提醒
	 * 
	 * @param context
	 * @param hour
	 * @param min
	 */
	public static void scheduleSignAlarm(Context context, int hour, int min,
			boolean afterTime) {

		if (context == null) {
			return;
		}

		// Request code 1 plus an explicit SignAlarmReceiver intent form the identity that
		// cancelSignReminder rebuilds. FLAG_CANCEL_CURRENT drops any earlier PendingIntent with
		// that identity before this one is made.
		int RQS_1 = 1;
		Intent intent1 = new Intent(context, SignAlarmReceiver.class);
		PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context,
				RQS_1, intent1, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// 计算签到时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		long timeBefore = System.currentTimeMillis();

		// Targets today at the given hour and minute, with seconds and milliseconds set to zero.
		Calendar calendarSign = Calendar.getInstance();
		calendarSign.setTimeInMillis(System.currentTimeMillis());
		calendarSign.set(Calendar.HOUR_OF_DAY, hour);
		calendarSign.set(Calendar.MINUTE, min);
		calendarSign.set(Calendar.SECOND, 0);
		calendarSign.set(Calendar.MILLISECOND, 0);

		// 安排签到时间为第二天
		if (timeBefore > calendarSign.getTimeInMillis() || afterTime) {
			// Moves the target to tomorrow when today's time has passed or afterTime is set. At
			// 10:00 with a 9:30 target, or with afterTime true, the first alarm fires tomorrow at
			// 9:30.
			calendarSign.add(Calendar.DAY_OF_MONTH, 1);
		}

		// 安排每天签到
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendarSign.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				pendingIntent1);
	}

	/**
	 * Builds a PendingIntent that matches scheduleSignAlarm's, so AlarmManager.cancel removes that
	 * repeating alarm.
	 */
	public static void cancelSignReminder(Context context) {
		if (context == null) {
			return;
		}
		int RQS_1 = 1;
		Intent intent1 = new Intent(context, SignAlarmReceiver.class);
		PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context,
				RQS_1, intent1, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(pendingIntent1);

	}

	public static String getEmptyString() {
		return "";
	}

}
