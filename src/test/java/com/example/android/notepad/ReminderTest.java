/*
 * Drives the time reminder from start to finish under Robolectric. Each test fills in the to-do
 * screen, answers the date picker with a chosen time and saves. It then checks the result in three
 * places: the alerts table through the content resolver, the shadow AlarmManager and the shadow
 * NotificationManager. Firing is simulated by sending the scheduled alarm's PendingIntent, so the
 * receiver, notification and completion code runs as it would on a device. settle() follows every
 * step that starts background work, because saving, alert writing and alarm scheduling finish over
 * several main-looper passes. Times are compared in whole seconds, which drops any millisecond
 * difference.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.example.android.notepad.quicknote.model.tasks.TaskContract;
import com.huawei.android.notepad.alerts.NotePadAlertIntentService;
import com.huawei.android.notepad.alerts.NotePadAlertsContract;
import com.huawei.android.notepad.notification.NotePadNotificationReceiver;
import com.huawei.android.notepad.views.TodoCreateActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Calendar;
import java.util.List;

/**
 * Time reminders: set from the to-do screen, the alarm, the fired broadcast and its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * JUnit rule applied around every test; the exact counts asserted below, such as one alert or
     * one armed alarm, assume no rows or alarms are left over from an earlier test.
     */
    @Rule
    public final FreshApp freshApp = new FreshApp();

    /**
     * The same Robolectric application the code under test runs in, so queries and system services
     * read here see what the app wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, ahead of any screen that checks storage; the three counts are total,
     * free and available blocks, so half the blocks are free.
     */
    @Before
    public void freeStorage() {
        // A phone with free space: Robolectric's StatFs reports no blocks unless told.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    /**
     * Twenty rounds of draining the main looper with a 30 ms sleep between them, about 600 ms in
     * all, give worker threads time to post results that the next round then runs.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    /** The calendar's date picker answers with the picked time in "date_data" and code 1204. */
    static Intent pickedTime(Calendar when) {
        // Month is Calendar's zero-based value and hours the 24-hour field, so 3:30 PM on 5 March
        // gives year, 2, 5, 15, 30; seconds are not carried.
        Bundle date = new Bundle();
        date.putInt("year", when.get(Calendar.YEAR));
        date.putInt("month", when.get(Calendar.MONTH));
        date.putInt("day", when.get(Calendar.DAY_OF_MONTH));
        date.putInt("hours", when.get(Calendar.HOUR_OF_DAY));
        date.putInt("minutes", when.get(Calendar.MINUTE));
        // Only the extras matter: the intent has no action or component because it is handed
        // straight to onActivityResult.
        return new Intent().putExtra("date_data", date);
    }

    /**
     * A whole minute one hour ahead; seconds and milliseconds are zeroed because the picker bundle
     * has no field for them, so the stored alarm can equal this time.
     */
    private Calendar inOneHour() {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.HOUR_OF_DAY, 1);
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        return when;
    }

    /** Types a to-do, asks for a time reminder, answers the date picker and saves. */
    private TodoCreateActivity saveTodoWithReminder(String text, Calendar when)
            throws InterruptedException {
        // setup() runs create, start, resume and visible, so the views exist before settle lets
        // the screen's start-up work finish.
        TodoCreateActivity activity = Robolectric.buildActivity(TodoCreateActivity.class).setup().get();
        settle();
        ((EditText) activity.findViewById(R.id.text_todo)).setText(text);
        // The reminder button must launch the date picker as an activity; its intent is read back
        // from the shadow and checked only by action.
        activity.findViewById(R.id.btn_reminder).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull(picker);
        assertEquals("huawei.intent.action.AdvancedDatePickerActivity", picker.getAction());
        // Instead of running the picker, its answer is delivered directly with request code 1101
        // and result code 1204.
        activity.onActivityResult(1101, 1204, pickedTime(when));
        settle();
        // The settle before this click lets the picked time be applied before the save reads it.
        activity.findViewById(R.id.save_todo).performClick();
        settle();
        return activity;
    }

    /**
     * All rows of the alerts table with the contract's projection; each caller closes the cursor
     * with try-with-resources.
     */
    private Cursor alerts() {
        return app.getContentResolver().query(NotePadAlertsContract.CONTENT_URI,
                NotePadAlertsContract.getProjection(), null, null, null);
    }

    @Test
    public void todoTimeReminderSavesAlertAndSchedulesAlarm() throws Exception {
        Calendar when = inOneHour();
        saveTodoWithReminder("Buy milk", when);
        try (Cursor c = alerts()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // Both sides are divided by 1000 so that only whole seconds are compared; with seconds
            // zeroed in inOneHour, the saved time must equal the picked one.
            assertEquals(when.getTimeInMillis() / 1000, c.getLong(c.getColumnIndexOrThrow("alarm_time")) / 1000);
            // The alert is tied to the saved to-do: its body is read through the to-do row.
            assertEquals("Buy milk", c.getString(c.getColumnIndexOrThrow("body")));
        }
        // The next alarm in the shadow must be the reminder's, set for the same second as the
        // stored alert.
        ShadowAlarmManager.ScheduledAlarm alarm = alarmManager().getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(when.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
    }

    /** Fires the alarm the way AlarmManager would: its PendingIntent is sent. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // Sending the PendingIntent delivers its intent at once, so a reminder an hour ahead fires
        // without waiting for its time.
        alarm.operation.send();
        settle();
    }

    private ShadowAlarmManager alarmManager() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /**
     * The reminder is told apart from other notifications by having at least one action; null
     * means none is posted, which later tests use to show it was cancelled or never posted.
     */
    private Notification reminderNotification() {
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class))
                .getAllNotifications()) {
            if (n.actions != null && n.actions.length > 0) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void firedAlarmPostsNotificationWithTitleOnAppChannel() throws Exception {
        saveTodoWithReminder("Call the bank", inOneHour());
        // The channel must already exist before any alarm fires.
        assertNotNull("channel made at start", app.getSystemService(NotificationManager.class)
                .getNotificationChannel("com.example.android.notepad_CHANNEL_ID"));
        fire(alarmManager().getNextScheduledAlarm());
        Notification n = reminderNotification();
        assertNotNull(n);
        assertEquals("com.example.android.notepad_CHANNEL_ID", n.getChannelId());
        // The title is the to-do's text, read back through the alert tied to the saved task.
        assertEquals("Call the bank", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        try (Cursor c = alerts()) {
            c.moveToFirst();
            assertEquals("alert marked notified", 1, c.getInt(c.getColumnIndexOrThrow("state")));
        }
    }

    @Test
    public void notificationOpensTodoAndDoneCompletesIt() throws Exception {
        saveTodoWithReminder("Water plants", inOneHour());
        fire(alarmManager().getNextScheduledAlarm());
        Notification n = reminderNotification();
        // A tap is simulated by sending the content intent; the started editor is read from the
        // application's shadow, because no activity started it.
        n.contentIntent.send();
        settle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ToDoEditorActivity.class.getName(), open.getComponent().getClassName());
        long taskId = open.getLongExtra("todo_data_key", 0);
        assertTrue(taskId > 0);
        // The first action is the done button: sending it must clear the notification and mark the
        // task complete.
        n.actions[0].actionIntent.send();
        settle();
        assertNull(reminderNotification());
        // No selection is given; this is the only task, so its first row must carry the id the
        // notification opened, now with complete set to 1.
        try (Cursor c = app.getContentResolver().query(
                TaskContract.tasksUri,
                null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(taskId, c.getLong(c.getColumnIndexOrThrow("_id")));
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("complete")));
        }
    }

    @Test
    public void alarmOfCompletedTodoPostsNothing() throws Exception {
        saveTodoWithReminder("Already done", inOneHour());
        // Marks every task complete straight through the provider, with no selection, before the
        // alarm fires; the receiver must then post nothing.
        ContentValues done = new ContentValues();
        done.put("complete", 1);
        app.getContentResolver().update(
                TaskContract.tasksUri, done, null, null);
        fire(alarmManager().getNextScheduledAlarm());
        assertNull(reminderNotification());
    }

    @Test
    public void clearingReminderDropsAlertAndLeavesNoAlarm() throws Exception {
        TodoCreateActivity activity = Robolectric.buildActivity(TodoCreateActivity.class).setup().get();
        settle();
        ((EditText) activity.findViewById(R.id.text_todo)).setText("No alarm");
        // Unlike saveTodoWithReminder, the picker intent started by this click is not checked.
        activity.findViewById(R.id.btn_reminder).performClick();
        activity.onActivityResult(1101, 1204, pickedTime(inOneHour()));
        settle();
        // The delete image drops the picked reminder before saving; afterwards no alert row and no
        // alarm may exist.
        activity.findViewById(R.id.delete_image).performClick();
        activity.findViewById(R.id.save_todo).performClick();
        settle();
        try (Cursor c = alerts()) {
            assertEquals(0, c.getCount());
        }
        assertNull(alarmManager().getNextScheduledAlarm());
    }

    @Test
    public void resetAlarmBroadcastReArmsOnlyFutureAlerts() throws Exception {
        Calendar future = inOneHour();
        saveTodoWithReminder("Future", future);
        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR_OF_DAY, -1);
        // A reminder an hour in the past is saved too, so two alerts exist and only one of them is
        // in the future.
        saveTodoWithReminder("Past", past);
        // Cancels every alarm the saves armed, so any alarm found afterwards comes from the
        // broadcast alone.
        for (ShadowAlarmManager.ScheduledAlarm a : alarmManager().getScheduledAlarms()) {
            app.getSystemService(AlarmManager.class).cancel(a.operation);
        }
        // The explicit component delivers the broadcast to the receiver directly rather than
        // through an intent filter.
        app.sendBroadcast(new Intent("com.huawei.android.notepad.RESETALARM_ACTION")
                .setComponent(new ComponentName(app, NotePadNotificationReceiver.class)));
        settle();
        List<ShadowAlarmManager.ScheduledAlarm> armed = alarmManager().getScheduledAlarms();
        // Exactly one alarm: the past alert is skipped and the future one is armed again at its
        // saved second.
        assertEquals(1, armed.size());
        assertEquals(future.getTimeInMillis() / 1000, armed.get(0).triggerAtTime / 1000);
    }

    @Test
    public void afterRebootTheAlertServiceReArmsTheAlarms() throws Exception {
        Calendar future = inOneHour();
        saveTodoWithReminder("Future", future);
        for (ShadowAlarmManager.ScheduledAlarm a : alarmManager().getScheduledAlarms()) {
            app.getSystemService(AlarmManager.class).cancel(a.operation);
        }
        // Boot completed goes to the receiver, which must start the alert service; Robolectric
        // only records started services, so the service is built and run by hand below.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)
                .setComponent(new ComponentName(app, NotePadNotificationReceiver.class)));
        settle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotePadAlertIntentService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1, so the service does its work with the
        // recorded intent.
        Robolectric.buildService(NotePadAlertIntentService.class, started).create().startCommand(0, 1);
        settle();
        // peek reads the next alarm without removing it from the shadow's list.
        assertEquals(future.getTimeInMillis() / 1000,
                alarmManager().peekNextScheduledAlarm().triggerAtTime / 1000);
    }

    @Test
    public void changingTheTimeOfASavedReminderLeavesOnlyTheNewAlarm() throws Exception {
        TodoCreateActivity activity = Robolectric.buildActivity(TodoCreateActivity.class).setup().get();
        settle();
        EditText text = activity.findViewById(R.id.text_todo);
        text.setText("Dentist");
        activity.findViewById(R.id.btn_reminder).performClick();
        activity.onActivityResult(1101, 1204, pickedTime(inOneHour()));
        settle();
        // The keyboard's send key saves the to-do and arms its alarm; the screen stays open.
        text.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        // Two hours ahead, so the new time differs from the first and the test can tell which
        // alarm remains.
        Calendar later = inOneHour();
        later.add(Calendar.HOUR_OF_DAY, 1);
        activity.findViewById(R.id.btn_reminder).performClick();
        activity.onActivityResult(1101, 1204, pickedTime(later));
        settle();
        activity.findViewById(R.id.save_todo).performClick();
        settle();
        List<ShadowAlarmManager.ScheduledAlarm> armed = alarmManager().getScheduledAlarms();
        // One alarm, at the later time: saving the changed reminder must replace the earlier
        // alarm, not add a second one.
        assertEquals(1, armed.size());
        assertEquals(later.getTimeInMillis() / 1000, armed.get(0).triggerAtTime / 1000);
    }
}
