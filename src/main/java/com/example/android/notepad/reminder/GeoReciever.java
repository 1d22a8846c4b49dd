/*
 * Handles the geo-alarm triggered broadcast by posting work to a shared background Handler with a
 * one-second delay. That work looks up the reminder by uuid and its note, marks the reminder
 * expired, and may send a reminder notification that carries both objects. The handler thread and
 * its Handler are static and created lazily under a synchronized method. Broadcasts are ignored
 * when geo reminders are disabled or the intent is null, and only the triggered action leads to
 * any work.
 */
package com.example.android.notepad.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.log.AppLog;
import com.huawei.android.notepad.notification.NotePadNotificationHelper;

public class GeoReciever extends BroadcastReceiver {
    public static final String AURO_ADD_CALENDAR = "addCalendarSwitch_default";
    public static final int DELAY_TIME_ONE_SECOND = 1000;
    public static final String DIALOG_KEY_TYPE = "dialog_type";
    public static final String NOTEPAD_CONTENT = "notePad_content";
    public static final int REMIND_TYPE = 4;
    private static final String TAG = "GeoReciever";
    private static Handler sHandler;
    private static HandlerThread sHandThread = new HandlerThread("remind_dialog");
    /**
     * Set on each broadcast in triggerReminder and read later by the posted Runnable through
     * GeoReciever.this.
     */
    NotesDataHelper mNotesDataHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (RemindUtils.isGeoReminderEnable(context) && intent != null) {
            String action = intent.getAction();
            AppLog.d(TAG, "GeoReciever action = " + action);
            createHandler();
            if ("com.huawei.action.GEO_ALARM_TRIGGERED".equals(action)) {
                // Type 4 equals REMIND_TYPE and is passed on to the activity intent as the dialog
                // type.
                triggerReminder(context, intent, 4);
            }
        }
    }

    /**
     * Synchronized so that concurrent broadcasts start the thread and build the Handler only once;
     * getLooper waits until a started thread's looper exists.
     */
    private static synchronized void createHandler() {
        if (!sHandThread.isAlive()) {
            sHandThread.start();
        }
        if (sHandler == null && sHandThread.getLooper() != null) {
            sHandler = new Handler(sHandThread.getLooper());
        }
    }

    private void triggerReminder(Context context, Intent intent, int type) {
        this.mNotesDataHelper = new NotesDataHelper(context);
        final String stringExtra = intent.getStringExtra("alarmid");
        // The broadcast carries the cost time in seconds
        final long costTime = intent.getLongExtra("costtime", 0) * 1000;
        // Example: a costtime extra of 90 gives costTime 90000, and a missing extra gives 0.
        AppLog.e(TAG, "Got reminder with uuid:" + stringExtra + " costTime: " + costTime + " action:" + intent.getAction());
        // Without a Handler the broadcast is dropped and no notification is sent.
        if (sHandler != null) {
            sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the handler thread one second after the broadcast, so the provider
                    // query and the note lookup stay off the thread that runs onReceive.
                    Reminder reminder = GeoAlarmContract.queryReminderByUUID(context, stringExtra);
                    if (reminder != null) {
                        // The reminder is marked expired whenever it is found, even when no
                        // notification follows.
                        Reminder.expired(context, reminder);
                    }
                    Noteable noteable = GeoReciever.this.mNotesDataHelper.getNoteByRemindId(stringExtra);
                    // For type 1 reminders a notification is sent only when the note needs a
                    // reminder; other types notify whenever both the note and reminder exist.
                    if (noteable != null && reminder != null && (reminder.type != 1 || noteable.needReminder())) {
                        RemindUtils.acquireWakeLock(context);
                        NotePadNotificationHelper.sendReminderNotification(context, GeoReciever.this.parseIntentFromTriggerReminder(context, reminder, noteable, costTime, type));
                    }
                }
            }, 1000);
        }
    }

    /**
     * Builds the activity intent carried by the notification; triggerReminder passes the cost time
     * already multiplied by 1000. The alarmid key here holds the Reminder object itself, not the
     * uuid string that the broadcast used.
     */
    final Intent parseIntentFromTriggerReminder(Context context, Reminder reminder, Noteable note, long costTimeInSeconds, int type) {
        Intent intent = new Intent();
        intent.setClass(context, ReminderActivity.class);
        intent.putExtra("costtime", costTimeInSeconds);
        intent.putExtra(DIALOG_KEY_TYPE, type);
        intent.putExtra("alarmid", reminder);
        intent.putExtra(NOTEPAD_CONTENT, note);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Together with NEW_TASK, lets each reminder activity start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }
}
