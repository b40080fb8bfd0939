/*
 * Shifts timestamps between time zones and formats or reparses date strings. The shift methods
 * adjust millis by raw zone offsets, which ignore daylight saving, and then format with a
 * formatter in the default zone, so the printed wall clock is the target zone's only while no DST
 * applies. getUtc4Time and getUtc8Time build on getUTCTime, and main prints sample results of each
 * method.
 */
package com.ralrara.android.common.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间转化处理
 */
@Deprecated
public class TimeFormatUtil {

    /**
     * Same pattern the methods below pass literally to their own SimpleDateFormat instances.
     */
    public final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 将DATE从源时区转换到目标时区并格式化为字符串
     */
    public static String dateTransformTimeZone(Date date, DateFormat formatter, TimeZone srcTimeZone, TimeZone dstTimeZone) {
        // 首先转换到UTC零时区：用原时区信息算出偏移量并减去
        long oldRawOffset = srcTimeZone.getRawOffset();
        // Net shift is dst minus src raw offset: from GMT+8 to GMT+4 the Date moves back
        // 14,400,000 ms before formatting.
        long time = date.getTime() - oldRawOffset;
        Date zeroDate = new Date(time);
        String zeroTime = getTime(zeroDate, formatter);
        // Prints the intermediate zero-offset text to standard output on every call.
        System.out.println(zeroTime);
        // 零时区转换到指定时区：用指定时区信息算出要加上的偏移量，加上UTC时间戳
        int newRawOffset = dstTimeZone.getRawOffset();
        time += newRawOffset;
        //转换DATE格式返回
        Date newDate = new Date(time);
        return getTime(newDate, formatter);
    }

    /**
     * 格式化时间
     */
    public static String getTime(Date date, DateFormat formatter) {
        return formatter.format(date);
    }

    public static long getUTCTime(long stamp) {
        int raw = 0;
//        1.取得本地时间：
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(stamp);
//        2.取得时间偏移量：
        final TimeZone timeZone = cal.getTimeZone();
        raw = timeZone.getRawOffset();
//        3.取得UTC时间：

        final Date date = cal.getTime();
        // The Calendar round trip keeps the same millis, so the result is just stamp minus the
        // default zone's raw offset, e.g. 28,800,000 less in a GMT+8 default zone.
        return date.getTime() - raw;
    }

    public static long getUtc4Time(long stamp) {

        //选择utc+4:00的时区
        TimeZone utc4 = TimeZone.getTimeZone("GMT+4:00");
        final int utc4Raw = utc4.getRawOffset();
        final long utcTime = getUTCTime(stamp);
        // Adds 14,400,000 ms to the zero-offset value, so formatting it in the default zone shows
        // the GMT+4 wall clock.
        return utcTime + utc4Raw;
    }

    public static long getUtc8Time(long stamp) {
        //选择utc+8:00的时区
        TimeZone utc8 = TimeZone.getTimeZone("GMT+8:00");
        final int utc4Raw = utc8.getRawOffset();
        final long utcTime = getUTCTime(stamp);
        // Same as getUtc4Time but adds 28,800,000 ms for GMT+8.
        return utcTime + utc4Raw;
    }


    public static String dateTransformToUTC4(long stamp) {
        final long utc4Time = getUtc4Time(stamp);
        // This formatter uses the default zone and locale, which the offset arithmetic above
        // relies on.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return getTime(new Date(utc4Time), formatter);
    }

    public static String dateTransform(long stamp, TimeZone srcTimeZone, TimeZone dstTimeZone) {
        int dstRaw = dstTimeZone.getRawOffset();
        int srcRaw = srcTimeZone.getRawOffset();
        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(stamp);
        final Date date = cal.getTime();
        // Only the raw offsets matter: from GMT+8 to GMT+4 the formatted value is 14,400,000 ms
        // earlier than stamp.
        long utcTime = date.getTime() - srcRaw + dstRaw;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        return getTime(new Date(utcTime), formatter);
    }

    public static String dateStampToUtc(long stamp) {
        int raw = 0;
//        1.取得本地时间：
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(stamp);
        final Date date = cal.getTime();
//        2.取得时间偏移量：
        final TimeZone timeZone = cal.getTimeZone();
        raw = timeZone.getRawOffset();
//        3.取得UTC时间：
        final long utcTime = date.getTime() - raw;

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Formatting stamp minus the local raw offset in the local zone prints the UTC wall clock.
        return getTime(new Date(utcTime), formatter);
    }


    /**
     * Returns "" for null or empty input and also when parsing fails, after printing the stack
     * trace; English locale keeps month and day names consistent across devices.
     */
    public static String dateFormatChange(String dateStr, String formatterSrc, String formatterDst) {
        String newDate = "";
        if (TextUtils.isEmpty(dateStr)) {
            return newDate;
        }
        SimpleDateFormat sdfSrc = new SimpleDateFormat(formatterSrc, Locale.ENGLISH);
        SimpleDateFormat sdfDst = new SimpleDateFormat(formatterDst, Locale.ENGLISH);
        try {
            Date date = sdfSrc.parse(dateStr);
            if (date != null) {
                newDate = sdfDst.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * Despite the name it returns a Date, or null when the string does not match the pattern.
     */
    public static Date stringDate2Long(String dateStr, String formatterSrc) {
        Date newDate = null;
        SimpleDateFormat sdfSrc = new SimpleDateFormat(formatterSrc, Locale.ENGLISH);
        try {
            newDate = sdfSrc.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * Demonstration entry point that prints the results of each conversion method to standard
     * output.
     */
    public static void main(String[] args) {

        // 普通日期转化：Date获取当前日期
        //创建时间格式对象
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //创建日期工具对象
        Calendar calendar = Calendar.getInstance();
        //获取日期
        Date date = calendar.getTime();
        //输出转换后的时间
        String formattedDate = formatter.format(date);
        System.out.println(formattedDate);

//        创建源时区对象和目标时区对象
        TimeZone srcTimeZone = TimeZone.getTimeZone("GMT+8:00");
        TimeZone destTimeZone = TimeZone.getTimeZone("GMT+4:00");


        String transformBetweenTimeZone = dateTransformTimeZone(date, formatter, srcTimeZone, destTimeZone);
        System.out.println(transformBetweenTimeZone);

        String utcToUTC4 = dateTransformToUTC4(1573530261959L);
        System.out.println("utcToUtc4:" + utcToUTC4);

        String stampToUtc = dateStampToUtc(System.currentTimeMillis());
        System.out.println("stampToUtc:" + stampToUtc);
        String dateTransform = dateTransform(1573530261959L, srcTimeZone, destTimeZone);
        System.out.println("dateTransform:" + dateTransform);
    }

}
