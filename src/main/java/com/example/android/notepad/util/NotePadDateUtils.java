package com.example.android.notepad.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * NotePadDateUtils common class
 *
 */
public final class NotePadDateUtils {
    private static final String TAG = "NotePadDateUtils";

    /**
     * format date time
     *
     * @param context
     *            Context
     * @param millis
     *            time
     * @param flag
     *            int
     * @return China format date time
     */
    public static String formatDateTime(Context context, long millis, int flag) {
        String formatStr = null;
        // Tries the vendor DateUtilsEx formatter through reflection so the code also runs where
        // that class does not exist.
        try {
            Class<?> cls = Class.forName("com.huawei.android.text.format.DateUtilsEx");
            Object object = cls.newInstance();
            Method method = object.getClass()
                    .getMethod("formatChinaDateTime", Context.class, long.class, int.class);
            formatStr = (String) method.invoke(object, context, millis, flag);
        } catch (ClassNotFoundException e) {
            AppLog.error(TAG, "formatDateTime , ClassNotFoundException");
        } catch (InstantiationException e) {
            AppLog.error(TAG, "formatDateTime , InstantiationException");
        } catch (NoSuchMethodException e) {
            AppLog.error(TAG, "formatDateTime , NoSuchMethodException");
        } catch (IllegalAccessException e) {
            AppLog.error(TAG, "formatDateTime , IllegalAccessException");
        } catch (IllegalArgumentException e) {
            AppLog.error(TAG, "formatDateTime , IllegalArgumentException");
        } catch (InvocationTargetException e) {
            AppLog.error(TAG, "formatDateTime , InvocationTargetException");
        }

        // Any reflection failure, or a null result, falls back to the standard Android formatter
        // with the same flags.
        if (formatStr == null) {
            formatStr = DateUtils.formatDateTime(context, millis, flag);
        }
        return formatStr;
    }

    /**
     * Determine the same year or not
     *
     * @param time time in milliseconds, the current time if not positive
     * @return true if the time is in the current year
     */
    public static boolean isSameYear(long time) {
        Date given = time > 0 ? new Date(time) : new Date();
        Calendar given_cl = Calendar.getInstance();
        given_cl.setTime(given);

        Date now = new Date();
        Calendar now_cl = Calendar.getInstance();
        now_cl.setTime(now);

        return given_cl.get(Calendar.YEAR) == now_cl.get(Calendar.YEAR);
    }

    /**
     * future year or not.
     *
     * @param time time in milliseconds, the current time if not positive
     * @return true if the time is in a later year than the current one
     */
    public static boolean isFutureYear(long time) {
        Date given = time > 0 ? new Date(time) : new Date();
        Calendar given_cl = Calendar.getInstance();
        given_cl.setTime(given);

        Date now = new Date();
        Calendar now_cl = Calendar.getInstance();
        now_cl.setTime(now);

        return given_cl.get(Calendar.YEAR) > now_cl.get(Calendar.YEAR);
    }

    /**
     * past or not.
     *
     * @param time time in milliseconds
     * @return bool
     */
    public static boolean isPastTime(long time) {
        long compare = time - System.currentTimeMillis();
        return compare < 0;
    }

    /**
     * TimeStamp Text
     *
     * @param context  Context
     * @param duration in milliseconds
     * @return String
     */
    public static String getTimeStampText(Context context, long duration) {
        String timeStr = "";
        if (context == null) {
            return timeStr;
        }

        if (DateUtils.isToday(duration)) {
            timeStr = todayStamp(context, duration);
        } else {
            boolean isYesterday = false;
            // A non-positive time counts as now; since isToday was already false, it then falls to
            // the date format.
            Date given = duration > 0 ? new Date(duration) : new Date();
            Calendar given_cl = Calendar.getInstance();
            given_cl.setTime(given);

            Date now = new Date();
            Calendar now_cl = Calendar.getInstance();
            now_cl.setTime(now);

            // step back one day so that yesterday is also found across a year boundary
            now_cl.add(Calendar.DAY_OF_YEAR, -1);
            if (now_cl.get(Calendar.YEAR) == given_cl.get(Calendar.YEAR)) {
                isYesterday = now_cl.get(Calendar.DAY_OF_YEAR) == given_cl.get(Calendar.DAY_OF_YEAR);
            }
            if (isYesterday) {
                timeStr = context.getString(R.string.text_time_stamp_yesterday);
            } else {
                timeStr = NotePadDateUtils.formatDateTime(context, duration, DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_NUMERIC_DATE);
            }
        }
        return timeStr;
    }

    private static String todayStamp(Context context, long duration) {
        long nowTime = System.currentTimeMillis();
        // Whole minutes are truncated, so 0 to 59 seconds ago shows "just now" and 59:59 ago shows
        // 59 minutes.
        long minute = (nowTime - duration) / 1000 / 60;
        String str = "";
        if (minute >= 0) {

            if (minute == 0) {
                return context.getString(R.string.text_time_stamp_justnow);
            }

            // The minute count picks the plural form and also fills the format argument.
            if (minute < 60) {
                str = String.format(context.getResources()
                        .getQuantityString(R.plurals.text_time_stamp_min, (int) minute), (int) minute);
            } else {
                str = NotePadDateUtils.formatDateTime(context, duration, DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_ABBREV_MONTH);
            }

        } else {
            str = NotePadDateUtils.formatDateTime(context, duration, DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_ABBREV_MONTH);
        }
        return str;
    }
}
