/*
 * Runs NotePadActivity under a large landscape configuration, where the note list and the editor
 * pane share one screen. Each test clears the cached screen diagonal before and after it runs. It
 * inserts notes through ScreenText and drives the activity with touch taps, clicks and Back.
 * settle pumps the main looper between steps so that background loads and the editor's delayed
 * start finish. The checks read the editor container's visibility, the texts on screen and the
 * content stored in the provider.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.android.notepad.util.NotepadUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * On a tablet the notes list and the editor stand side by side in NotePadActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land-xhdpi")
public class TabletTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The app keeps the screen's diagonal for the process: measured anew here, and after. */
    @Before
    @After
    public void measureTheScreenAgain() throws Exception {
        // setDouble is given null because the field is static; it throws if the field is not a
        // double.
        Field diagonal = NotepadUtils.class.getDeclaredField("cachedDiagonalInches");
        diagonal.setAccessible(true);
        diagonal.setDouble(null, 0d);
    }

    /** Runs the background loads and the editor's start, which ends 200 ms after its load. */
    private static void settle() throws InterruptedException {
        // There are 40 rounds, each sleeping 30 ms, so about 1.2 s of real time lets background
        // threads run. Only round 20 advances the looper clock, by 300 ms, which is past the
        // editor's 200 ms delay. The rounds after it run whatever that start posts.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(i == 20 ? 300 : 0, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    /** Types into the right pane's editor, then leaves it with Back: the list shows alone. */
    private static void write(NotePadActivity list, String text) throws InterruptedException {
        settle();
        // setText replaces the whole text of the edit view; noteManager must already exist, which
        // the settle above allows for.
        list.editorFragment.noteManager.getEditView().setText(text);
        settle();
        list.onBackPressed();
        settle();
        assertEquals(View.GONE, list.findViewById(R.id.notepad_editor_container).getVisibility());
    }

    /** Taps the list's row of the note with the title. */
    private static void open(NotePadActivity list, String title) {
        // Only rows attached to the RecyclerView are scanned, so a note scrolled off screen ends
        // in the AssertionError below.
        RecyclerView rows = list.getNotePadFragment().mNoteListView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.item_title);
            // contentEquals compares against any CharSequence, so a styled row title still matches
            // plain text.
            if (row != null && title.contentEquals(row.getText())) {
                Touch.tap(rows, rows.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aNoteIsEditedAndANewOneWrittenInTheRightPane() throws Exception {
        // Registers free space for external storage (total, free and available blocks); otherwise
        // the shadow reports none.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ScreenText.insertNote(app, "Plan", "Text|Plan");
        NotePadActivity list = ScreenText.start(NotePadActivity.class, "Plan");
        RecyclerView rows = list.getNotePadFragment().mNoteListView;
        // With a single note, the first child row is the Plan row.
        Touch.tap(rows, rows.getChildAt(0));
        settle();
        // Focus goes to the first element's content view before write types into the editor.
        list.editorFragment.noteManager.getElements().get(0).getContentView().requestFocus();
        write(list, "Plan the trip");
        assertTrue(ScreenText.texts(list).contains("Plan the trip"));
        // Add opens an empty note in the right pane, and the second write fills it, which the
        // count of 2 then confirms.
        list.findViewById(R.id.add_note).performClick();
        write(list, "Shopping");
        assertTrue(ScreenText.texts(list).contains("Shopping"));
        assertEquals(2, list.getNotePadFragment().mNotes.size());
    }

    /** The save on pause ends before the turn; its change reaches the list after the old list is gone. */
    @Test
    public void aTurnWhileEditingShowsTheNoteAgainAndBackStoresIt() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ScreenText.insertNote(app, "Passport renewal", "Text|Passport renewal");
        Uri dentist = ScreenText.insertNote(app, "Dentist", "Text|Dentist");
        ActivityController<NotePadActivity> controller = Robolectric.buildActivity(NotePadActivity.class).setup();
        settle();
        open(controller.get(), "Dentist");
        settle();
        controller.get().editorFragment.noteManager.getElements().get(0).getContentView().requestFocus();
        settle();
        controller.get().editorFragment.noteManager.getEditView().append(" moved to the 5th");
        // The leading plus adds portrait to the current qualifiers, and the recreate below builds
        // the activity under them.
        RuntimeEnvironment.setQualifiers("+port");
        controller.pause();
        // Polls for up to 300 rounds of 30 ms, about 9 s, until the pause's save reaches the
        // provider. The looper is not idled, so no change is delivered to the old list.
        for (int i = 0; i < 300 && !"Text|Dentist moved to the 5th".equals(ScreenText.content(app, dentist)); i++) {
            Thread.sleep(30);
        }
        // recreate destroys and rebuilds the activity with the new qualifiers, and resume brings
        // the new instance to the foreground.
        NotePadActivity turned = controller.recreate().resume().get();
        settle();
        assertEquals(View.VISIBLE, turned.findViewById(R.id.notepad_editor_container).getVisibility());
        assertEquals(1, turned.editorFragment.noteManager.getEditorMode());
        assertTrue(ScreenText.texts(turned).contains("Dentist moved to the 5th"));
        turned.onBackPressed();
        settle();
        assertEquals(View.GONE, turned.findViewById(R.id.notepad_editor_container).getVisibility());
        // In this layout Back closes only the editor pane and leaves the activity running.
        assertFalse(turned.isFinishing());
        assertEquals("Text|Dentist moved to the 5th", ScreenText.content(app, dentist));
    }

    /** The save thread is held (as by another save) while another note replaces the edited one. */
    @Test
    public void anotherNoteOpenedWhileEditingKeepsWhatWasTyped() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Uri rota = ScreenText.insertNote(app, "Allotment rota", "Text|Allotment rota");
        ScreenText.insertNote(app, "Seeds", "Text|Seeds");
        NotePadActivity list = ScreenText.start(NotePadActivity.class, "Seeds");
        open(list, "Allotment rota");
        settle();
        list.editorFragment.noteManager.getElements().get(0).getContentView().requestFocus();
        settle();
        list.editorFragment.noteManager.getEditView().append(" and bring gloves");
        // Opening another note while holding this monitor blocks any code in the app that
        // synchronises on the same lock until the block exits. The settle that follows then lets
        // it run.
        synchronized (EditorFragment.LOCK) {
            open(list, "Seeds");
        }
        settle();
        assertEquals("Text|Allotment rota and bring gloves", ScreenText.content(app, rota));
    }

    @Test
    public void aNoteReplacedWithinItsLoadsEndIsLeftAlone() throws Exception {
        ScreenText.insertNote(app, "Plan", "Text|Plan");
        NotePadActivity list = ScreenText.start(NotePadActivity.class, "Plan");
        open(list, "Plan");
        // Waits up to 100 rounds, about 3 s, only until noteManager exists. It never advances the
        // clock the way settle does, so the add click lands before the load's delayed end.
        for (int i = 0; i < 100 && list.editorFragment.noteManager == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        list.findViewById(R.id.add_note).performClick();
        settle();
        assertTrue(list.editorFragment.noteManager.isEmpty());
    }

    @Test
    public void aDoubleTapOnTheTitleBarTakesTheListBackToTheTopAndOpensTheFirstNote() throws Exception {
        // Thirty notes make the list taller than the screen, so it can scroll.
        for (int i = 0; i < 30; i++) {
            ScreenText.insertNote(app, "Note " + i, "Text|Note " + i);
        }
        NotePadActivity list = ScreenText.start(NotePadActivity.class, "Note 29");
        RecyclerView rows = list.getNotePadFragment().mNoteListView;
        // Scrolls 1000 pixels down, and the next assertion confirms the list is no longer at its
        // top.
        rows.scrollBy(0, 1000);
        settle();
        assertTrue(rows.canScrollVertically(-1));
        // Finds the platform's own action bar view by its resource id in the android package.
        View titleBar = list.findViewById(list.getResources().getIdentifier("action_bar", "id", "android"));
        // Two clicks in a row make up the double tap.
        titleBar.performClick();
        titleBar.performClick();
        settle();
        assertFalse(rows.canScrollVertically(-1));
        // Side by side, the first note opens in the right pane.
        TextView first = rows.getChildAt(0).findViewById(R.id.item_title);
        // The title of the first attached row must match the title of the note now loaded in the
        // editor.
        assertEquals(first.getText().toString(), list.editorFragment.noteManager.getNoteData().getTitle());
    }
}
