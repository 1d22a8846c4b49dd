/*
 * Follows a location reminder from saving through firing. Saving a to-do with a place reminder
 * stores an alarm row. Broadcasting that alarm's trigger reaches GeoReciever, which posts a
 * notification. Some tests instead build the reminder screen's intent directly by calling
 * GeoReciever's private builder by reflection. Each test depends on the @Before setup, which
 * stands up the location service's provider and package. The @After method resets the cached
 * mainland check.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;
import com.example.android.notepad.reminder.GeoAlarmContract;
import com.example.android.notepad.reminder.GeoReciever;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.reminder.ReminderActivity;
import com.huawei.android.notepad.views.TodoCreateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * A place reminder fires: the context-aware service's broadcast reaches GeoReciever, which posts
 * the reminder's notification; the alert screen it builds the intent for shows the note.
 */
@RunWith(RobolectricTestRunner.class)
public class FiredReminderTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneWithLocationService() throws Exception {
        // 100000 blocks with 50000 free and available, enough room for the saves these tests make.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // Installs the service's package and provider, and sets the locale properties that make
        // the mainland check pass.
        GeoService.install(app);
    }

    @After
    public void forgetMainlandCheck() throws Exception {
        // The check's result is cached statically. Resetting it makes the next test compute it
        // again from its own properties.
        GeoService.forgetMainlandCheck();
    }

    /**
     * About 0.6 s of main-looper idling in 30 ms steps, so background work can post back.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    /** A to-do saved with the place picked in the location screen (request 1102); its alarm id. */
    private String saveTodoWithPlaceReminder(String text) throws Exception {
        TodoCreateActivity activity = Robolectric.buildActivity(TodoCreateActivity.class).setup().get();
        settle();
        ((EditText) activity.findViewById(R.id.text_todo)).setText(text);
        // A place reminder built by hand, handed to the screen as the location picker's result
        // under "current_reminder".
        Reminder place = new Reminder();
        place.type = Reminder.REMINDER_TYPE_LOCATION;
        place.latitude = 39.9029;
        place.longitude = 116.4271;
        place.radius = Reminder.DEFAULT_CHECKED_RADIUS;
        // 24 * 3600 * 1000 = 86,400,000 ms, a one-day validity.
        place.validateDate = 24 * 3600 * 1000L;
        place.formattedAddress = "Maojiawan Hutong";
        activity.onActivityResult(1102, Activity.RESULT_OK, new Intent().putExtra("current_reminder", place));
        settle();
        activity.findViewById(R.id.save_todo).performClick();
        settle();
        // Saving must store exactly one alarm row. Its alarmid is the key that the broadcast and
        // the later lookups use.
        try (Cursor c = app.getContentResolver().query(GeoAlarmContract.CONTENT_URI,
                new String[] {"alarmid"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** The service's broadcast, then the receiver's one-second delay on its own thread. */
    private void fire(String alarmId) throws Exception {
        // costtime 0 is passed with the alarm id, as the trigger broadcast's extras.
        app.sendBroadcast(new Intent(GeoAlarmContract.ACTION_REMINDER_TRIGGERED)
                .putExtra("alarmid", alarmId).putExtra("costtime", 0L));
        settle();
        // Advances the main looper clock by one second, so work the receiver posted with that
        // delay runs. The settle after it lets the result post back.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
    }

    /**
     * Returns the first posted notification that has at least one action, or null when none has.
     * This tells the reminder's notification apart from others that have no actions.
     */
    private Notification notificationWithAction() {
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (n.actions != null && n.actions.length > 0) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void firedPlaceAlarmPostsNotificationWithTitleOnAppChannel() throws Exception {
        String alarmId = saveTodoWithPlaceReminder("Buy stamps");
        fire(alarmId);
        Notification n = notificationWithAction();
        assertNotNull(n);
        assertEquals("com.example.android.notepad_CHANNEL_ID", n.getChannelId());
        assertEquals("Buy stamps", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Once fired, the stored reminder must read as expired, so it does not fire again.
        assertTrue("reminder marked expired", Reminder.isExpired(app,
                GeoAlarmContract.queryReminderByUUID(app, alarmId)));
    }

    /** The alert screen's intent, as GeoReciever builds it for the fired reminder. */
    private Intent alertIntent(String alarmId) throws Exception {
        Reminder reminder = GeoAlarmContract.queryReminderByUUID(app, alarmId);
        Noteable note = new NotesDataHelper(app).getNoteByRemindId(alarmId);
        // The parameter types must match the private method exactly, or getDeclaredMethod throws
        // NoSuchMethodException.
        Method build = GeoReciever.class.getDeclaredMethod("parseIntentFromTriggerReminder",
                android.content.Context.class, Reminder.class, Noteable.class, long.class, int.class);
        build.setAccessible(true);
        // A fresh receiver instance is enough to call the builder, since the reminder and note are
        // passed in.
        return (Intent) build.invoke(new GeoReciever(), app, reminder, note, 0L, GeoReciever.REMIND_TYPE);
    }

    @Test
    public void alertScreenShowsNoteAndLookAtOpensIt() throws Exception {
        String alarmId = saveTodoWithPlaceReminder("Post the letter");
        ReminderActivity activity =
                Robolectric.buildActivity(ReminderActivity.class, alertIntent(alarmId)).setup().get();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog's title is the app's note-reminder string.
        assertEquals(app.getString(R.string.note_reminder), shadowOf(dialog).getTitle().toString());
        TextView content = dialog.findViewById(R.id.note_one);
        assertTrue(content.getText().toString(), content.getText().toString().contains("Post the letter"));
        // The positive button opens the note and closes the screen and dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The started intent is resolved through the package manager, so it is checked even when
        // it names no class.
        assertEquals(NoteEditor.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        Noteable shown = open.getBundleExtra("bundle").getParcelable("notedata");
        // The note travels under "notedata" inside the "bundle" extra, and its id must match the
        // note tied to the alarm.
        assertEquals(new NotesDataHelper(app).getNoteByRemindId(alarmId).getId(), shown.getId());
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    /**
     * The alert screen's own notification for the note: it must be on a channel the app made
     * (else the phone drops it), and its close action ends the alert screen.
     */
    @Test
    public void alertNotificationIsOnAChannelAndItsCloseEndsTheScreen() throws Exception {
        String alarmId = saveTodoWithPlaceReminder("Fetch parcel");
        ReminderActivity activity =
                Robolectric.buildActivity(ReminderActivity.class, alertIntent(alarmId)).setup().get();
        settle();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The screen posts its notification under the note's id, cast to int.
        int noteId = (int) new NotesDataHelper(app).getNoteByRemindId(alarmId).getId();
        Notification n = shadowOf(manager).getNotification(noteId);
        // The text would be the place's address, read back through decryptAES: "" with no key.
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Fetch parcel"));
        // The channel must exist in NotificationManager, not merely be named on the notification.
        assertNotNull("channel " + n.getChannelId(), manager.getNotificationChannel(n.getChannelId()));
        // Sending the first action's intent ends the screen and cancels the notification.
        n.actions[0].actionIntent.send();
        settle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(manager).getNotification(noteId));
    }

    @Test
    public void placeNotificationStillOpensItsOwnToDoAfterATimeAlertIsShown() throws Exception {
        String alarmId = saveTodoWithPlaceReminder("Buy stamps");
        fire(alarmId);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification place = notificationWithAction();
        assertNotNull(place);
        // A second to-do with a time reminder. The test checks that its alert does not take over
        // the place notification's target.
        TodoCreateActivity other = Robolectric.buildActivity(TodoCreateActivity.class).setup().get();
        settle();
        ((EditText) other.findViewById(R.id.text_todo)).setText("Call the bank");
        other.findViewById(R.id.btn_reminder).performClick();
        other.onActivityResult(1101, 1204, ReminderTest.pickedTime(Calendar.getInstance()));
        settle();
        other.findViewById(R.id.save_todo).performClick();
        settle();
        // Fires the time alarm at once by sending its PendingIntent, instead of waiting for its
        // trigger time.
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        settle();
        // The memo summary (-1), the place to-do's and the time to-do's.
        assertEquals(3, shadowOf(manager).getAllNotifications().size());
        // getNextStartedActivity pops entries, so this drains earlier starts and the next read
        // sees only the place notification's launch.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the pickers started so far
        }
        place.contentIntent.send();
        settle();
        Intent open = shadowOf(app).getNextStartedActivity();
        try (Cursor c = app.getContentResolver().query(
                TaskContract.tasksUri,
                new String[] {"_id"}, "reminder_id = ?", new String[] {alarmId}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(c.getLong(0), open.getLongExtra("todo_data_key", -1L));
        }
    }
}
