/*
 * Tests time reminders on notes under Robolectric. A new editor is started through ScreenText, and
 * the toolbar reminder entry and its popup launch the calendar's date picker. The test then plays
 * back the picker's answer while moving the editor through pause, stop, restart and resume.
 * Results are checked in the GeoAlarmContract alarm store, in the notes provider's content and
 * remind_id columns, in the latest toast, and in the calendar provider's events and reminders. The
 * controller field links newNote to pick, so newNote must run before any pick.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.example.android.notepad.reminder.GeoAlarmContract;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.util.PermissionManager;
import com.android.calendar.standin.CalendarProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Time reminders on a note, set from the editor's reminder entry, kept in the context-aware
 * service's alarm store, and added to the calendar when the editor is left.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteReminderTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneWithAlarmServiceAndCalendar() throws Exception {
        // External storage reports 100000 blocks total, free and available, so storage checks see
        // room to save.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // GeoService.install makes the alarm store that alarms() queries available in the test
        // app.
        GeoService.install(app);
        // A package named com.android.calendar is installed so the editor finds the calendar app
        // that the picker intent targets.
        PackageInfo calendar = new PackageInfo();
        calendar.packageName = "com.android.calendar";
        shadowOf(app.getPackageManager()).installPackage(calendar);
        // The permission manager is a process singleton; its callbacks must not outlive a test.
        Field instance = PermissionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void forgetMainland() throws Exception {
        // GeoService's mainland check is reset after each test, so the next test starts without
        // it.
        GeoService.forgetMainlandCheck();
    }

    /**
     * Each round idles the main looper and then sleeps 30 ms, about 600 ms in total, so work
     * finished on other threads can post back and run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    /**
     * newNote sets this controller, and pick drives the same editor's lifecycle through it.
     */
    private ActivityController<NoteEditor> controller;

    private NoteEditor newNote() throws Exception {
        controller = ScreenText.startEditor(ScreenText.addNoteIntent());
        NoteEditor editor = controller.get();
        // Consuming this entry means the next getNextStartedActivityForResult call returns the
        // date picker.
        shadowOf(editor).getNextStartedActivityForResult(); // the list's start of this editor
        return editor;
    }

    /** The toolbar's reminder item, then the popup's time item: the calendar's date picker. */
    private static Intent askTimeReminder(NoteEditor editor) {
        EditorFragment fragment = editor.mEditorFragment;
        MenuItem remind = fragment.optionsMenu.findItem(R.id.add_remind);
        // The listener is called directly with the real menu item, and the click on item1 then
        // picks the time entry from the popup.
        fragment.menuItemClickListener.onMenuItemClick(remind);
        fragment.reminderPopup.getContentView().findViewById(R.id.item1).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("huawei.intent.action.AdvancedDatePickerActivity", picker.getAction());
        assertEquals("com.android.calendar", picker.getPackage());
        return picker;
    }

    /**
     * The date picker covers the editor (paused, state saved, stopped) and answers with code 1204
     * and the picked time in "date_data"; the editor comes back.
     */
    private void pick(NoteEditor editor, Intent picker, Calendar when) throws Exception {
        pick(editor, picker, when, 0);
    }

    /**
     * The picker's result is delivered after restart and before resume, the order in which the
     * platform hands a result to a covered activity. request_type 0 sets the time, and 1 clears
     * the reminder.
     */
    private void pick(NoteEditor editor, Intent picker, Calendar when, int requestType) throws Exception {
        controller.pause().saveInstanceState(new Bundle()).stop();
        settle();
        controller.restart();
        shadowOf(editor).receiveResult(picker, 1204,
                ReminderTest.pickedTime(when).putExtra("request_type", requestType));
        controller.resume();
        settle();
    }

    /**
     * Seconds and milliseconds are zeroed, so 10:17:43.250 plus 2 hours gives 12:17:00.000.
     * Negative hours give a time in the past.
     */
    private static Calendar inHours(int hours) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.HOUR_OF_DAY, hours);
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        return when;
    }

    /**
     * Both the down and the up event are dispatched, as a real key press sends them.
     */
    private static void back(NoteEditor editor) throws InterruptedException {
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /**
     * The caller owns the returned cursor and closes it with try-with-resources.
     */
    private Cursor alarms() {
        return app.getContentResolver().query(GeoAlarmContract.CONTENT_URI,
                new String[] {"alarmid", "starttime", "type"}, null, null, null);
    }

    /**
     * Integer division truncates, so 125000 ms becomes minute 2. Times are then compared by
     * minute, which ignores rounding in the stored start time.
     */
    private static long minutes(long millis) {
        return millis / 60000;
    }

    /** A new note typed in the editor with a time reminder picked through the toolbar entry. */
    private NoteEditor noteWithReminder(String text, Calendar when) throws Exception {
        NoteEditor editor = newNote();
        editor.mEditorFragment.noteManager.getEditView().setText(text);
        pick(editor, askTimeReminder(editor), when);
        return editor;
    }

    @Test
    public void timeReminderFromTheEditorIsKeptInTheAlarmStore() throws Exception {
        Calendar when = inHours(2);
        NoteEditor editor = noteWithReminder("Dentist\nAt nine", when);
        Reminder shown = editor.mEditorFragment.noteManager.getReminder();
        // Type 1 is the kind a time reminder gets, and the alarm row below must carry the same
        // type.
        assertEquals(1, shown.type);
        back(editor);
        String alarmId;
        try (Cursor c = alarms()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            alarmId = c.getString(0);
            assertEquals(minutes(when.getTimeInMillis()), minutes(c.getLong(1)));
            assertEquals(1, c.getInt(2));
        }
        // The saved note is tied to its alarm.
        try (Cursor c = app.getContentResolver().query(ScreenText.NOTES_URI,
                new String[] {"content", "remind_id"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The note stores its text after a "Text|" prefix, with the line break kept, and
            // remind_id holds the alarm's id.
            assertEquals("Text|Dentist\nAt nine", c.getString(0));
            assertEquals(alarmId, c.getString(1));
        }
    }

    @Test
    public void reminderOnTheNoteIsChangedThenClearedThroughThePicker() throws Exception {
        NoteEditor editor = noteWithReminder("Call mum", inHours(2));
        // A tap on the reminder shown on the note opens the date picker again.
        editor.mEditorFragment.noteManager.getElements().get(0).getContentView()
                .findViewById(R.id.remind_view).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("huawei.intent.action.AdvancedDatePickerActivity", picker.getAction());
        Calendar later = inHours(5);
        // Picking a new time must replace the alarm, so there is still one row but with the later
        // start.
        pick(editor, picker, later);
        try (Cursor c = alarms()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(minutes(later.getTimeInMillis()), minutes(c.getLong(1)));
        }
        // The picker's answer with request_type 1 clears the reminder.
        editor.mEditorFragment.noteManager.getElements().get(0).getContentView()
                .findViewById(R.id.remind_view).performClick();
        picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        // request_type 1 clears the reminder, which removes both the note's reminder and its alarm
        // row.
        pick(editor, picker, later, 1);
        assertNull(editor.mEditorFragment.noteManager.getReminder());
        try (Cursor c = alarms()) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void aTimeInThePastGetsTheToast() throws Exception {
        noteWithReminder("Too late", inHours(-1));
        // A time in the past is refused with the notpad_time_setting_reminder toast.
        assertEquals(app.getString(R.string.notpad_time_setting_reminder), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheEditorAddsTheReminderToTheCalendarAfterPermission() throws Exception {
        // A calendar provider is registered under its authority, so the editor's calendar writes
        // and the queries below reach it.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
        Calendar when = inHours(3);
        NoteEditor editor = noteWithReminder("Flight\nGate 12", when);
        back(editor);
        // No calendar permission yet: the app asks, pointing to its settings page.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent settings = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // Permission is granted before the settings page returns, so the editor finds it when the
        // result arrives, and the cancelled result code does not matter.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        shadowOf(editor).receiveResult(settings, Activity.RESULT_CANCELED, null);
        settle();
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                new String[] {"_id", "title", "dtstart", "dtend", "description"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The note's first line becomes the event title, and the later lines go into the
            // description.
            assertEquals("Flight", c.getString(1));
            assertEquals(minutes(when.getTimeInMillis()), minutes(c.getLong(2)));
            // The event ends exactly 3600000 ms, one hour, after it starts, and the event gets a
            // single reminder row.
            assertEquals(c.getLong(2) + 3600000L, c.getLong(3));
            assertTrue(c.getString(4).contains("Gate 12"));
            try (Cursor r = app.getContentResolver().query(Uri.parse("content://com.android.calendar/reminders"),
                    new String[] {"minutes"}, "event_id = ?", new String[] {c.getString(0)}, null)) {
                assertEquals(1, r.getCount());
            }
        }
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cancellingTheCalendarPermissionLeavesWithoutAnEvent() throws Exception {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
        NoteEditor editor = noteWithReminder("Flight", inHours(3));
        back(editor);
        // Declining the permission dialog still lets the editor finish, but no event is written.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(editor.isFinishing());
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                new String[] {"_id"}, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }
}
