/*
 * Turns timestamps into text and finds dates in the current week. Static methods format millis
 * with a given pattern, build relative labels, or reuse one cached long US date format; the two
 * instance methods reset the dayOffset field and then shift today's date by it.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.file.util2.TimeZoneUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {
    public static DateFormat                          defaultDateFormat;
    public int dayOffset;

    public DateUtils() {
        dayOffset = 0;
    }
    /**
     * Adds 7 minus the DAY_OF_WEEK value (Sunday 1 to Saturday 7), landing on this week's
     * Saturday, e.g. 3 days ahead on a Wednesday.
     */
    private static String getCurrentSaturday() {
        int mondayPlus = getSundayPlus();
        GregorianCalendar currentDate = new GregorianCalendar();
        currentDate.add(Calendar.DATE, 7 - mondayPlus);
        Date monday = currentDate.getTime();
        DateFormat df = new SimpleDateFormat("", Locale.US);
        String sunday = df.format(monday);
        return sunday;
    }
    /**
     * Adds 1 minus the day value, landing on this week's Sunday, e.g. 3 days back on a Wednesday.
     */
    private static String getCurrentSunday() {
        int mondayPlus = getSundayPlus();
        GregorianCalendar currentDate = new GregorianCalendar();
        currentDate.add(Calendar.DATE, 1 - mondayPlus);
        Date monday = currentDate.getTime();
        DateFormat df = new SimpleDateFormat("", Locale.US);
        String sunday = df.format(monday);
        return sunday;
    }
    //获得本周的日期
    public static String getCurrentWeek() {
        String sunday = getCurrentSunday();
        return sunday + "-" + getCurrentSaturday();
    }
    /**
     * Formats in the default time zone with a US locale; kk counts hours 1 to 24, so midnight
     * prints as 24.
     */
    public static String getDate(long millis) {
        return getDate(millis, "yyyy/MM/dd kk:mm");
    }
    private static DateFormat getDateFormat() {
        if (defaultDateFormat == null) {
            defaultDateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.US);
        }
        return defaultDateFormat;
    }
    public static String getHistoryDateFormat(long milliseconds) {
        DateFormat dateFormat = getDateFormat();
        return dateFormat.format(new Date(milliseconds));
    }
    public static String getLocalDate(long millis) {
        return getLocalDate(millis, "yyyy/MM/dd kk:mm");
    }
    /**
     * Days to move from today to the Monday of a Monday-based week: 0 on Monday, -2 on Wednesday,
     * and +1 on Sunday, so a Sunday maps to the following day.
     */
    private int getMondayPlus() {
        Calendar cd = Calendar.getInstance();
        // 获得今天是一周的第几天，星期日是第零天，星期一是第一天......
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek == 1) {
            return 0;
        } else {
            return 1 - dayOfWeek;
        }
    }
    public static int getSundayPlus() {
        Calendar cd = Calendar.getInstance();
        // 获得今天是一周的第几天，星期日是第一天，星期一是第二天......
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek;
    }
    public static String showTime(long time) {
        String str;
        // The absolute value gives a future time the same past-tense labels.
        long delta = Math.abs(System.currentTimeMillis() - time);

        if (delta < 60 * 1000) {
            long c = delta / 1000;

            if (c == 0) {
                str = "just now";
            } else if (c > 1) {
                str = c + " seconds ago";
            } else {
                str = c + " second ago";
            }
        } else if (delta < 60 * 60 * 1000) {
            long c = delta / (60 * 1000);

            if (c > 1) {
                str =  c + " minutes ago";
            } else {
                str = c + " minute ago";
            }
        } else if (delta < 24 * 60 * 60 * 1000) {
            long c = delta / (60 * 60 * 1000);

            if (c > 1) {
                str = c + " hours ago";
            } else {
                str = c + "";
            }
        } else if (delta <= 2 * 24 * 60 * 60 * 1000) {
            str = "yesterday";
        } else if (delta < 1702967296) {
            // Whole days, truncated, e.g. 3.5 days gives 3.
            long c = delta / (24 * 60 * 60 * 1000);
            str = c + "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            str = sdf.format(time).toString();
        }

        return str;
    }

    /**
     * 获取中国+8时区的时间
     */
    @SuppressLint("SimpleDateFormat")
    public String getChinaTime(String format) {
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // Only the zone is pinned; the locale stays the device default.
        formatter.setTimeZone(TimeZoneUtils.getGMT08());
        Date date = new Date();
        return formatter.format(date);
    }

    /**
     * Resetting dayOffset makes the week term zero, so the shift is the Monday offset plus 5, the
     * Saturday of the Monday-based week, e.g. 3 days ahead on a Wednesday.
     */
    public String getCurrentWeekday() {
        dayOffset = 0;
        int mondayPlus = this.getMondayPlus();
        GregorianCalendar currentDate = new GregorianCalendar();
        currentDate.add(GregorianCalendar.DATE, mondayPlus + 5 + (7 * dayOffset));
        Date monday = currentDate.getTime();
        DateFormat df = new SimpleDateFormat("", Locale.US);
        String preMonday = df.format(monday);
        return preMonday;
    }
    /**
     * dayOffset ends at -1 and stays so on the instance; adding it to the Monday offset gives the
     * day before this week's Monday, so on a Sunday it is today and on a Wednesday 3 days back.
     */
    public String getPreviousWeekSunday() {
        dayOffset = 0;
        dayOffset--;
        int mondayPlus = this.getMondayPlus();
        GregorianCalendar currentDate = new GregorianCalendar();
        currentDate.add(GregorianCalendar.DATE, mondayPlus + dayOffset);
        Date monday = currentDate.getTime();
        DateFormat df = new SimpleDateFormat("", Locale.US);
        String preMonday = df.format(monday);
        return preMonday; //返回上一个周日时间
    }
    public static String getDate(long time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        return sdf.format(new Date(time));
    }
    /**
     * Android's DateFormat.format fills the pattern using the device's default locale and time
     * zone.
     */
    public static String getLocalDate(long time, String pattern) {
        return android.text.format.DateFormat.format(pattern, time).toString();
    }
}
