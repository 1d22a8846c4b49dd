/*
 * Connects stored alert rows with AlarmManager: scheduleAlert registers an alarm-clock alarm for
 * one alert, the two cancel methods remove both the alarm and the alert row, and
 * refreshSettingsToBeALertStatus recounts future pending alerts to set a 0 or 1 flag through
 * NotepadUtils. Scheduling and cancelling only match because both build the same broadcast Intent,
 * with the same action, receiver class and alert-specific data URI. Each method works
 * synchronously on the calling thread against the content provider.
 */
package com.huawei.android.notepad.alerts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotepadUtils;
import com.huawei.android.notepad.notification.NotePadNotificationReceiver;

/**
 * AlertScheduler
 *
 */
public class AlertScheduler {
    /**
     * TAG
     */
    private static final String TAG = AlertScheduler.class.getSimpleName();

    /**
     * schedule the alert with the alarm manager
     *
     * @param context Context
     * @param notePadAlert NotePadAlert
     */
    public static void scheduleAlert(Context context, NotePadAlert notePadAlert) {
        AppLog.i(TAG, " addAlertToAlarmManager notePadAlert "
                + ".getEventId() "
                + notePadAlert.getEventId()
                + " notePadAlert.getAlarmTime() " + notePadAlert.getAlarmTime());
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        PendingIntent pendinIntent = buildPendingIntent(context, notePadAlert);
        // The alarm fires at getAlarmTime, a wall-clock millisecond time, and the same
        // PendingIntent also serves as the show intent; AlarmManager replaces any earlier alarm
        // for a matching PendingIntent.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(notePadAlert.getAlarmTime(),
                pendinIntent), pendinIntent);
        // Scheduling sets the flag to 1 without recounting; refreshSettingsToBeALertStatus is the
        // path that can set it back to 0.
        NotepadUtils.updateToBeAlertStatus(context, 1);
    }

    /**
     * build PendingIntent
     *
     * @param context Context
     * @param notePadAlert NotePadAlert
     * @return PendingIntent
     */
    private static PendingIntent buildPendingIntent(Context context,
                                                    NotePadAlert notePadAlert) {
        Intent intent = new Intent("TODO_ALARM_RECEIVE_ACTION");
        intent.setClass(context, NotePadNotificationReceiver.class);
        intent.putExtra("ALERT_EXTRA_ID", notePadAlert.getId());
        // Request code 0 is shared by every alert, so the per-alert data URI keeps the
        // PendingIntents apart: Intent matching compares action, data and component but not
        // extras. For alert 42 the data is CONTENT_URI followed by /42.
        intent.setData(Uri.withAppendedPath(NotePadAlertsContract.CONTENT_URI,
                String.valueOf(notePadAlert.getId())));
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent but replaces its extras
        // with these.
        PendingIntent pendinIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendinIntent;
    }

    /**
     * cancel and delete the alert of an event
     *
     * @param context Context
     * @param eventId long eventId
     */
    public static void cancelAlertsForEvent(Context context, long eventId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    NotePadAlertsContract.CONTENT_URI,
                    NotePadAlertsContract.getProjection(),
                    "event_id =? ",
                    new String[]{String.valueOf(eventId)}, null);
            // Only the first row matching the event id is read, so only that alert is cancelled
            // and deleted; any further rows for the same event stay.
            NotePadAlert notePadAlert = NotePadAlert.fromCursor(cursor, true);
            AppLog.i(TAG, " cancelAlertFromAlarmManager notePadAlert "
                    + notePadAlert.getId());
            AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
            PendingIntent pendinIntent = buildPendingIntent(context, notePadAlert);
            alarmManager.cancel(pendinIntent);
            context.getContentResolver().delete(
                    NotePadAlertsContract.getUriForId(notePadAlert.getId()), null,
                    null);
        } catch (SQLiteException e) {
            // Only SQLiteException is caught; the finally block closes the cursor on every path.
            AppLog.e(TAG, " deleteNotePadAlerts SQLiteException ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * cancel alert
     *
     * @param context Context
     * @param alertId alertId
     */
    public static void cancelAlert(Context context, long alertId) {
        // The row is deleted before the alarm is cancelled, and the alarm is cancelled by
        // rebuilding the Intent from the id alone, so no row read is needed.
        context.getContentResolver().delete(
                NotePadAlertsContract.getUriForId(alertId), null, null);
        AppLog.i(TAG, " cancelAlertFromAlarmManager alertId " + alertId);
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        Intent intent = new Intent("TODO_ALARM_RECEIVE_ACTION");
        intent.setClass(context, NotePadNotificationReceiver.class);
        intent.putExtra("ALERT_EXTRA_ID", alertId);
        intent.setData(Uri.withAppendedPath(NotePadAlertsContract.CONTENT_URI,
                String.valueOf(alertId)));
        PendingIntent pendinIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendinIntent);
    }

    /**
     * get the counts of onging Alerts
     *
     * @param context Context
     * @return The counts of alerts that need to be alerted
     */
    private static int countPendingAlerts(Context context) {
        int countToBeAlert = 0;
        if (context == null) {
            return countToBeAlert;
        }
        Cursor cursor = null;
        try {
            long currentTime = System.currentTimeMillis();
            // Counts rows still in state 0 whose alarm time is later than now and which belong to
            // a nonzero event; with now at 1000, a row at 1500 counts and a row at 900 does not.
            String selectString = "state = ? AND alarm_time > ?  AND event_id <> ? ";
            String[] selectionArgs = new String[]{"0", String.valueOf(currentTime),
                    String.valueOf(0)};
            cursor = context.getContentResolver().query(
                    NotePadAlertsContract.CONTENT_URI,
                    NotePadAlertsContract.getProjection(), selectString,
                    selectionArgs, null);
            // An empty result leaves moveToFirst false and the count at 0.
            if (cursor != null && cursor.moveToFirst()) {
                countToBeAlert = cursor.getCount();
            }
            AppLog.i(TAG, " getToBeNotificationCount countToBeAlert : "
                    + countToBeAlert);
            return countToBeAlert;
        } catch (SQLiteException sqliteException) {
            // A query failure reports zero pending alerts.
            AppLog.e(TAG, " sqliteException ");
            return countToBeAlert;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Update the status of the display item on the menu.
     *
     * @param context Context
     */
    public static void refreshSettingsToBeALertStatus(Context context) {
        if (context == null) {
            return;
        }
        int pendingAlerts = countPendingAlerts(context);
        if (pendingAlerts > 0) {
            NotepadUtils.updateToBeAlertStatus(context, 1);
        } else {
            NotepadUtils.updateToBeAlertStatus(context, 0);
        }
    }
}
