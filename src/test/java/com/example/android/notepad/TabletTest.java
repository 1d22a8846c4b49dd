package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.android.notepad.util.NotepadUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        Field diagonal = NotepadUtils.class.getDeclaredField("cachedDiagonalInches");
        diagonal.setAccessible(true);
        diagonal.setDouble(null, 0d);
    }

    /** Runs the background loads and the editor's start, which ends 200 ms after its load. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(i == 20 ? 300 : 0, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    /** Types into the right pane's editor, then leaves it with Back: the list shows alone. */
    private static void write(NotePadActivity list, String text) throws InterruptedException {
        settle();
        list.editorFragment.noteManager.getEditView().setText(text);
        settle();
        list.onBackPressed();
        settle();
        assertEquals(View.GONE, list.findViewById(R.id.notepad_editor_container).getVisibility());
    }

    @Test
    public void aNoteIsEditedAndANewOneWrittenInTheRightPane() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ScreenText.insertNote(app, "Plan", "Text|Plan");
        NotePadActivity list = ScreenText.start(NotePadActivity.class, "Plan");
        RecyclerView rows = list.getNotePadFragment().mNoteListView;
        Touch.tap(rows, rows.getChildAt(0));
        settle();
        list.editorFragment.noteManager.getElements().get(0).getContentView().requestFocus();
        write(list, "Plan the trip");
        assertTrue(ScreenText.texts(list).contains("Plan the trip"));
        list.findViewById(R.id.add_note).performClick();
        write(list, "Shopping");
        assertTrue(ScreenText.texts(list).contains("Shopping"));
        assertEquals(2, list.getNotePadFragment().mNotes.size());
    }
}
