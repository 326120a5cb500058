/*
 * Formats and parses times and fills the NumberPickerView wheels of a date picker. Instance
 * methods read string resources and day arrays through the Context given at construction;
 * changeDay gets the month length from getNewDay and then swaps in the matching array. Static
 * methods turn a millisecond timestamp, held as decimal text like that from the static
 * getCurrentTime, into formatted text. All formatting uses Locale.CHINA and the default time zone.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.content.Context;
import android.content.res.Resources;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.widget.NumberPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 *
 * @describe 时间处理工具类
 */
public class TimeUtil {

    /**
     * Patterns for getCurrentTime(String), getTimeByTimeMillis and getTimeByDataStr; FORMAT_DATE_5
     * has no separators and gives twelve digits from year to minute.
     */
    public static final String FORMAT_DATE_1 = "yyyy-MM-dd";
    public static final String FORMAT_DATE_2 = "MM月dd日";
    public static final String FORMAT_DATE_3 = "MM/dd";
    public static final String FORMAT_DATE_5 = "yyyyMMddHHmm";
    private static final String TAG = "TimeUtil";
    private Context mContext;

    public TimeUtil(Context context) {
        this.mContext = context;
    }

    /**
     *  设置datepicker相关数据
     * @param numberPicker datepicker
     * @param str 设置的字段
     * @param hintId 描述的id
     * @param length
     * @param current
     */
    public void setData(NumberPickerView numberPicker, String[] str, int hintId,
                        int length, int current) {
        LogUtils.i(TAG,"setData --- maxValue = "+length);
        LogUtils.i(TAG,"setData --- defaultValue = "+current);
        Resources resources = mContext.getResources();
        // -1 means no hint; any other value must be a string resource id.
        if (-1 != hintId) {
            numberPicker.setHintText(resources.getString(hintId));
        }
        numberPicker.setDisplayedValues(str);
        // Values run from index 0 to length, so length is the largest index and current is the
        // selected index into str.
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(length);
        numberPicker.setValue(current);
    }

    /**
     *  获取指定年月的天数
     * @param year
     * @param month
     * @return
     */
    public int getNewDay(int year, int month) {
        // month is 1-based and is converted for Calendar's 0-based MONTH; year 2024 and month 2
        // give 29. The day is set to 1; the other fields keep the current time.
        Calendar calendar = Calendar.getInstance();
        // Setting the day to 1 first prevents a rollover. If today were the 31st, choosing a
        // shorter month would spill into the next month and report that month's length.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month - 1);
        int result = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return result;
    }

    /**
     * 改变天数
     * @param day
     * @param year
     * @param month
     * @return
     */
    public String[] changeDay(NumberPickerView day, int year, int month) {
        String[] list = {};
        Resources resources = mContext.getResources();
        // The month length picks the matching array, such as array_day_30 for 30. The default,
        // which keeps the empty array, is reached only for a count outside 28 to 31.
        switch (getNewDay(year, month)) {
            case 31:
                list = resources.getStringArray(R.array.array_day_31);
                break;
            case 30:
                list = resources.getStringArray(R.array.array_day_30);
                break;
            case 29:
                list = resources.getStringArray(R.array.array_day_29);
                break;
            case 28:
                list = resources.getStringArray(R.array.array_day_28);
                break;
            default:
                break;
        }
        // The picker is refreshed only when its entry count differs from the month length, so
        // moving between two 31-day months leaves its values and position alone.
        if (getNewDay(year, month) != day.getRawContentSize()) {
            day.refreshByNewDisplayedValues(list);
        }
        return list;
    }

    /**
     * 获取当前时间
     * @param format
     * @return
     */
    public String getCurrentTime(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        String times = sdf.format(new Date(System.currentTimeMillis()));
        return times;
    }

    /**
     * 根据毫秒获取时间
     * @param time
     * @param format
     * @return
     */
    public String getTimeByTimeMillis(long time, String format) {
        SimpleDateFormat format1 = new SimpleDateFormat(format, Locale.CHINA);
        String s = format1.format(new Date(time));
        return s;
    }

    /**
     * 根据时间字符串和格式获取毫秒
     * @param str
     * @param format
     * @return
     */
    public long getTimeByDataStr(String str, String format) {
        // Starts as the current time, so a string that does not match format returns now instead
        // of throwing; the ParseException is only printed.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 格式详情日期
     * @param timeStamp
     * @return
     */
    public static String stringToDetailDate(String timeStamp) {
        // timeStamp must be epoch milliseconds as decimal text; anything else makes Long.valueOf
        // throw NumberFormatException, which is not caught.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        String date = sdf.format(new Date(Long.valueOf(timeStamp)));
        return date;
    }

    /**
     * 格式化日期
     * @param timeStamp
     * @return
     */
    public static String stringToDate(String timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String date = sdf.format(new Date(Long.valueOf(timeStamp)));
        return date;
    }

    public static String stringToSimpleDate(String timeStamp) {
        // The single letters M and d print one-digit months and days without a leading zero.
        SimpleDateFormat sdf = new SimpleDateFormat("M/d", Locale.CHINA);
        String date = sdf.format(new Date(Long.valueOf(timeStamp)));
        return date;
    }

    public static String stringToSimpleMonth(String timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("M", Locale.CHINA);
        String date = sdf.format(new Date(Long.valueOf(timeStamp)));
        return date;
    }

    public static String stringToSimpleYear(String timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.CHINA);
        String date = sdf.format(new Date(Long.valueOf(timeStamp)));
        return date;
    }

    public static String getCurrentTime(){
        // Epoch milliseconds as a decimal string, the form that the stringTo methods take.
        String time = String.valueOf(System.currentTimeMillis());
        return time;
    }

    /**
     * 获取当前月
     */
    public static int getCurrentMonth(){
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so January gives 0 and December 11; add 1 before comparing
        // with a 1-based month such as getNewDay takes.
        int month = calendar.get(Calendar.MONTH);
   return month;
    }

    /**
     * 获取当前年
     */
    public static int getCurrentYear(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        return year;
    }
}
