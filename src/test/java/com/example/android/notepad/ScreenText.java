package com.example.android.notepad;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: puts notes in through NotePadProvider, starts an activity and reads the texts it shows,
 * and opens the note editor from the notes list.
 */
final class ScreenText {
    /**
     * The NotePadProvider notes table that insertNote writes to.
     */
    static final Uri NOTES_URI = Uri.parse("content://com.google.provider.NotePad/notes");

    private ScreenText() {
    }

    /**
     * Returns the new note's uri as the provider gives it.
     */
    static Uri insertNote(Context context, String title, String content) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", content);
        return context.getContentResolver().insert(NOTES_URI, values);
    }

    /** The stored content of the note, or null when it has no row. */
    static String content(Context context, Uri note) {
        try (Cursor cursor = context.getContentResolver().query(note, new String[] {"content"},
                null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Runs the main looper and the background loaders until the screen holds the wanted text or
     * the time runs out.
     */
    static <T extends Activity> T start(Class<T> type, String waitFor) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        T activity = controller.get();
        // With waitFor null the condition stays true, so all 100 rounds run: about 5 s of
        // sleeping. With a text, the loop stops once any visible view shows it.
        for (int i = 0; i < 100 && (waitFor == null || !texts(activity).contains(waitFor)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One more idle runs whatever the last round posted.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The add button on the notes list; the intent it starts the editor with. */
    static Intent addNoteIntent() throws InterruptedException {
        NotePadActivity list = start(NotePadActivity.class, null);
        list.findViewById(R.id.add_note).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** A tap on the list's first row; the intent it starts the editor with. */
    static Intent firstNoteIntent(String title) throws InterruptedException {
        NotePadActivity list = start(NotePadActivity.class, title);
        // getChildAt(0) is the first row the RecyclerView has laid out.
        RecyclerView rows = list.getNotePadFragment().mNoteListView;
        Touch.tap(rows, rows.getChildAt(0));
        return shadowOf(list).getNextStartedActivity();
    }

    static NoteEditor newNote() throws InterruptedException {
        return startEditor(addNoteIntent()).get();
    }

    static NoteEditor openFirstNote(String title) throws InterruptedException {
        return startEditor(firstNoteIntent(title)).get();
    }

    /** The editor started with the list's intent, run until its note is loaded and shown. */
    static ActivityController<NoteEditor> startEditor(Intent intent) throws InterruptedException {
        assertNotNull(intent);
        ActivityController<NoteEditor> controller = Robolectric.buildActivity(NoteEditor.class, intent).setup();
        // Waits up to 100 settle rounds, each at least 600 ms, for the fragment's noteManager to
        // be set, the sign that the note is loaded.
        for (int i = 0; i < 100 && controller.get().mEditorFragment.noteManager == null; i++) {
            settle();
        }
        // The editor finishes its start 200 ms after the note is loaded.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Runs what the 300 ms advance let through, plus any work it started.
        settle();
        return controller;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    /**
     * The action bar title first, then every non-empty text of visible views in depth-first order.
     */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        if (activity.getActionBar() != null && activity.getActionBar().getTitle() != null) {
            out.add(activity.getActionBar().getTitle().toString());
        }
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden rows give no
        // text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
