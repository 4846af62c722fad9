/*
 * Formats and shifts dates for display and queries. Most methods start from the current time in
 * the default time zone, shift it by days or months on a lenient Calendar, and format the result
 * with a pattern such as "yyyy-MM" or "yyyy-MM-dd". Timestamps are whole seconds, not
 * milliseconds. The string-offset methods first parse their input through parseYearMonth or
 * parseDate, which return null when the text doesn't match.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateHelper {


    /**
     * Each step moves the given calendar back one month before reading it, so the starting month
     * is excluded and the caller's calendar ends numberOfMonths months earlier. Months come out
     * 1-based: starting in March with 3 gives [2, 1, 12]. Zero or a negative count gives an empty
     * list.
     */
    public static List<Integer> previousMonths(Calendar calendar, int numberOfMonths){
        List<Integer> monthList = new ArrayList<Integer>();
        for( int i = 0 ;  i < numberOfMonths ; i++ ) {
            calendar.add(Calendar.MONTH, -1 );
            monthList.add(calendar.get(Calendar.MONTH)+1);
        }
        return monthList;
    }

    /**
     * 获取当前时间戳
     */
    public static Long currentTimestamp(){
        Date date = Calendar.getInstance().getTime();
        // Dividing milliseconds by 1000 truncates to whole seconds since the epoch.
        return date.getTime() / 1000;
    }

    /**
     * 返回当前日期属于当月的第几天 例：07
     */
    public static String currentDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        String formattedDate = dateFormat.format(calendar.getTime());
        return formattedDate;
    }

    /**
     * 传入日期属于当月的第几天 例：03
     *
     */
    public static String formatDayOfMonth(int date) {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        // Sets the day within the current month, and the lenient calendar rolls out-of-range
        // values over: 0 gives the last day of the previous month, and 32 in a 30-day month gives
        // "02".
        calendar.set(Calendar.DAY_OF_MONTH, date);
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String formattedDate = sdf.format(calendar.getTime());
        return formattedDate;
    }

    public static String currentYearMonth(){
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        return simpleDateFormat.format(date);
    }

    public static String currentDateTime(){
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     *
     * @param offset, days offset. e.g. -1 equals yesterday
     */
    public static String daysAgoDate(int offset){
        Calendar calendar = Calendar.getInstance();
        // Subtracting (0 - offset) adds offset, so -1 moves to yesterday; a day-of-year value of 0
        // or less rolls into the previous year on the lenient calendar.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - (0-offset) );
        Date specificDate = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(specificDate);
    }

    /**
     *
     * @param days, days offset. e.g. -1 equals yesterday
     */
    public static String[] daysAgoTimestamps(int days){
        // Element 0 is the start of the range, offset days from now at the same clock time.
        // Element 1 is now. Both are second timestamps written as decimal text.
        return new String[]{String.valueOf(timestampDaysAgo(days)),String.valueOf(currentTimestamp())};
    }

    /**
     * 获取距离当前日期某天日期的时间戳
     * @param offset, days offset. e.g. -1 equals yesterday
     */
    public static Long timestampDaysAgo(int offset){
        Calendar calendar = Calendar.getInstance();
        // Same day shift as daysAgoDate, keeping the current clock time on the shifted day.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - (0-offset) );
        Date usedate = calendar.getTime();
        return usedate.getTime() / 1000;
    }

    /**
     * 获取从现在起偏移月份的年月
     * @param offsetInMonths
     */
    public static String monthsAgoYearMonth(int offsetInMonths ) {
        final Calendar cal = Calendar.getInstance();
        // The day of month is clamped to the target month's length, so it never rolls over.
        cal.add(Calendar.MONTH, offsetInMonths);
        Date date = cal.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        return simpleDateFormat.format(date);
    }

    public static String offsetMonthFromString(String yearMonthString, int offset){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseYearMonth(yearMonthString));
        // The parsed date is the first of its month, so setting MONTH never has to clamp a day. A
        // month index outside 0..11 rolls into the neighbouring year: January with offset -1 gives
        // month -1, which formats as December of the previous year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - (0-offset) );
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        return simpleDateFormat.format(date);
    }

    public static String offsetDayFromString(String yearMonthDateString, int offset){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(yearMonthDateString));
        // Same lenient day roll-over as daysAgoDate, applied to the parsed date at midnight.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - (0-offset) );
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 是否为当前月份
     * @param date
     */
    public static Boolean isSameMonth(Date date){
        Calendar dateCalendar=Calendar.getInstance();
        dateCalendar.setTime(date);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        // Both the year and the month are compared.
        if(dateCalendar.get(Calendar.YEAR)==nowCalendar.get(Calendar.YEAR) && dateCalendar.get(Calendar.MONTH)==nowCalendar.get(Calendar.MONTH))
            return true;
        else
            return false;
    }

    /**
     * 是否为当前日期
     * @param date
     */
    public static Boolean isSameDay(Date date){
        Calendar dateCalendar=Calendar.getInstance();
        dateCalendar.setTime(date);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        // Both the year and the day of year are compared.
        if(dateCalendar.get(Calendar.YEAR)==nowCalendar.get(Calendar.YEAR) && dateCalendar.get(Calendar.DAY_OF_YEAR)==nowCalendar.get(Calendar.DAY_OF_YEAR))
            return true;
        else
            return false;
    }

    /**
     * 字符串转日期
     * @param yearMonthString
     */
    public static Date parseYearMonth(String yearMonthString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            // DateFormat.parse(String) ignores text after the pattern, so a full "yyyy-MM-dd"
            // string also parses here, to the first day of its month.
            date = format.parse(yearMonthString);
        } catch (ParseException e) {
            // A mismatch is only printed; the method then returns null.
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 字符串转日期
     * @param yearMonthString
     */
    public static Date parseDate(String yearMonthString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(yearMonthString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


}
