/*
 * Static date helpers built on Calendar and SimpleDateFormat in the default time zone and locale.
 * They cover dates relative to now in "yyyy-MM-dd", "yyyy.MM.dd", "yyyy-MM" and "HH:mm" formats,
 * month stepping on "yyyy-MM" strings, and integer year, month and day arithmetic. Each call
 * creates its own formatter, so no formatter instance is shared between calls. Most parse failures
 * are printed and end in a fallback value, the input string or null, while formatDate and
 * parseDateOrThrow let exceptions reach the caller. Months are one-based in the integer helpers,
 * except for the month argument of addDaysToDate.
 */
package com.telvonia.lfmf.util.custemtimeleadutil;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimeUtil {
    /**
     * yyyy-MM-dd HH:mm日期格式
     */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    /**
     * Index 0 is Sunday, the same offset as Calendar.DAY_OF_WEEK - 1 and as
     * getFirstWeekdayOfMonth's result.
     */
    public static String[] WEEKDAY_NAMES = { "星期日", "星期一", "星期二", "星期三",
            "星期四", "星期五", "星期六" };

    /**
     * 获取今天的日期
     * @return
     */
    public static String getToday(){
        // Formats the current moment as "yyyy-MM-dd"; the Calendar round-trip keeps the same
        // instant.
        Date today = new Date();
        SimpleDateFormat simpleDateFormat_today = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar_today = Calendar.getInstance();
        calendar_today.setTime(today);
        return simpleDateFormat_today.format(calendar_today.getTime());
    }

    /**
     * 将日期字符串指定格式化
     * @param dateTime
     * @param dateTimePattern
     * @return
     */
    public static String formatDateString(String dateTime,String dateTimePattern){
        // Parses with the caller's pattern and re-emits in DATE_TIME_PATTERN; "2024/03/07" with
        // "yyyy/MM/dd" gives "2024-03-07 00:00". If parsing or formatting fails, the exception is
        // caught and the original string is returned.
        String result = dateTime;
        Date d = parseDate(dateTime, dateTimePattern);
        try {
            result = formatDate(d, DATE_TIME_PATTERN);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    /**
     * 将日期字符串转换为日期
     * @param dateTime
     * @param dateTimePattern
     * @return
     */
    public static Date parseDate(String dateTime, String dateTimePattern) {
        // Returns null on ParseException instead of throwing; trailing text after a parsable
        // prefix is ignored, as with DateFormat.parse.
        SimpleDateFormat df = new SimpleDateFormat(dateTimePattern);
        Date date = null;
        try {
            date = df.parse(dateTime);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return date;
    }
    /**
     * 将日期时间转换为字符串
     * @param date
     * @param dateTimePattern
     * @return
     * @throws Exception
     */
    public static String formatDate(Date date, String dateTimePattern)
            throws Exception {
        // Unlike the parse helpers, this declares Exception, so callers must handle failures
        // themselves.
        SimpleDateFormat df = new SimpleDateFormat(dateTimePattern);
        return df.format(date);
    }
    /**
     * 将字符串转换为日期
     * @param dateString
     * @param dateTimePattern
     * @return
     * @throws Exception
     */
    public static Date parseDateOrThrow(String dateString, String dateTimePattern)
            throws Exception {
        // Strict counterpart of parseDate: the ParseException propagates instead of becoming null.
        SimpleDateFormat df = new SimpleDateFormat(dateTimePattern);
        return df.parse(dateString);
    }
    /**
     * 格式化时间，返回一个格式为yyyy-MM-dd HH:mm的指定时间字符串
     * @return
     */
    public static String formatDateTime(Date date) {
        // Always uses DATE_TIME_PATTERN, for example "2024-03-07 14:05".
        SimpleDateFormat simpleDateFormat_today = new SimpleDateFormat(
                DATE_TIME_PATTERN);
        Calendar calendar_today = Calendar.getInstance();
        calendar_today.setTime(date);
        return simpleDateFormat_today.format(calendar_today.getTime());
    }
    /**
     * 获得当前月份，格式为：yyyy-MM
     * @return
     */
    public static String getCurrentYearMonth() {
        // The current month as "yyyy-MM", the shape getPreviousMonth and getNextMonth accept.
        Date today = new Date();
        SimpleDateFormat simpleDateFormat_today = new SimpleDateFormat("yyyy-MM");
        Calendar calendar_today = Calendar.getInstance();
        calendar_today.setTime(today);
        return simpleDateFormat_today.format(calendar_today.getTime());
    }
    /**
     * 获得指定日期前一个月
     * @param currentMonth
     * @return
     */
    public static String getPreviousMonth(String currentMonth) {
        // Parses "yyyy-MM" to the first of that month and steps back one month, so "2024-01"
        // becomes "2023-12"; unparsable input is returned unchanged.
        String yearMonth = currentMonth;
        SimpleDateFormat simpleDateFormat_today = new SimpleDateFormat("yyyy-MM");
        try {
            Date date = simpleDateFormat_today.parse(currentMonth);
            Calendar calendar_today = Calendar.getInstance();
            calendar_today.setTime(date);
            calendar_today.add(Calendar.MONTH, -1);
            yearMonth=simpleDateFormat_today.format(calendar_today.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return yearMonth;
    }
    /**
     * 获得指定日期后一个月
     * @param currentMonth
     * @return
     */
    public static String getNextMonth(String currentMonth) {
        // Same approach stepping forward, so "2024-12" becomes "2025-01".
        String yearMonth = currentMonth;
        SimpleDateFormat simpleDateFormat_today = new SimpleDateFormat("yyyy-MM");
        try {
            Date date = simpleDateFormat_today.parse(currentMonth);
            Calendar calendar_today = Calendar.getInstance();
            calendar_today.setTime(date);
            calendar_today.add(Calendar.MONTH, 1);
            yearMonth=simpleDateFormat_today.format(calendar_today.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return yearMonth;
    }
    /**
     * 获得昨天的日期
     * @return
     */
    public static String getYesterday(){
        // Dotted format; Calendar.add rolls across month and year, so January 1 gives the previous
        // December 31.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -1);
        return dft.format(cal.getTime());
    }

    /**
     * 获得7天前的日期
     * @return
     */
    public static String getDateOneWeekAgo(){
        SimpleDateFormat dft = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Seven days back from now, formatted with dots.
        cal.add(Calendar.DATE, -7);
        return dft.format(cal.getTime());
    }

    public static String getDateTwoWeeksAgo(){
        SimpleDateFormat dft = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Fourteen days back from now, formatted with dots.
        cal.add(Calendar.DATE, -14);
        return dft.format(cal.getTime());
    }
    /**
     *
     * @return 获取当月的第一天
     */
    public static String getFirstDayOfMonth(){
        // Moves to the month's minimum day, which is 1 in the Gregorian calendar, and keeps the
        // current year and month.
        final SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        df.format(calendar.getTime());
        return df.format(calendar.getTime());
    }
    /**
     *
     * @return 获取当月的最后一天
     */
    public static String getLastDayOfCurrentMonth(){
        // getActualMaximum respects month length and leap years; in February 2024 the result is
        // "2024.02.29".
        final SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        df.format(calendar.getTime());
        return df.format(calendar.getTime());
    }

    /**
     * Same computation with "yyyy-MM-dd" output.
     */
    public static String getLastDayOfCurrentMonthIso(){
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        df.format(calendar.getTime());
        return df.format(calendar.getTime());
    }
    /**
     *
     * @return 获取上月的第一天
     */
    public static String getFirstDayOfPreviousMonth(){
        // Steps back one month from now, then sets the day to 1. Calendar.add clamps an
        // overflowing day, so March 31 moves into February before the day is set, and the result
        // is that February's first day.
        final SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
        GregorianCalendar gCal = (GregorianCalendar) Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, -1);
        gCal.setTime(cal.getTime());
        gCal.set(Calendar.DAY_OF_MONTH, 1);

        return df.format(gCal.getTime());
    }

    /**
     * Gives the same result as getFirstDayOfMonth.
     */
    public static String getMonthStartDate(){
        final SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.getActualMinimum(Calendar.DAY_OF_MONTH));

        return df.format(calendar.getTime());
    }

    /**
     * Expects "yyyy-MM", appends "-01" to parse the first day, then jumps to the last day;
     * "2023-02" gives "2023-02-28". Any failure, including null input, is caught and the argument
     * is returned as it was.
     */
    public static String getMonthEndDate(String cal){
        try {
            String yearMonth =cal.toString()+"-01";//使用月份的第一天
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            Date d = df.parse(yearMonth);
            calendar.setTime(d);
            calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            return df.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cal;
    }
    /**
     * Same computation and fallback as getMonthEndDate.
     */
    public static String getMonthEndDateCopy(String cal){
        try {
            String yearMonth =cal.toString()+"-01";//使用月份的第一天
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            Date d = df.parse(yearMonth);
            calendar.setTime(d);
            calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            return df.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cal;
    }

    public static String getDateThirtyDaysAgo(){
        SimpleDateFormat dft = new SimpleDateFormat("yyyy.MM.dd");
        Calendar cal = Calendar.getInstance();
        // Thirty days back from now, formatted with dots.
        cal.add(Calendar.DATE, -30);
        return dft.format(cal.getTime());
    }

    /**
     * 获取某年某月一共多少天
     * @return int
     */
    public static int getDaysInMonth(int year, int month) {

        // Wraps only one step out of range, so 13 becomes January of the next year and 0 becomes
        // December of the previous year. Values such as 14 or -1 make the array lookup throw, the
        // exception is caught, and 0 is returned.
        if (month > 12) {
            month = 1;
            year += 1;
        } else if (month < 1) {
            month = 12;
            year -= 1;
        }
        // The table is created on every call, so the leap-year change to February never leaks into
        // later calls; (2024, 2) gives 29.
        int[] arr = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        int days = 0;

        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            arr[1] = 29;
        }

        try {
            days = arr[month - 1];
        } catch (Exception e) {
            e.getStackTrace();
        }
        return days;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonthNumber() {
        // Calendar.MONTH is zero-based, so one is added to return 1..12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentDayOfWeek() {
        // Calendar's numbering: 1 is Sunday through 7, which is Saturday.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static CustomDateBean getNextWeekStartDate() {

        // Adds 8 minus the day of week: Sunday (1) adds 7 and Monday (2) adds 6, so the result is
        // the coming Sunday, 1 to 7 days ahead. The returned month is one-based.
        int currentDayOfWeek = getCurrentDayOfWeek();
        int nextWeekCurrentDayOfWeek = 7 - currentDayOfWeek + 1;

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, nextWeekCurrentDayOfWeek);
        return new CustomDateBean(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * <pre>
     * 为输入日期添加指定天数
     * </pre>
     * @param year 年
     * @param month 月
     * @param day 日
     * @param addDays 添加多少天
     * @return int[] 增加天后的年月日
     */
    public static int[] addDaysToDate(int year, int month, int day, int addDays) {
        // The month goes straight into Calendar.MONTH, so the input month is zero-based while the
        // returned month is one-based. (2024, 1, 28, 2) means February 28, 2024, plus two days,
        // which returns {2024, 3, 1}.
        int[] newDate = new int[3];

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.add(Calendar.DAY_OF_MONTH, addDays);

        newDate[0] = calendar.get(Calendar.YEAR);
        newDate[1] = calendar.get(Calendar.MONTH) + 1;
        newDate[2] = calendar.get(Calendar.DAY_OF_MONTH);

        return newDate;
    }

    public static int getFirstWeekdayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getFirstDateOfMonth(year, month));
        // Month is one-based here; the result runs from 0 for Sunday to 6 for Saturday, so
        // September 2024 gives 0.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekday < 0) {
            weekday = 0;
        }
        return weekday;
    }

    @SuppressLint("SimpleDateFormat")
    public static Date getFirstDateOfMonth(int year, int month) {
        // Zero-pads the month, so (2024, 3) parses "2024-03-01" at local midnight; a parse failure
        // prints the message and returns null.
        String date = year + "-" + (month > 9 ? month : "0" + month) + "-01";
        Date d1 = null;
        try {
            d1 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return d1;
    }

    /**
     * <pre>
     * 是否是今天
     * </pre>
     * @param customDateBean 待判断的日期
     * @return boolean true:是 false: 否
     */
    public static boolean isToday(CustomDateBean customDateBean) {
        // Compares the bean's one-based month against the current date; each field is read from a
        // fresh Calendar.
        return customDateBean.year == DateTimeUtil.getCurrentYear()
                && customDateBean.month == DateTimeUtil.getCurrentMonthNumber()
                && customDateBean.day == DateTimeUtil.getCurrentDayOfMonth();

    }

    public static boolean isInCurrentMonth(CustomDateBean customDateBean) {
        // Compares only year and month, so any day in the current month matches.
        return customDateBean.year == DateTimeUtil.getCurrentYear()
                && customDateBean.month == DateTimeUtil.getCurrentMonthNumber();

    }
    /**
     * 获取指定某年某月的第一天
     * @param year
     * @param month
     * @return String
     */
    public static String getMonthFirstDate(int year, int month) {
        Calendar cal = Calendar.getInstance();

        // Sets month, year and day 1 on a Calendar holding now; fields resolve together when read,
        // so (2024, 2) gives "2024-02-01" whatever today's day is.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println(format.format(cal.getTime()));


        return format.format(cal.getTime());
    }

    /**
     * 获取指定某年某月的最后一天
     *
     * @param year
     * @param month
     * @return String
     */
    public static String getMonthLastDate(int year, int month) {
        Calendar cal = Calendar.getInstance();

        // Setting day 1 before changing the month keeps today's day from overflowing a shorter
        // target month before getActualMaximum is read; (2023, 2) gives "2023-02-28".
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DAY_OF_MONTH,
                cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println(format.format(cal.getTime()));
        return format.format(cal.getTime());
    }

    /**
     * 得到昨天的日期
     *
     * @return
     */
    public static String getYesterdayIso() {
        // Yesterday in dash format, the counterpart of getYesterday's dotted output.
        final Date date = new Date();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -1);
        return sdf.format(cal.getTime());
    }

    /**
     * Treats Monday as the first day of the week: Sunday goes back 6 days, and any other day adds
     * 2 minus its Calendar day number, so Wednesday (4) goes back 2.
     */
    public static String getWeekStartDate() {
        // 获取当前日期
        Date date = new Date();
        // 获取日期获取器
        SimpleDateFormat simpleDateFormat_today = new SimpleDateFormat(
                "yyyy-MM-dd");
        Calendar calendar_today = Calendar.getInstance();
        // 设定获取日历的时间
        calendar_today.setTime(date);
        // 如果是周日
        if (calendar_today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar_today.add(Calendar.DAY_OF_MONTH, -6);
        } else {
            calendar_today.add(Calendar.DAY_OF_MONTH, 2
                    - calendar_today.get(Calendar.DAY_OF_WEEK));

        }
        // 返回本周一的日期
        return simpleDateFormat_today.format(calendar_today.getTime());
    }

    /**
     * Current wall-clock time on a 24-hour clock, such as "09:05".
     */
    public static String getCurrentTime() {
        final Date date = new Date();
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }
}
