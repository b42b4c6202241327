/*
 * Reads today's date for display and stores a day number in shared preferences to tell whether an
 * action already took place today. StringData gives year, month, day and weekday name in the GMT+8
 * zone, while GetToDay, SaveDay, GetDay and isSameDay work on the day of the year in the device's
 * default zone.
 */
package com.norbezo.pnc.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class DateString {
    private static String mYear;        //代表日期是哪年
    private static String mMonth;       //代表日期是哪个月
    private static String mDay;         //代表日期是这个月的几号
    private static String mWay;         //代表日期是星期几


    /**
     * Returns four strings in order: year, month, day of month and the weekday name; the same
     * values are also written into the static fields, which each call overwrites.
     */
    public static List<String> StringData() {

        //获取日期格式所创建的 对象 Calendar

        final Calendar c = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
        c.setTimeZone(timeZone);
        //获取当前日
        mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        // Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        mDay = String.valueOf(c.get(Calendar.DATE));// 获取当日期
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));// 获取当前日期的星期
        /**
         * 返回值：1代表星期日、2代表星期一、3代表星期二、4代表星期三、5代表星期四
         * 				6代表星期五、7代表星期六
         *
         */

        //判断强制转换成字符串的星期是否是某一天，把他改成汉字形式
        if ("1".equals(mWay)) {
            mWay = "星期天";
        }else if ("2".equals(mWay)) {
            mWay = "星期一";
        }else if ("3".equals(mWay)) {
            mWay = "星期二";
        }else if ("4".equals(mWay)) {
            mWay = "星期三";
        }else if ("5".equals(mWay)) {
            mWay = "星期四";
        }else if ("6".equals(mWay)) {
            mWay = "星期五";
        }else if ("7".equals(mWay)) {
            mWay = "星期六";
        }
        List<String> ret = new ArrayList<>();
        ret.add(mYear);
        ret.add(mMonth);
        ret.add(mDay);
        ret.add(mWay);

        return ret;
    }

    /**
     * Gives 1 for the first day of the year up to 365 or 366, using the default time zone.
     */
    public static int GetToDay() {
        //			获取现在的日期
        Calendar now = Calendar.getInstance();
        //转变成今年的第几天
        return now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns the stored day number, or -1 when the stored string is empty; a value that is not a
     * number makes parseInt throw NumberFormatException.
     */
    public static int GetDay(Context context, String name, String key) {
        DataUtil.getSharedPreferencesString(context, name, key);
        if (!DataUtil.getSharedPreferencesString(context, name, key).equals("")) {
            return Integer.parseInt(DataUtil.getSharedPreferencesString(context, name, key));
        }
        return -1;
    }

    /**
     * Stores today's day of year as a string under key in the named preferences, for GetDay to
     * read back.
     */
    public static void SaveDay(Context context, String name, String key) {
        HashMap<String, String> data = new HashMap<>();
        data.put(key, GetToDay() + "");
        DataUtil.putSharedPreferences(context, name, data);
    }

    public static boolean isSameDay(Context context, String name, String key) {

        if (GetToDay() == -1) {
            return false;
        }

        // Only the day of year is compared, so the same day number one year later also counts as
        // the same day.
        if (GetToDay() == GetDay(context, name, key)) {
            return true;
        } else {
            return false;
        }
    }
}
