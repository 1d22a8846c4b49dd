/*
 * Counts tasks in tasks_table by due state in one grouped query. getSelection builds a SQL CASE
 * that labels each row 1 to 6 from its completion flag and its reminder time compared with local
 * day boundaries taken at call time. queryTodoCounts groups by that label, turns each label into a
 * title, and returns parallel title and count lists in a Bundle. getTomorrowEnd gives the same
 * boundary that the CASE uses for "tomorrow".
 */
package com.example.android.notepad.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.android.notepad.util.IoUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * task statistics
 */
public final class TaskStatistics {

    private static long getTodayEnd() {
        Calendar calendar = Calendar.getInstance();
        // A lenient Calendar rolls hour 24 over to the next midnight: at 15:30 this gives
        // 00:00:00.000 tomorrow, local time.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTomorrowEnd() {
        // Adds 24 hours in milliseconds to the end of today.
        return getTodayEnd() + 86400000L;
    }

    /**
     * count tasks grouped by due state
     *
     * @param database  database
     * @param selection selection
     * @param args      selection args
     * @return Bundle
     */
    public static Bundle queryTodoCounts(SQLiteDatabase database, String selection,
                                         String[] args) {
        String sql;
        // The caller's selection goes after WHERE, and rawQuery binds args to its placeholders;
        // GROUP BY uses the CASE alias "type".
        if (selection != null) {
            sql = "SELECT COUNT(_id), " + getSelection() + " FROM " + "tasks_table" +
                    " WHERE " + selection + " GROUP BY type ";
        } else {
            sql = "SELECT COUNT(_id), " + getSelection() + " FROM " + "tasks_table" +
                    " GROUP BY type ";
        }
        Cursor cursor = null;
        Bundle bundle = null;
        try {
            cursor = database.rawQuery(sql, args);
            if (cursor == null) {
                // A null cursor returns null, the same result as a query with no groups.
                return bundle;
            }
            int rowCount = cursor.getCount();
            String title;
            Integer amount;
            ArrayList<String> titleList = new ArrayList<>();
            ArrayList<Integer> amountList = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    // Column 1 holds the CASE label and column 0 holds the COUNT for that group.
                    switch (cursor.getInt(1)) {
                        case 1:
                            title = "OUT_OF_DATE";
                            break;
                        case 2:
                            title = "TODAY";
                            break;
                        case 3:
                            title = "TOMORROW";
                            break;
                        case 4:
                            title = "LATER";
                            break;
                        case 5:
                            title = "NO_DATE";
                            break;
                        case 6:
                            title = "COMPLETED";
                            break;
                        default:
                            // A null title makes the check below drop that group.
                            title = null;
                            break;
                    }
                    if (!TextUtils.isEmpty(title)) {
                        amount = cursor.getInt(0);
                        titleList.add(title);
                        amountList.add(amount);
                    }
                } while (cursor.moveToNext());
            }
            // A Bundle is built only when the query returned groups; with none the method returns
            // null, not an empty bundle.
            if (rowCount > 0) {
                bundle = new Bundle();
                // The lists are parallel, so the title and count at the same index belong
                // together, such as "TODAY" and 3.
                bundle.putStringArrayList("TODO_TITLE", titleList);
                bundle.putIntegerArrayList("TODO_TITLE_COUNT", amountList);
            }
            return bundle;
        } finally {
            // Runs on every return path, including the early null return.
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Labels follow the CASE order: completed tasks get 6 whatever their reminder, and only rows
     * with reminder_type 1 get date labels, with all others getting 5. At 15:30 on day D, a
     * reminder at 09:00 on D gets 2 (TODAY) although it has passed, and one before midnight of D
     * gets 1.
     */
    private static String getSelection() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTimeInMillis();
        long todayEnd = getTodayEnd();
        // Same value as getTomorrowEnd.
        long tomorrowEnd = getTodayEnd() + 86400000L;
        // The boundaries are written into the SQL as number literals, so the SQL text changes with
        // every call.
        return new StringBuilder(" CASE ")
                .append("WHEN ( complete = 1 ) THEN ").append(6).append(" ")
                .append("WHEN ( (reminder_type = 1 ) AND (reminder_time <  ").append(startTime).append(" ) ) THEN ")
                .append(1).append(" ")
                .append("WHEN ( (reminder_type = 1 ) AND (reminder_time >= ").append(startTime).append(")  AND (reminder_time < ")
                .append(todayEnd).append(") ) THEN ").append(2).append(" ")
                .append("WHEN ( (reminder_type = 1 ) AND (reminder_time >= ").append(todayEnd)
                .append(")  AND (reminder_time < ").append(tomorrowEnd).append(") ) THEN ").append(3).append(" ")
                .append("WHEN ( (reminder_type = 1 ) AND (reminder_time >= ").append(tomorrowEnd).append(" ) ) THEN ")
                .append(4).append(" ")
                .append("ELSE ").append(5).append(" ").append("END AS type ").toString();
    }
}
