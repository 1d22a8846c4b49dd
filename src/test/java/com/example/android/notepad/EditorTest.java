/*
 * Drives the note editor through whole user tasks: creating, reopening, auto-saving, styling,
 * pasting, tagging, favouriting, sharing and deleting a note. The results are checked in the notes
 * provider and, where it matters, after reopening the note. Each test gets its editor from
 * ScreenText, the way the notes list would open it. The test changes the view or clicks a menu
 * item, presses back or settles, and then queries the provider. The helper methods reach into the
 * editor's fragment and NoteManager to find the edit view and the note's elements.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.EditText;

import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.indent.DiscBulletSpan;
import com.example.android.notepad.note.NoteElement;
import com.example.android.notepad.note.NoteManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The note editor's jobs, each started from the notes list with the intent the list sends.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    /** A device with room to spare: the editor's savers check the free space first. */
    @Before
    public void freeStorage() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /**
     * Twenty rounds of main-looper idling with 30 ms sleeps, about 0.6 s, so that saves and loads
     * done off the main thread can finish and post back.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    /**
     * The fragment's NoteManager holds the note's element list and its current edit view. Every
     * helper below goes through it.
     */
    private static NoteManager manager(NoteEditor editor) {
        return editor.mEditorFragment.noteManager;
    }

    /** The note's first text element, as shown. */
    private static EditText text(NoteEditor editor) {
        // Assumes element 0 exists and shows an EditText, which holds for notes whose content
        // begins with a Text element.
        return (EditText) manager(editor).getElements().get(0).getContentView();
    }

    /**
     * A down event and then an up event, as a hardware key produces them. The settle afterwards
     * lets the save that back triggers reach the provider.
     */
    private static void back(NoteEditor editor) throws InterruptedException {
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /**
     * Tests read this cursor by index: 1 is content, 3 is tag_id and 4 is fold_id. Reordering the
     * projection would break those reads.
     */
    private Cursor notes() {
        return app.getContentResolver().query(ScreenText.NOTES_URI,
                new String[] {"_id", "content", "html_content", "tag_id", "fold_id"}, null, null, null);
    }

    @Test
    public void aNewNoteIsSavedOnBackAndListed() throws Exception {
        NoteEditor editor = ScreenText.newNote();
        manager(editor).getEditView().setText("Shopping\nMilk and eggs");
        back(editor);
        // Back both saves the note and closes the editor.
        assertTrue(editor.isFinishing());
        try (Cursor c = notes()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The newline stays inside one Text element, behind its "Text|" prefix.
            assertEquals("Text|Shopping\nMilk and eggs", c.getString(1));
        }
        NotePadActivity list = ScreenText.start(NotePadActivity.class, null);
        settle();
        // A fresh list activity loads from the provider, so this confirms that the saved row is
        // shown.
        assertEquals(1, list.getNotePadFragment().mNotes.size());
        assertTrue(list.getNotePadFragment().mNotes.get(0).getTitle().toString().startsWith("Shopping"));
    }

    @Test
    public void anEmptyNewNoteIsNotSaved() throws Exception {
        NoteEditor editor = ScreenText.newNote();
        back(editor);
        assertTrue(editor.isFinishing());
        try (Cursor c = notes()) {
            // Back with no text leaves no row at all.
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void reopeningANoteShowsItsTextAndAnEditUpdatesTheSameRow() throws Exception {
        ScreenText.insertNote(app, "Plan", "Text|Plan the trip");
        NoteEditor editor = ScreenText.openFirstNote("Plan");
        EditText edit = text(editor);
        // The stored "Text|" prefix is removed when the note is shown.
        assertEquals("Plan the trip", edit.getText().toString());
        edit.setText("Plan the trip to Rome");
        back(editor);
        try (Cursor c = notes()) {
            // One row means the edit updated the existing note and did not insert a copy.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Text|Plan the trip to Rome", c.getString(1));
        }
    }

    @Test
    public void anEditedNoteIsAutoSavedAfterTwoMinutes() throws Exception {
        ScreenText.insertNote(app, "Draft", "Text|Draft");
        NoteEditor editor = ScreenText.openFirstNote("Draft");
        text(editor).setText("Draft two");
        // Advances the paused main looper's clock by 120 s, so any task posted with a delay up to
        // that length runs now.
        ShadowLooper.idleMainLooper(120, java.util.concurrent.TimeUnit.SECONDS);
        settle();
        // The editor is still open, so the saved text must come from the timer and not from
        // leaving the editor.
        assertTrue(!editor.isFinishing());
        try (Cursor c = notes()) {
            c.moveToFirst();
            assertEquals("Text|Draft two", c.getString(1));
        }
    }

    @Test
    public void bulletsAndTextSizeAreKeptThroughSaveAndReload() throws Exception {
        NoteEditor editor = ScreenText.newNote();
        EditText edit = manager(editor).getEditView();
        edit.setText("Item");
        // Selects 0 to 4, the whole word, so the bullet and the size level both cover it.
        edit.setSelection(0, 4);
        editor.mEditorFragment.applySpan(DiscBulletSpan.class);
        editor.mEditorFragment.setTextLevel(4);
        // The size factor setTextLevel(4) produced. It is read here so the check does not depend
        // on its exact value.
        float size = edit.getText().getSpans(0, 4, android.text.style.RelativeSizeSpan.class)[0].getSizeChange();
        back(editor);

        NoteEditor again = ScreenText.openFirstNote("Item");
        Spanned text = text(again).getText();
        assertEquals("Item", text.toString());
        // One bullet span after reload means the bullet was stored and rebuilt, not doubled.
        assertEquals(1, text.getSpans(0, text.length(), DiscBulletSpan.class).length);
        android.text.style.RelativeSizeSpan[] sizes = text.getSpans(0, 4, android.text.style.RelativeSizeSpan.class);
        // Compares the last of the size spans covering the word, with a 0.001 tolerance for float
        // rounding.
        assertEquals(size, sizes[sizes.length - 1].getSizeChange(), 0.001f);
    }

    @Test
    public void pastedStyledTextIsTakenAsTextAndComesBackAsTyped() throws Exception {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The HTML copy is bold and escapes &, < and >. The plain copy holds the same text without
        // markup.
        clipboard.setPrimaryClip(android.content.ClipData.newHtmlText("note", "Salt & <pepper>",
                "<b>Salt &amp; &lt;pepper&gt;</b>"));
        NoteEditor editor = ScreenText.newNote();
        EditText edit = manager(editor).getEditView();
        edit.onTextContextMenuItem(android.R.id.paste);
        // Settles up to 20 more times, each about 0.6 s, until the paste lands. It stops early
        // once the view has any text.
        for (int i = 0; i < 20 && edit.length() == 0; i++) {
            settle();
        }
        // The bold markup is dropped and the escaped characters come back as typed.
        assertEquals("Salt & <pepper>", edit.getText().toString());
        back(editor);

        NoteEditor again = ScreenText.openFirstNote("Salt & <pepper>");
        // The text survives the save and reload unchanged, with no extra escaping.
        assertEquals("Salt & <pepper>", text(again).getText().toString());
    }

    @Test
    public void aCheckItemIsSavedAsABullet() throws Exception {
        NoteEditor editor = ScreenText.newNote();
        manager(editor).getEditView().setText("Buy bread");
        // addTodo turns the current text element into a Bullet element. The assertions check the
        // element type in memory and the stored content string.
        editor.mEditorFragment.addTodo();
        settle();
        assertEquals(NoteElement.Type.Bullet, manager(editor).getElements().get(0).getType());
        back(editor);
        try (Cursor c = notes()) {
            c.moveToFirst();
            assertEquals("Bullet|0Buy bread", c.getString(1));
        }
    }

    @Test
    public void aCategoryPickedFromTheEditorIsSavedWithTheNote() throws Exception {
        ContentValues tag = new ContentValues();
        tag.put("name", "Work");
        tag.put("type", 3);
        // The tag row is inserted directly. parseId takes the row id from the end of the returned
        // Uri.
        long tagId = android.content.ContentUris.parseId(new NotesDataHelper(app).insertTagValues(tag));
        ScreenText.insertNote(app, "Report", "Text|Report due");
        NoteEditor editor = ScreenText.openFirstNote("Report");
        editor.mEditorFragment.tagContainer.performClick();
        settle();
        // Clicking the tag area is expected to show a dialog fragment under the tag "tag_dialog".
        AddTagDialogFragment dialog = (AddTagDialogFragment) editor.getFragmentManager().findFragmentByTag("tag_dialog");
        assertNotNull(dialog);
        android.widget.ListView tags = dialog.getDialog().findViewById(R.id.tag_list);
        // Measuring and laying out gives the list a size before the item click, as a list on
        // screen would have.
        tags.measure(0, 0);
        tags.layout(0, 0, 400, 800);
        // Clicks row 0 with that row's own view and id. The name check below confirms the row is
        // Work.
        tags.performItemClick(tags.getAdapter().getView(0, null, tags), 0, tags.getAdapter().getItemId(0));
        settle();
        assertEquals("Work", editor.mEditorFragment.tagNameView.getText().toString());
        back(editor);
        try (Cursor c = notes()) {
            c.moveToFirst();
            // tag_id is compared with the uuid entry of the values passed to the insert, and
            // fold_id with the inserted row's id.
            assertEquals(tag.getAsString("uuid"), c.getString(3));
            assertEquals(tagId, c.getLong(4));
        }
    }

    @Test
    public void theFavouriteMenuMarksTheNote() throws Exception {
        ScreenText.insertNote(app, "Keep", "Text|Keep this");
        NoteEditor editor = ScreenText.openFirstNote("Keep");
        shadowOf(editor).clickMenuItem(R.id.menu_favourite);
        settle();
        try (Cursor c = app.getContentResolver().query(ScreenText.NOTES_URI, new String[] {"favorite"},
                null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void shareAsTextHandsTheNoteToTheChooser() throws Exception {
        ScreenText.insertNote(app, "Recipe", "Text|Recipe: flour and water");
        NoteEditor editor = ScreenText.openFirstNote("Recipe");
        shadowOf(editor).clickMenuItem(R.id.menu_share_text);
        settle();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The actual text is passed as the failure message, so a mismatch shows what was sent.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("Recipe: flour and water"));
    }

    @Test
    public void shareAsImageRendersTheNoteForImageShareActivity() throws Exception {
        ScreenText.insertNote(app, "Map", "Text|Map of the park");
        NoteEditor editor = ScreenText.openFirstNote("Map");
        shadowOf(editor).clickMenuItem(R.id.menu_share_image);
        settle();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ImageShareActivity.class.getName(), intent.getComponent().getClassName());
        // imgUri holds a file path, and a non-zero length shows that an image was written.
        assertTrue(new java.io.File(intent.getStringExtra("imgUri")).length() > 0);

        android.content.pm.ResolveInfo target = new android.content.pm.ResolveInfo();
        target.activityInfo = new android.content.pm.ActivityInfo();
        target.activityInfo.packageName = "org.example.gallery";
        target.activityInfo.name = "org.example.gallery.Share";
        target.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        target.activityInfo.applicationInfo.packageName = "org.example.gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        // The share screen gets the intent the editor started, so it reads the same image path.
        ImageShareActivity share = Robolectric.buildActivity(ImageShareActivity.class, intent).setup().get();
        settle();
        share.findViewById(R.id.ll_bottom_item4).performClick();
        settle();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content Uri, not as a raw file path.
        assertEquals("content", image.getScheme());
    }

    @Test
    public void deleteFromTheEditorAsksFirstThenRemovesTheNote() throws Exception {
        ScreenText.insertNote(app, "Old", "Text|Old note");
        NoteEditor editor = ScreenText.openFirstNote("Old");
        shadowOf(editor).clickMenuItem(R.id.menu_delete);
        settle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // After only the first dialog the note must still be stored.
        try (Cursor c = notes()) {
            assertEquals(1, c.getCount());
        }
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // A second confirmation dialog follows the first. Both positive buttons must be pressed
        // before the row goes.
        android.app.AlertDialog again = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        again.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        try (Cursor c = notes()) {
            assertEquals(0, c.getCount());
        }
        assertTrue(editor.isFinishing());
    }
}
