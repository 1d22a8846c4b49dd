/*
 * Handles two background jobs on IntentService's single worker thread, one intent at a time:
 * ACTION_STARTASYNC_NOTIFICATION loads one alert by the id in the intent, posts its notification
 * and writes it back as notified, and the boot-related action re-registers every still-pending
 * future alert with AlarmManager through AlertScheduler. Alert rows are read through
 * NotePadAlertsContract's URIs and projection and mapped by NotePadAlert.fromCursor. Other actions
 * are ignored.
 */
package com.huawei.android.notepad.alerts;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.example.android.notepad.log.AppLog;
import com.huawei.android.notepad.notification.NotePadNotificationHelper;

/**
 * NotePadAlertIntentService
 *
 */
public class NotePadAlertIntentService extends IntentService {
    private static final String TAG = NotePadAlertIntentService.class.getSimpleName();

    /**
     * construction
     */
    public NotePadAlertIntentService() {
        super("NotePadAlertIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        AppLog.i(TAG, "onHandleIntent");

        if ("ACTION_STARTASYNC_NOTIFICATION".equals(intent.getAction())) {
            startAsynNotification(intent);
        } else if ("ACTION_BOOT_COMPLETE_RESET_ALLUNNOTIFY_ALERTS"
                .equals(intent.getAction())) {
            resetAllUnNotiAlerts(getApplicationContext());
        }
    }

    /**
     * start asyn notification
     *
     * @param intent Intent
     */
    private void startAsynNotification(Intent intent) {
        Cursor cursor = null;
        NotePadAlert notePadAlert = null;
        AppLog.i(TAG, "startAsynNotification");
        // A missing extra gives -1; when the query finds no row, fromCursor returns a blank alert
        // with ids of 0, which fails the checks below.
        long alertId = intent.getLongExtra("ALERT_EXTRA_ID", -1);
        Context context = getBaseContext();
        try {
            cursor = context.getContentResolver().query(
                    NotePadAlertsContract.getUriForId(alertId),
                    NotePadAlertsContract.getProjection(), null, null, null);
            notePadAlert = NotePadAlert.fromCursor(cursor, true);
        } catch (SQLiteException e) {
            AppLog.e(TAG, " SQLiteException ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Notifies only for a loaded alert with nonzero event and row ids, complete not equal to 1
        // and a nonempty body; otherwise nothing is sent or written.
        if (notePadAlert != null && notePadAlert.getEventId() != 0
                && notePadAlert.getId() != 0
                && notePadAlert.getComplete() != 1 && !TextUtils.isEmpty(notePadAlert.getBody())) {
            NotePadNotificationHelper.sendAlertNotification(context, notePadAlert);
            // After sending, the state becomes 1 and both times are set to now, so the row is no
            // longer picked up by the pending-alert selection; the two currentTimeMillis calls may
            // differ by a millisecond.
            notePadAlert.markNotified();
            notePadAlert.setNotifyTime(System.currentTimeMillis());
            notePadAlert.setReceivedTime(System.currentTimeMillis());
            ContentValues values = NotePadAlert.toContentValues(notePadAlert);
            context.getContentResolver().update(
                    NotePadAlertsContract.getUriForId(alertId), values, null, null);
        }
    }

    /**
     * Reschedule all alerts that are still pending
     *
     * @param context Context
     */
    public static void resetAllUnNotiAlerts(Context context) {
        Cursor cursor = null;
        try {
            long currentTime = System.currentTimeMillis();
            String[] selectionArgs = new String[]{"0", String.valueOf(currentTime),
                    String.valueOf(0)};
            cursor = context.getContentResolver().query(
                    NotePadAlertsContract.CONTENT_URI,
                    NotePadAlertsContract.getProjection(),
                    "state =? AND alarm_time > ?  AND event_id <> ? ",
                    selectionArgs, null);
            if (cursor == null) {
                return;
            }
            AppLog.i(TAG, "reset cursor count : " + cursor.getCount());
            // moveToNext starts from before the first row, and fromCursor with false reads the
            // current row without moving the cursor.
            while (cursor.moveToNext()) {
                AlertScheduler.scheduleAlert(context, NotePadAlert.fromCursor(cursor, false));
            }
        } catch (SQLiteException e) {
            AppLog.e(TAG, " SQLiteException ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onDestroy() {
        AppLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

}
