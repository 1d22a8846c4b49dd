/*
 * Robolectric tests of the main screen's core jobs: list and grid order and the saved layout
 * choice, editing and returning, the to-do tab, opening a note, search and search suggestions,
 * deleting from selection mode, and the empty state. Each test inserts rows through the providers,
 * starts NotePadActivity without waiting on any text, and then calls waitFor or settle before it
 * asserts. Results are read from the fragment's mNotes, from visible texts through ScreenText, or
 * straight from the provider.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.android.notepad.data.NotesProviderContract;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;
import com.example.android.notepad.settings.LayoutPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

/**
 * The main screen's jobs, each run from NotePadActivity on notes put in through NotePadProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Passes null, so start does not wait on any text; each test calls waitFor or settle itself.
     */
    private NotePadActivity start() throws InterruptedException {
        return ScreenText.start(NotePadActivity.class, null);
    }

    private static NotePadFragment list(NotePadActivity activity) {
        return activity.getNotePadFragment();
    }

    /**
     * Unlike MainScreenActionsTest's helper, tag_id is always put, even when it is null.
     */
    private void insertNote(String title, long modified, String tagUuid) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", title);
        values.put("modified", modified);
        values.put("tag_id", tagUuid);
        app.getContentResolver().insert(NotesProviderContract.CONTENT_URI, values);
    }

    /**
     * complete 0 makes an open to-do and 1 a done one, which the to-do tab lists apart.
     */
    private void insertTodo(String subject, int complete) {
        ContentValues values = new ContentValues();
        values.put("subject", subject);
        values.put("body", subject);
        values.put("complete", complete);
        app.getContentResolver().insert(TaskContract.tasksUri, values);
    }

    private static void waitFor(NotePadActivity activity, String text) throws InterruptedException {
        // Polls up to 100 rounds, about 3 s, until some visible text equals text exactly. It never
        // fails on a timeout; the test's own assertions do that. The last idle runs anything
        // posted during the final sleep.
        for (int i = 0; i < 100 && !ScreenText.texts(activity).contains(text); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * About 600 ms of real sleeps between looper runs, for loads and searches done off the main
     * thread.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    private static List<String> titles(NotePadFragment fragment) {
        java.util.ArrayList<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < fragment.mNotes.size(); i++) {
            titles.add(fragment.mNotes.get(i).getTitle().toString());
        }
        return titles;
    }

    @Test
    public void notesNewestFirstInListAndGridWithTheChoiceKept() throws Exception {
        // Newer (2000) must come before Older (1000). The decor is measured and laid out at
        // 1080×1920 so rows have real widths, and a list row must span the whole RecyclerView. The
        // toggle switches to the grid and stores layout mode 1, which a second activity must read
        // back and show as a grid.
        insertNote("Older", 1000L, null);
        insertNote("Newer", 2000L, null);
        NotePadActivity activity = start();
        waitFor(activity, "Older");
        assertEquals(java.util.Arrays.asList("Newer", "Older"), titles(list(activity)));
        assertEquals(View.VISIBLE, list(activity).mNoteListView.getVisibility());
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        RecyclerView rows = list(activity).mNoteListView;
        assertEquals(rows.getWidth(), rows.getChildAt(0).getWidth());

        activity.findViewById(R.id.layout_toggle).performClick();
        settle();
        assertEquals(View.VISIBLE, list(activity).mNoteGridView.getVisibility());
        assertEquals(1, LayoutPreferences.getInstance(app).getLayoutMode());

        NotePadActivity again = start();
        waitFor(again, "Older");
        assertEquals(View.VISIBLE, list(again).mNoteGridView.getVisibility());
    }

    @Test
    public void aGridCardShowsTheLastLineOfATwoLineTitle() throws Exception {
        // The title holds a line break. The card's title view must hold both lines unchanged,
        // "Milk\nBread".
        insertNote("Milk\nBread", 1000L, null);
        NotePadActivity activity = start();
        activity.findViewById(R.id.layout_toggle).performClick();
        settle();
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        RecyclerView grid = list(activity).mNoteGridView;
        TextView card = grid.getChildAt(0).findViewById(R.id.item_title);
        assertEquals("Milk\nBread", card.getText().toString());
    }

    @Test
    public void aNoteSavedInTheEditorShowsInTheListOnReturn() throws Exception {
        // Registers plenty of free space on external storage before the editor starts. The text is
        // typed into the edit view, and a BACK down/up pair leaves the editor; the list must then
        // hold two notes with the new text visible.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        insertNote("Older", 1000L, null);
        NotePadActivity activity = start();
        waitFor(activity, "Older");
        activity.findViewById(R.id.add_note).performClick();
        NoteEditor editor = ScreenText.startEditor(shadowOf(activity).getNextStartedActivity()).get();
        editor.mEditorFragment.noteManager.getEditView().setText("Grocery run");
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(activity, "Grocery run");
        assertEquals(2, list(activity).mNotes.size());
        assertTrue(ScreenText.texts(activity).contains("Grocery run"));
    }

    @Test
    public void toDoTabListsToDosWithTheDoneOnesApart() throws Exception {
        // Buy milk is open and Call Ann is done. The completed subtitle must sit after Buy milk
        // and before Call Ann in visible order; a missing subtitle gives -1 and fails the first
        // bound.
        insertTodo("Buy milk", 0);
        insertTodo("Call Ann", 1);
        NotePadActivity activity = start();
        activity.findViewById(R.id.tab_todos).performClick();
        waitFor(activity, "Call Ann");
        List<String> texts = ScreenText.texts(activity);
        assertTrue(texts.toString(), texts.contains("Buy milk"));
        int completed = texts.indexOf(activity.getString(R.string.subtitle_completed));
        assertTrue(texts.toString(), completed >= 0 && completed < texts.indexOf("Call Ann")
                && texts.indexOf("Buy milk") < completed);
    }

    @Test
    public void tappingANoteOpensTheEditorOnIt() throws Exception {
        insertNote("Open me", 1000L, null);
        NotePadActivity activity = start();
        waitFor(activity, "Open me");
        RecyclerView rows = list(activity).mNoteListView;
        Touch.tap(rows, rows.getChildAt(0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(NoteEditor.class.getName(), intent.getComponent().getClassName());
        assertEquals(list(activity).mNotes.get(0).getId(), intent.getLongExtra("id", -1L));
    }

    @Test
    public void searchNarrowsTheListAndClearingRestoresIt() throws Exception {
        insertNote("Milk and bread", 1000L, null);
        insertNote("Meeting notes", 2000L, null);
        NotePadActivity activity = start();
        waitFor(activity, "Meeting notes");
        list(activity).mSearchViewWrapper.setQuery("Milk", false);
        settle();
        assertEquals(java.util.Arrays.asList("Milk and bread"), titles(list(activity)));
        list(activity).mSearchViewWrapper.setQuery("", false);
        settle();
        assertEquals(2, list(activity).mNotes.size());
    }

    @Test
    public void searchSuggestionsStartWithTheFirstMatchingNote() {
        insertNote("Milk and bread", 1000L, null);
        try (Cursor cursor = app.getContentResolver().query(Uri.parse(
                "content://com.google.provider.NotePad/search_suggest_query/Milk"), null, null, null, null)) {
            assertTrue(cursor.moveToNext());
            assertEquals("Milk and bread",
                    cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        }
    }

    @Test
    public void searchFindsNoteWithCapitalDottedIBeforeTheMatch() throws Exception {
        insertNote("\u0130stanbul trip", 1000L, null);
        NotePadActivity activity = start();
        waitFor(activity, "\u0130stanbul trip");
        list(activity).mSearchViewWrapper.setQuery("trip", false);
        settle();
        assertTrue(ScreenText.texts(activity).contains("\u0130stanbul trip"));
    }

    @Test
    public void longPressSelectsAndDeleteAsksFirst() throws Exception {
        insertNote("Keep", 1000L, null);
        insertNote("Drop", 2000L, null);
        NotePadActivity activity = start();
        waitFor(activity, "Keep");
        RecyclerView rows = list(activity).mNoteListView;
        Touch.longPress(rows, rows.getChildAt(0));
        assertTrue(list(activity).mParam.isSelectionMode);
        list(activity).showDeleteDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        try (Cursor cursor = app.getContentResolver().query(NotesProviderContract.CONTENT_URI,
                new String[] {"title"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Keep", cursor.getString(0));
        }
        assertFalse(list(activity).mParam.isSelectionMode);
    }

    @Test
    public void anEmptyListShowsItsEmptyView() throws Exception {
        NotePadActivity activity = start();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertTrue(ScreenText.texts(activity).contains(activity.getString(R.string.empty_notes)));
    }
}
