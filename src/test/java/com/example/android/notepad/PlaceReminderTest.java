/*
 * Drives the note editor, the location screen and the smart reminder screen under Robolectric,
 * following a place reminder from the editor's reminder popup to the rows it leaves behind. Each
 * test opens a note and calls openLocationSetup, which captures the location screen's intent and
 * builds that screen by hand. It then calls confirmAndLeave, which feeds the screen's result back
 * into the paused editor and presses back; only after that are the alarm and history providers
 * queried. The intent kept in setupIntent links those two helpers, so they must run in that order.
 * Static location and region state set before each test is cleared after it.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.android.notepad.reminder.GeoAlarmContract;
import com.example.android.notepad.reminder.LocationSetupActivity;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.reminder.ReminderSetupActivity;
import com.huawei.featurelayer.sharedfeature.map.standin.MapFeature;

import huawei.android.widget.HwToolbar;
import huawei.android.widget.SearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

/**
 * Place (arrive) reminders set from the note editor's reminder entry: the GPS agreement, the
 * location screen over the map stand-in, the saved alarm in the context-aware service and the
 * address history.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceReminderTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The editor showing, driven through its lifecycle as the location screen covers it. */
    private ActivityController<NoteEditor> editorScreen;

    /** The intent the editor started the location screen with. */
    private Intent setupIntent;

    @Before
    public void mainlandPhoneWithMapAndLocation() throws Exception {
        // Registers 100000 total, free and available blocks for external storage, so any
        // free-space check on that directory sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        GeoService.install(app);
        // The map feature package is installed and its places reset, so searches start from the
        // same list in every test.
        shadowOf(app.getPackageManager()).installPackage(MapFeature.packageInfo());
        MapFeature.resetPlaces();
        // Fixes the device's current position at these coordinates for the location screen.
        MapFeature.setLocation(39.9055, 116.3976);
    }

    @After
    public void forget() throws Exception {
        // Both calls clear static state that would otherwise carry into the next test.
        GeoService.forgetMainlandCheck();
        MapFeature.clearLocation();
    }

    private static void settle() throws InterruptedException {
        // Thirty rounds of draining the main looper, with a 30 ms sleep between them (about 0.9 s
        // of wall time), give work on other threads room to post back before the next assertion. A
        // single idle would run only what is already queued.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    /** The note's row on the list is tapped; the editor it starts is run until the note is in. */
    private NoteEditor openNote(String title) throws Exception {
        // The controller is kept in editorScreen so openLocationSetup and confirmAndLeave can
        // pause, restart and resume this same editor.
        editorScreen = ScreenText.startEditor(ScreenText.firstNoteIntent(title));
        return editorScreen.get();
    }

    /** The editor's reminder popup, then its place item. */
    private static void pickPlaceItem(NoteEditor editor) throws InterruptedException {
        editor.mEditorFragment.showReminderPopup();
        // Advancing the looper clock by 200 ms lets delayed work posted for the popup run before
        // its items are clicked.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // item2 is the place entry; the smart reminder test uses item3 instead.
        editor.mEditorFragment.reminderPopup.getContentView().findViewById(R.id.item2).performClick();
        settle();
    }

    private static void grantLocation() {
        // Granted on the application shadow, so every activity built afterwards sees the
        // permission; the permission test skips this to get the runtime request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Types the text into the location screen's search box and taps the named suggestion. */
    private static void searchAndPick(LocationSetupActivity setup, String query, String name)
            throws InterruptedException {
        SearchView search = setup.findViewById(R.id.real_search_view);
        // false changes only the text without submitting it, so the suggestions come from typing.
        search.setQuery(query, false);
        settle();
        // Searched through the whole decor view by exact text; when it is missing, the assertion
        // message lists every text on screen.
        View item = findText(setup.getWindow().getDecorView(), name);
        assertNotNull(name + " in " + ScreenText.texts(setup), item);
        // The match is a view inside a row, so the loop climbs to the view whose parent is the
        // RecyclerView (the row itself) and clicks that.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        settle();
    }

    /** A tap on the far end of the radius bar, as a finger would give it. */
    private static void slideToEnd(View bar) {
        // One pixel inside the right padding is the last point on the track. For example, a 400 px
        // bar with 16 px right padding is touched at x = 383, at half its height.
        float x = bar.getWidth() - bar.getPaddingRight() - 1;
        float y = bar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, with no move events, make a tap at the bar's
        // far end.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The last screen of the given class started for a result, or null (the rest are skipped). */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> screen) {
        // Every queued start is drained, so a later call on the same activity sees only newer
        // starts. When several match, the latest wins; null means none did.
        ShadowActivity.IntentForResult found = null;
        for (ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
                next != null; next = shadowOf(from).getNextStartedActivityForResult()) {
            // Intents with no component are passed over.
            if (next.intent.getComponent() != null
                    && screen.getName().equals(next.intent.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /**
     * Depth first, children in index order; the first matching TextView is returned. contentEquals
     * compares the text as a CharSequence, so styled text matches the same plain string.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The editor's place item, the GPS agreement if it is asked, and the location screen built
     * from the intent the editor starts for its result.
     */
    private LocationSetupActivity openLocationSetup(NoteEditor editor) throws Exception {
        pickPlaceItem(editor);
        // The GPS agreement is answered only if a dialog is still showing; once accepted, it is
        // stored under user_agreement_GPS, as the permission test checks.
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        if (agreement != null && agreement.isShowing()) {
            agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
        }
        // Robolectric records the start but does not launch the screen. The intent is kept because
        // receiveResult in confirmAndLeave is matched against it.
        ShadowActivity.IntentForResult started = startedForResult(editor, LocationSetupActivity.class);
        setupIntent = started.intent;
        // Pausing and stopping the editor mimics the location screen covering it, so its later
        // restart and resume follow the lifecycle order.
        editorScreen.pause().stop();
        settle();
        // The location screen is built from the exact intent the editor sent, extras included.
        LocationSetupActivity setup =
                Robolectric.buildActivity(LocationSetupActivity.class, started.intent).setup().get();
        settle();
        return setup;
    }

    /** The location screen's save icon, its result handed back to the editor, then back. */
    private void confirmAndLeave(NoteEditor editor, LocationSetupActivity setup) throws Exception {
        HwToolbar toolbar = setup.findViewById(R.id.hwtoolbar_reminder_location_setup);
        // The toolbar's end icon saves the place; the screen must be finishing right after, with
        // its result set.
        toolbar.getEndIconView().performClick();
        assertTrue(setup.isFinishing());
        // Restart, then the result, then resume: the result reaches the editor before onResume, as
        // on a device.
        editorScreen.restart();
        shadowOf(editor).receiveResult(setupIntent, shadowOf(setup).getResultCode(),
                shadowOf(setup).getResultIntent());
        editorScreen.resume();
        settle();
        // A full back press, down then up, leaves the editor; the tests read the alarm and note
        // rows only after this.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private Cursor alarms() {
        // The tests read these by index: 0 type, 1 latitude, 2 longitude, 3 radius, 4 alarm id.
        return app.getContentResolver().query(Uri.parse("content://com.huawei.ca/alarminfo"),
                new String[] {"type", "lat", "lng", "radius", "alarmid"}, null, null, null);
    }

    private Cursor history() {
        // Each confirmed pick adds one row; the move test expects two after two picks.
        return app.getContentResolver().query(Uri.parse("content://com.android.notepad.history/histories"),
                new String[] {"address", "lat", "lon"}, null, null, null);
    }

    /** The "Trip" note gets a place reminder at the railway station through the editor. */
    private void stationReminderOnTripNote() throws Exception {
        // Shared by the tests that need a saved reminder to start from; the radius bar is left
        // untouched.
        grantLocation();
        ScreenText.insertNote(app, "Trip", "Text|Trip and more");
        NoteEditor editor = openNote("Trip");
        LocationSetupActivity setup = openLocationSetup(editor);
        searchAndPick(setup, "Railway", "Beijing Railway Station");
        confirmAndLeave(editor, setup);
    }

    @Test
    public void placeSearchedInEditorIsSavedWithNoteAsGeoAlarm() throws Exception {
        grantLocation();
        ScreenText.insertNote(app, "Trip", "Text|Trip and more");
        NoteEditor editor = openNote("Trip");
        LocationSetupActivity setup = openLocationSetup(editor);
        searchAndPick(setup, "Railway", "Beijing Railway Station");
        // The tap at the far end gives the radius read below as exactly 2000.0, with no tolerance.
        slideToEnd(setup.findViewById(R.id.squer_seekbar));
        confirmAndLeave(editor, setup);

        String alarmId;
        try (Cursor c = alarms()) {
            // One alarm of type 2 at the picked place, with coordinates within 1e-4 degrees of
            // those expected.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(2, c.getInt(0));
            assertEquals(39.9029, c.getDouble(1), 1e-4);
            assertEquals(116.4271, c.getDouble(2), 1e-4);
            assertEquals(2000.0, c.getDouble(3), 0.0);
            alarmId = c.getString(4);
        }
        try (Cursor note = app.getContentResolver().query(ScreenText.NOTES_URI,
                new String[] {"remind_id", "content"}, null, null, null)) {
            assertEquals(1, note.getCount());
            note.moveToFirst();
            // The note's remind_id holds the alarm's id, which ties the two rows; saving the
            // reminder leaves the note's content unchanged.
            assertEquals(alarmId, note.getString(0));
            assertEquals("Text|Trip and more", note.getString(1));
        }
    }

    @Test
    public void deletingAReminderWithAnEmptyUuidKeepsTheSavedAlarms() throws Exception {
        stationReminderOnTripNote();
        // The call returns false and the one alarm written above is still there.
        assertFalse(GeoAlarmContract.deleteReminder(app, ""));
        try (Cursor c = alarms()) {
            assertEquals(1, c.getCount());
        }
    }

    /**
     * The picked address is written to the history with the reminder and listed the next time the
     * location screen opens; "clear" empties it. The history keeps its columns through
     * EncryptUtil, whose key strings are empty here: the row holds the plain text, and reading it
     * back gives "" (decryptAES), so the listed entry's address and coordinates cannot be shown.
     */
    @Test
    public void pickedAddressIsListedInHistoryNextTimeAndClearEmptiesIt() throws Exception {
        stationReminderOnTripNote();
        try (Cursor c = history()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The assertion message prints the whole stored address when the street name is not in
            // it.
            assertTrue(c.getString(0), c.getString(0).contains("Maojiawan Hutong"));
        }

        NoteEditor again = openNote("Trip");
        LocationSetupActivity next = openLocationSetup(again);
        SearchView search = next.findViewById(R.id.real_search_view);
        // An empty query brings up the history list instead of suggestions.
        search.setQuery("", false);
        settle();
        RecyclerView listed = next.findViewById(R.id.history_addresseslist);
        assertEquals(View.VISIBLE, next.findViewById(R.id.list_address_container).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.history_container).getVisibility());
        assertEquals(1, listed.getAdapter().getItemCount());

        // action_right clears the history: the adapter, the container and the provider all end up
        // empty.
        next.findViewById(R.id.action_right).performClick();
        settle();
        assertEquals(0, listed.getAdapter().getItemCount());
        assertEquals(View.GONE, next.findViewById(R.id.history_container).getVisibility());
        try (Cursor c = history()) {
            assertEquals(0, c.getCount());
        }
    }

    /** Refused, then granted: the location permission (102), then the GPS agreement. */
    @Test
    public void locationPermissionAndGpsAgreementRefusedThenAgreed() throws Exception {
        ScreenText.insertNote(app, "Trip", "Text|Trip and more");
        NoteEditor editor = openNote("Trip");
        // The latest dialog before any place pick; the refusal below must not replace it.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        EditorFragment fragment = editor.mEditorFragment;
        // The system prompt is asked for (PermissionManager sends the user to Settings instead
        // once the phone would no longer show it).
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_FINE_LOCATION, true);
        pickPlaceItem(editor);
        // Without the permission, picking the place asks for it with request code 102 instead of
        // opening anything.
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        assertEquals(102, asked.requestCode);
        PopupWindow firstPopup = fragment.reminderPopup;
        // A denial leaves both the popup instance and the latest dialog as they were.
        editor.onRequestPermissionsResult(102, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        settle();
        assertSame(firstPopup, fragment.reminderPopup);
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        grantLocation();
        // After a grant the editor builds a new reminder popup, which is in place once the 200 ms
        // have run.
        editor.onRequestPermissionsResult(102, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNotSame(firstPopup, fragment.reminderPopup);
        fragment.reminderPopup.getContentView().findViewById(R.id.item2).performClick();
        settle();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the agreement starts no location screen and stores false under
        // user_agreement_GPS in the common preferences.
        agreement.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(agreement.isShowing());
        assertNull(startedForResult(editor, LocationSetupActivity.class));
        assertFalse(app.getSharedPreferences("common", Context.MODE_PRIVATE)
                .getBoolean("user_agreement_GPS", false));

        // A fresh agreement dialog is shown. Accepting it stores true and starts the location
        // screen for result with request code 1102.
        pickPlaceItem(editor);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(agreement, again);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(app.getSharedPreferences("common", Context.MODE_PRIVATE)
                .getBoolean("user_agreement_GPS", false));
        ShadowActivity.IntentForResult started = startedForResult(editor, LocationSetupActivity.class);
        assertEquals(1102, started.requestCode);
    }

    /**
     * The smart trip reminder's place row asks for the location service notice: cancelled, no
     * place screen; agreed, the place screen opens for a type-3 place.
     */
    @Test
    public void smartReminderLocationNoticeRefusedThenAgreed() throws Exception {
        grantLocation();
        // A package with the calendar's name is installed for this test only, before the editor
        // opens.
        PackageInfo calendar = new PackageInfo();
        calendar.packageName = "com.android.calendar";
        shadowOf(app.getPackageManager()).installPackage(calendar);
        ScreenText.insertNote(app, "Trip", "Text|Trip and more");
        NoteEditor editor = openNote("Trip");
        editor.mEditorFragment.showReminderPopup();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // item3 opens the smart reminder screen, which is built by hand from its captured intent,
        // like the location screen.
        editor.mEditorFragment.reminderPopup.getContentView().findViewById(R.id.item3).performClick();
        settle();
        ShadowActivity.IntentForResult started = startedForResult(editor, ReminderSetupActivity.class);
        ReminderSetupActivity smart =
                Robolectric.buildActivity(ReminderSetupActivity.class, started.intent).setup().get();
        settle();
        // selector_group is the place row on the smart reminder screen.
        View placeRow = smart.findViewById(R.id.selector_group);
        SharedPreferences common = app.getSharedPreferences("common", Context.MODE_PRIVATE);

        placeRow.performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // Cancelling the notice stores 2 under to_place_agreement and starts nothing; agreeing
        // below stores 1.
        assertEquals(2, common.getInt("to_place_agreement", 0));
        assertNull(startedForResult(smart, LocationSetupActivity.class));

        placeRow.performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(notice, again);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, common.getInt("to_place_agreement", 0));
        ShadowActivity.IntentForResult place = startedForResult(smart, LocationSetupActivity.class);
        // The reminder reaches the location screen in the current_reminder extra; here its type is
        // 3.
        Reminder asked = place.intent.getParcelableExtra("current_reminder");
        assertEquals(3, asked.type);
    }

    /** A saved place reminder moved to another place keeps its one alarm, with the new place. */
    @Test
    public void movingSavedPlaceReminderUpdatesItsAlarm() throws Exception {
        stationReminderOnTripNote();

        NoteEditor again = openNote("Trip");
        LocationSetupActivity next = openLocationSetup(again);
        searchAndPick(next, "Park", "Olympic Forest Park");
        confirmAndLeave(again, next);
        try (Cursor c = alarms()) {
            // Still one alarm, so the move rewrote the existing row instead of adding one; its
            // latitude is now the new place's.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(40.0170, c.getDouble(1), 1e-4);
        }
        try (Cursor c = history()) {
            // The history keeps both picks, one row each.
            assertEquals(2, c.getCount());
        }
    }

    /** A place set on a note being written (edit mode) reaches the alarm service with the note. */
    @Test
    public void placeSetOnNewNoteIsSavedWithIt() throws Exception {
        grantLocation();
        // addNoteIntent opens an empty editor; the text is typed straight into the edit view
        // before any reminder is set.
        editorScreen = ScreenText.startEditor(ScreenText.addNoteIntent());
        NoteEditor editor = editorScreen.get();
        editor.mEditorFragment.noteManager.getEditView().setText("Pick up tickets");
        LocationSetupActivity setup = openLocationSetup(editor);
        searchAndPick(setup, "Railway", "Beijing Railway Station");
        confirmAndLeave(editor, setup);
        String alarmId;
        try (Cursor c = alarms()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(39.9029, c.getDouble(1), 1e-4);
            alarmId = c.getString(4);
        }
        try (Cursor note = app.getContentResolver().query(ScreenText.NOTES_URI,
                new String[] {"remind_id"}, null, null, null)) {
            note.moveToFirst();
            // The new note's row carries the same alarm id as the one alarm.
            assertEquals(alarmId, note.getString(0));
        }
    }
}
