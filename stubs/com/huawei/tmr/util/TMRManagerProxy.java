// Stand-in for the phone maker's text recognition engine com.huawei.tmr.util.TMRManagerProxy
// (outside code not served by any registry). A small pattern-based recognizer: it finds date and
// time expressions and phone numbers in text, and converts a date expression into dates.
package com.huawei.tmr.util;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TMRManagerProxy {
    /** Kind of a found range in getTime's result: a date or time expression. */
    public static final int TYPE_TIME = 1;

    // year-month-day (2024-05-01, 2024/5/1, 2024.5.1, 2024年5月1日), month-day (5月1日, 5/1),
    // each optionally followed by a time; or a lone time (10:30, 10点30分, 10点).
    private static final Pattern DATE_TIME = Pattern.compile(
            "(?:(\\d{4})[-/.年](\\d{1,2})[-/.月](\\d{1,2})日?"
            + "|(\\d{1,2})(?:月|/)(\\d{1,2})[日号]?)"
            + "(?:\\s*(\\d{1,2})[:：点时](?:(\\d{2})分?)?)?"
            + "|(\\d{1,2})(?:[:：](\\d{2})|点(?:(\\d{1,2})分?)?)");

    private static final int MIN_PHONE_DIGITS = 5;

    /**
     * Date and time expressions in text: {count, type, start, end, type, start, end, ...}, ends
     * inclusive. Null when there are none.
     */
    public static int[] getTime(String text) {
        if (text == null) {
            return null;
        }
        List<int[]> ranges = new ArrayList<>();
        Matcher m = DATE_TIME.matcher(text);
        while (m.find()) {
            if (toCalendar(m, System.currentTimeMillis()) != null) {
                ranges.add(new int[] {TYPE_TIME, m.start(), m.end() - 1});
            }
        }
        if (ranges.isEmpty()) {
            return null;
        }
        int[] result = new int[1 + ranges.size() * 3];
        result[0] = ranges.size();
        for (int i = 0; i < ranges.size(); i++) {
            System.arraycopy(ranges.get(i), 0, result, 1 + i * 3, 3);
        }
        return result;
    }

    /**
     * The dates the expressions in text stand for, in text order; missing parts (year, date,
     * minutes) are taken from now. Empty when text names none.
     */
    public static Date[] convertDate(String text, long now) {
        List<Date> dates = new ArrayList<>();
        if (text != null) {
            Matcher m = DATE_TIME.matcher(text);
            while (m.find()) {
                Calendar c = toCalendar(m, now);
                if (c != null) {
                    dates.add(c.getTime());
                }
            }
        }
        return dates.toArray(new Date[0]);
    }

    /**
     * Phone numbers in text: {count, start, end, start, end, ...}, ends exclusive. Sequences with
     * fewer than five digits do not count. The country code is not needed by this recognizer.
     */
    public static int[] getMatchedPhoneNumber(String text, String country) {
        if (text == null) {
            return null;
        }
        List<int[]> ranges = new ArrayList<>();
        Matcher m = Patterns.PHONE.matcher(text);
        while (m.find()) {
            int digits = 0;
            for (int i = m.start(); i < m.end(); i++) {
                if (Character.isDigit(text.charAt(i))) {
                    digits++;
                }
            }
            if (digits >= MIN_PHONE_DIGITS && !overlapsDate(text, m.start(), m.end())) {
                ranges.add(new int[] {m.start(), m.end()});
            }
        }
        int[] result = new int[1 + ranges.size() * 2];
        result[0] = ranges.size();
        for (int i = 0; i < ranges.size(); i++) {
            result[1 + i * 2] = ranges.get(i)[0];
            result[2 + i * 2] = ranges.get(i)[1];
        }
        return result;
    }

    private static boolean overlapsDate(String text, int start, int end) {
        Matcher m = DATE_TIME.matcher(text);
        while (m.find()) {
            if (m.start() < end && start < m.end() && m.group(1) != null) {
                return true;
            }
        }
        return false;
    }

    private static Calendar toCalendar(Matcher m, long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int year = c.get(Calendar.YEAR);
        int month;
        int day;
        String hour;
        String minute;
        if (m.group(1) != null || m.group(4) != null) {
            if (m.group(1) != null) {
                year = Integer.parseInt(m.group(1));
                month = Integer.parseInt(m.group(2));
                day = Integer.parseInt(m.group(3));
            } else {
                month = Integer.parseInt(m.group(4));
                day = Integer.parseInt(m.group(5));
            }
            if (month < 1 || month > 12 || day < 1 || day > 31) {
                return null;
            }
            c.set(year, month - 1, day);
            hour = m.group(6);
            minute = m.group(7);
            if (hour == null) {
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                return c;
            }
        } else {
            hour = m.group(8);
            minute = m.group(9) != null ? m.group(9) : m.group(10);
        }
        int h = Integer.parseInt(hour);
        int min = minute == null ? 0 : Integer.parseInt(minute);
        if (h > 23 || min > 59) {
            return null;
        }
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, min);
        return c;
    }
}
