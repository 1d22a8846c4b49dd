/*
 * Drives the sketch screen with synthesized stylus touch events and button clicks, then checks the
 * canvas state, the tool panels, undo and redo, the confirm dialogs and the note saved in the
 * provider. start() builds the activity, answers its storage request with a refusal, and lays the
 * window out at 1080 by 2000 so the canvas has a size before any stroke. stroke() sends a down,
 * ten moves and an up along a straight line, then idles the main looper so queued work runs before
 * the asserts. Some saving and loading work is asynchronous, so a few tests poll with short
 * sleeps.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.android.notepad.data.NotesProviderContract;
import com.example.android.notepad.handwriting.UndoHistory;
import com.example.android.notepad.handwriting.views.HwGraffitiView;
import com.huawei.android.notepad.views.SketchActivity;

import org.junit.Before;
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

/**
 * Sketches: strokes drawn with a stylus on SketchActivity's canvas, the tools, saving and leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class SketchTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freeSpace() {
        // A phone with room left: the canvas files are not written on a full storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    private SketchActivity start() {
        // setup() takes the activity through create, start and resume, and the permission result
        // arrives after that, as it would on a device.
        SketchActivity activity = Robolectric.buildActivity(SketchActivity.class).setup().get();
        // Storage access refused: the screen opens on its bundled background.
        activity.onRequestPermissionsResult(1, new String[] {"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, new int[] {-1, -1});
        View root = activity.getWindow().getDecorView();
        // Without a measure and layout pass the decor view is 0 by 0, and strokes would fall
        // outside the canvas.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);
        // Runs anything posted during creation and layout before the test touches the screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static HwGraffitiView canvas(SketchActivity activity) {
        return (HwGraffitiView) activity.findViewById(R.id.sketch_paintview);
    }

    /**
     * Builds a one-pointer event with the given tool type so the canvas can tell a stylus from a
     * finger. All events of a stroke share the down time, as in a real gesture, with pressure 0.5
     * and size 1.
     */
    private static MotionEvent pen(long down, int action, float x, float y, int tool) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = 0;
        properties.toolType = tool;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        coords.pressure = 0.5f;
        coords.size = 1f;
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 1,
                new MotionEvent.PointerProperties[] {properties}, new MotionEvent.PointerCoords[] {coords},
                0, 0, 1f, 1f, 0, 0, 0x1002, 0);
    }

    /** One stroke from (x0, y0) to (x1, y1), sent to the canvas as stylus events. */
    private static void stroke(HwGraffitiView view, float x0, float y0, float x1, float y1) {
        stroke(view, x0, y0, x1, y1, MotionEvent.TOOL_TYPE_STYLUS);
    }

    /**
     * Each of the ten moves advances a tenth of the way. From (100,100) to (600,400), the first
     * move is at (150,130) and the tenth lands on the end point.
     */
    private static void stroke(HwGraffitiView view, float x0, float y0, float x1, float y1, int tool) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(pen(down, MotionEvent.ACTION_DOWN, x0, y0, tool));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(pen(down, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, tool));
        }
        view.dispatchTouchEvent(pen(down, MotionEvent.ACTION_UP, x1, y1, tool));
        // Drains the main looper so redraws and button-state updates posted by the view are
        // visible to the asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks a view by id and then drains the looper, since click handlers may post their work.
     */
    private static void tap(SketchActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Counts every row in the notes table.
     */
    private int noteCount() {
        try (Cursor cursor = app.getContentResolver().query(NotesProviderContract.CONTENT_URI,
                new String[] {"_id"}, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void aPenStrokeShowsOnTheCanvas() throws Exception {
        SketchActivity activity = start();
        HwGraffitiView view = canvas(activity);
        // A fresh canvas is empty. One stroke makes it non-empty, marks it changed and enables
        // undo.
        assertTrue(view.isEmpty());
        stroke(view, 100, 100, 600, 400);
        assertFalse(view.isEmpty());
        assertTrue(view.isChanged());
        assertNotNull(view.getBitmap());
        assertTrue(activity.findViewById(R.id.undo).isEnabled());
    }

    /** A stylus on the notes list, then its add button: a sketch, not a text note. */
    @Test
    public void theListsAddButtonAfterAStylusOpensASketch() throws Exception {
        NotePadActivity list = ScreenText.start(NotePadActivity.class, null);
        long down = SystemClock.uptimeMillis();
        list.getNotePadFragment().getView().dispatchTouchEvent(pen(down, MotionEvent.ACTION_DOWN, 5, 5,
                MotionEvent.TOOL_TYPE_STYLUS));
        list.findViewById(R.id.add_note).performClick();
        assertEquals(SketchActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The note editor's pen item on a new note shows its canvas, which takes a stroke. */
    @Test
    public void theEditorsPenItemOpensItsCanvas() throws Exception {
        NoteEditor editor = ScreenText.newNote();
        // clickMenuItem goes through the activity's options-item handling, as a tap on the item
        // would.
        shadowOf(editor).clickMenuItem(R.id.graffiti);
        HwGraffitiView view = (HwGraffitiView) editor.findViewById(R.id.graffiti_view);
        assertEquals(View.VISIBLE, view.getVisibility());
        stroke(view, 20, 20, 200, 40);
        assertFalse(view.isEmpty());
    }

    @Test
    public void aFingerDrawsNothingOnTheSketchCanvas() throws Exception {
        HwGraffitiView view = canvas(start());
        // The same line as a pen stroke, but with finger events, and it leaves the canvas empty.
        stroke(view, 100, 100, 600, 400, MotionEvent.TOOL_TYPE_FINGER);
        assertTrue(view.isEmpty());
    }

    @Test
    public void thePanelSetsPenColourAndWidth() throws Exception {
        SketchActivity activity = start();
        HwGraffitiView view = canvas(activity);
        // The pen is already chosen, so a second tap opens its colour and width panel.
        tap(activity, R.id.brush);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.brush_color_stroke).getVisibility());
        // Buttons for the second colour and the fifth width. The asserts index the view's arrays
        // at 1 and 4, so the buttons map to zero-based positions.
        tap(activity, R.id.menu_color_2);
        tap(activity, R.id.storke_level_5);
        assertEquals(view.colors[1], view.getPaint().getColor());
        // The width is compared as a float, within 0.01.
        assertEquals(view.strokeWidths[4], view.getPaintStroke(), 0.01f);
        // Drawing folds the panel away.
        stroke(view, 100, 100, 600, 400);
        assertEquals(View.GONE, activity.findViewById(R.id.brush_color_stroke).getVisibility());
    }

    @Test
    public void theEraserRubsAStrokeOut() throws Exception {
        SketchActivity activity = start();
        HwGraffitiView view = canvas(activity);
        // A horizontal line at y=300, which the eraser then crosses at x=500 from y=100 to y=500.
        // The canvas reads empty afterwards, so the crossing alone clears that stroke.
        stroke(view, 100, 300, 900, 300);
        tap(activity, R.id.erase);
        assertTrue(activity.findViewById(R.id.erase).isSelected());
        stroke(view, 500, 100, 500, 500);
        assertTrue(view.isEmpty());
    }

    @Test
    public void undoAndRedoAStroke() throws Exception {
        SketchActivity activity = start();
        HwGraffitiView view = canvas(activity);
        stroke(view, 100, 100, 600, 400);
        tap(activity, R.id.undo);
        assertTrue(view.isEmpty());
        // Undo makes redo available. Redoing the only undone step leaves nothing more to redo, so
        // redo is disabled again.
        assertTrue(activity.findViewById(R.id.redo).isEnabled());
        tap(activity, R.id.redo);
        assertFalse(view.isEmpty());
        assertFalse(activity.findViewById(R.id.redo).isEnabled());
    }

    @Test
    public void clearAllOnlyAfterItsConfirm() throws Exception {
        SketchActivity activity = start();
        HwGraffitiView view = canvas(activity);
        stroke(view, 100, 100, 600, 400);
        // The first tap selects the eraser, and the second tap on the already-selected tool opens
        // its panel with clear-all.
        tap(activity, R.id.erase);
        tap(activity, R.id.erase);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.erase_container).getVisibility());
        tap(activity, R.id.rubber_all);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the drawing. The positive one clears it and leaves the pen
        // selected again.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(view.isEmpty());
        tap(activity, R.id.rubber_all);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(view.isEmpty());
        assertTrue(activity.findViewById(R.id.brush).isSelected());
    }

    /** A clear-all pushed after undoing an earlier one drops that one's record from the history. */
    @Test
    public void aClearAllAfterAnUndoneOneDropsItsRedoRecord() {
        // Push 5, move back to 4, then push 7: after the new push, 5 is no longer kept for a redo.
        UndoHistory history = new UndoHistory();
        history.push(5);
        history.seekPrevious(4);
        history.push(7);
        assertFalse(history.contains(5));
    }

    @Test
    public void savingPutsTheSketchInANoteAsAPicture() throws Exception {
        SketchActivity activity = start();
        stroke(canvas(activity), 100, 100, 600, 400);
        // The confirm button saves the sketch and finishes the screen.
        tap(activity, R.id.guide_ok);
        assertTrue(activity.isFinishing());
        try (Cursor cursor = app.getContentResolver().query(NotesProviderContract.CONTENT_URI,
                new String[] {"title", "data1", "content"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(app.getString(R.string.text_title_default_handwriting), cursor.getString(0));
            // The picture is attached to the content; the strokes file, kept for editing, is data1.
            String content = cursor.getString(2);
            // The picture path runs from just after Attachment| to the next separator. The test
            // expects a separator to follow, since indexOf would otherwise give -1 to substring.
            int start = content.indexOf("Attachment|") + "Attachment|".length();
            java.io.File picture = new java.io.File(content.substring(start, content.indexOf("<>><><<<", start)));
            assertTrue(picture.toString(), picture.length() > 0);
            java.io.File strokes = new java.io.File(cursor.getString(1));
            // The strokes file is written in the background, so up to 50 polls of 20 ms (1 s) wait
            // for it to be non-empty.
            for (int i = 0; i < 50 && strokes.length() == 0; i++) {
                Thread.sleep(20);
            }
            assertTrue(strokes.toString(), strokes.length() > 0);
        }
    }

    @Test
    public void leavingADrawingAsksBeforeDiscarding() throws Exception {
        // An untouched canvas leaves on back without any dialog.
        SketchActivity empty = start();
        empty.onBackPressed();
        assertTrue(empty.isFinishing());

        SketchActivity activity = start();
        stroke(canvas(activity), 100, 100, 600, 400);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button discards the drawing: the activity finishes and no note row is
        // created.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(0, noteCount());
    }

    @Test
    public void aSketchSavedOnLeavingComesBackToBeEdited() throws Exception {
        SketchActivity activity = start();
        stroke(canvas(activity), 100, 100, 600, 400);
        // Saves straight away, leaving exactly one note row.
        activity.saveOnHomeKey();
        assertEquals(1, noteCount());

        // A new sketch screen reopens the saved sketch. Its canvas turns non-empty once loading
        // ends, which is polled for up to about 3 s.
        SketchActivity again = start();
        HwGraffitiView view = canvas(again);
        for (int i = 0; i < 100 && view.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertFalse(view.isEmpty());
        // The strokes are read back on a background task: let it finish before drawing more.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        stroke(view, 200, 500, 700, 600);
        tap(again, R.id.guide_ok);
        // Still one note, so saving the edited sketch updates the existing row rather than adding
        // a second.
        assertEquals(1, noteCount());
    }
}
