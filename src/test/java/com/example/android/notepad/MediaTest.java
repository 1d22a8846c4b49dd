/*
 * Drives the note editor's picture and voice features end to end under Robolectric. Each test
 * opens NoteEditor through a real launch intent, then works the menus, dialogs and views as a user
 * would. It then checks the editor's note manager, the clip files on disk or the notes provider.
 * Setup clears MediaFixtures' static state and grants the audio, storage and camera permissions.
 * It then prepares storage, a microphone, a camera and a gallery. Teardown drops the speech
 * transcriber and the shadow audio source so neither reaches the next test. Inserting and
 * recording finish after the triggering call returns, so the helpers poll with bounded retries and
 * call settle before reading state.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.note.NoteElement;
import com.huawei.speech.SpeechRecognitionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Pictures and voice in notes, each run from the note editor opened the way the list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void aDeviceWithStorageAndAMicrophone() throws Exception {
        // Static fixture state is cleared before the fixtures are rebuilt, so a previous test's
        // setup cannot carry over.
        MediaFixtures.clearStatics();
        // The permissions are granted before any editor starts, so the editor's permission checks
        // pass on the first try.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        MediaFixtures.roomyStorageAndAMicrophone();
        MediaFixtures.cameraAndGallery(app);
    }

    @After
    public void noTranscriber() {
        // Several tests install a transcriber on a static hook, so it is reset here even when a
        // test fails.
        SpeechRecognitionService.setTranscriber(null);
        ShadowAudioRecord.clearSource();
    }

    /** Opens a saved note the way the app's own reminder notification opens it. */
    private NoteEditor edit(Uri note) throws InterruptedException {
        // The note id is the URI's last path segment, so ".../notes/7" loads row 7, and that row
        // travels as a parcelable inside a nested bundle.
        Bundle bundle = new Bundle();
        bundle.putParcelable("notedata", new NotesDataHelper(app)
                .getNoteById(Long.parseLong(note.getLastPathSegment())));
        Intent intent = new Intent("android.huawei.intent.action.note.edit")
                .setComponent(new ComponentName(app, NoteEditor.class))
                .putExtra("mode", 2).putExtra("bundle", bundle).setPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, and then settle lets the
        // editor's queued work finish before callers inspect it.
        NoteEditor editor = Robolectric.buildActivity(NoteEditor.class, intent).setup().get();
        MediaFixtures.settle();
        return editor;
    }

    /** A new note, opened the way the list's add button opens it. */
    private NoteEditor newNote() throws InterruptedException {
        // ACTION_INSERT with no data URI gives an empty note that is only stored when the editor
        // is left.
        Intent intent = new Intent(app, NoteEditor.class).setAction(Intent.ACTION_INSERT);
        NoteEditor editor = Robolectric.buildActivity(NoteEditor.class, intent).setup().get();
        MediaFixtures.settle();
        return editor;
    }

    private static void back(NoteEditor editor) throws InterruptedException {
        // The key goes straight to onKeyDown, and leaving this way is what writes the note, so the
        // provider is only read after this call.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MediaFixtures.settle();
    }

    /**
     * Each test creates exactly one note, so the count must be 1, and that row's id is appended to
     * NOTES_URI to form its URI.
     */
    private Uri onlyNote() {
        try (Cursor cursor = app.getContentResolver().query(ScreenText.NOTES_URI,
                new String[] {"_id"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return Uri.withAppendedPath(ScreenText.NOTES_URI, cursor.getString(0));
        }
    }

    /**
     * The cast throws if the fragment at note_editor_fragment is not an EditorFragment.
     */
    private static EditorFragment fragment(NoteEditor editor) {
        return (EditorFragment) editor.getFragmentManager().findFragmentById(R.id.note_editor_fragment);
    }

    /** Opens the picture menu and picks the named source, as the user does. */
    private static Intent choose(NoteEditor editor, int source) throws InterruptedException {
        // Invalidating first rebuilds the options menu, so menu_attachment exists before it is
        // clicked.
        editor.invalidateOptionsMenu();
        MediaFixtures.settle();
        shadowOf(editor).clickMenuItem(R.id.menu_attachment);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // When a source dialog is shown, the item is found by its label text in the fragment's
        // dialogItems. If the label is missing, indexOf gives -1. When no dialog is shown, the
        // menu click is expected to have started the activity itself.
        if (dialog != null && dialog.isShowing()) {
            java.util.List<String> items = fragment(editor).dialogItems;
            shadowOf(dialog).clickOnItem(items.indexOf(editor.getString(source)));
        }
        MediaFixtures.settle();
        // This throws a NullPointerException when nothing was started for a result, so a missing
        // intent fails the test here.
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    /**
     * The loop makes at most 30 settle rounds and stops early once a note manager exists with at
     * least count attachments. It never fails on its own, so callers assert the count afterwards.
     */
    private static void waitForAttachments(NoteEditor editor, int count) throws InterruptedException {
        for (int i = 0; i < 30 && (fragment(editor).noteManager == null
                || fragment(editor).noteManager.getAttachmentCount() < count); i++) {
            MediaFixtures.settle();
        }
    }

    @Test
    public void aGalleryPictureIsInsertedShownAndKeptAfterSaveAndReload() throws Exception {
        NoteEditor editor = newNote();
        Intent pick = choose(editor, R.string.pickPhoto);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = MediaFixtures.galleryPicture(app, "beach.png");
        // The gallery answers with the picture's URI as the result data, the same shape an
        // ACTION_GET_CONTENT reply has.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        waitForAttachments(editor, 1);
        assertEquals(1, fragment(editor).noteManager.getAttachmentCount());

        back(editor);
        Uri note = onlyNote();
        String content = ScreenText.content(app, note);
        assertNotNull(content);
        // The content is passed as the assertion message, so a failure prints what was actually
        // stored.
        assertTrue(content, content.contains("Attachment|"));
        // Reopening through edit proves the attachment is rebuilt from the stored content, not
        // kept in the old editor.
        NoteEditor again = edit(note);
        waitForAttachments(again, 1);
        assertEquals(1, fragment(again).noteManager.getAttachmentCount());
    }

    @Test
    public void aCameraPictureIsInserted() throws Exception {
        NoteEditor editor = newNote();
        Intent capture = choose(editor, R.string.take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture result carries no data, so the picture must already be at this cache path
        // when the result arrives.
        MediaFixtures.writePng(new File(editor.getCacheDir(), "temp_picture.jpg"));
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        waitForAttachments(editor, 1);
        assertEquals(1, fragment(editor).noteManager.getAttachmentCount());
    }

    /** Records a clip through the voice menu and stops it with the save button. */
    private static void recordClip(NoteEditor editor) throws InterruptedException {
        // The cursor is in the note's text, where the recognised words go.
        fragment(editor).noteManager.getEditView().requestFocus();
        // Rebuilding the menu after focusing the text makes menu_voice_text available to click.
        editor.invalidateOptionsMenu();
        MediaFixtures.settle();
        shadowOf(editor).clickMenuItem(R.id.menu_voice_text);
        MediaFixtures.settle();
        // The save button stops the recording. The loop then waits up to 30 rounds, while the wave
        // view is still attached and the play button is not yet shown.
        editor.findViewById(R.id.audio_save).performClick();
        for (int i = 0; i < 30 && editor.findViewById(R.id.play_audio_wave_view).getParent() != null
                && ((android.view.View) editor.findViewById(R.id.start_play_audio)).isShown() == false; i++) {
            MediaFixtures.settle();
        }
    }

    /**
     * This reads one column of the given note row and fails if the row is missing.
     */
    private String column(Uri note, String name) {
        try (Cursor cursor = app.getContentResolver().query(note, new String[] {name},
                null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    @Test
    public void aVoiceClipIsRecordedStoppedAndSavedWithTheNote() throws Exception {
        // The transcriber must be in place before the editor starts, because recordClip runs
        // recognition on the recorded clip.
        SpeechRecognitionService.setTranscriber(MediaFixtures::hearsBuyMilk);
        NoteEditor editor = newNote();
        recordClip(editor);
        back(editor);
        // The clip's file path is stored in the note's data2 column.
        String clip = column(onlyNote(), "data2");
        assertNotNull(clip);
        // The clip file has to be longer than 44 bytes, not merely exist.
        assertTrue(clip, new File(clip).length() > 44);
    }

    @Test
    public void speechToTextPutsTheRecognisedWordsInTheNote() throws Exception {
        SpeechRecognitionService.setTranscriber(MediaFixtures::hearsBuyMilk);
        NoteEditor editor = newNote();
        recordClip(editor);
        String text = fragment(editor).noteManager.getEditView().getText().toString();
        // startsWith allows the editor to place more text after the recognised words.
        assertTrue(text, text.startsWith("buy milk"));
    }

    @Test
    public void aClipPlaysPausesAndIsDeletedAfterConfirm() throws Exception {
        SpeechRecognitionService.setTranscriber(MediaFixtures::hearsBuyMilk);
        NoteEditor editor = newNote();
        recordClip(editor);
        editor.findViewById(R.id.start_play_audio).performClick();
        MediaFixtures.settle();
        // The controller is read from the fragment, and MediaFixtures.get fetches its private
        // mediaPlayer field by name to check the playing state.
        NoteAudioController audio = fragment(editor).tricolourAudioPlayerController;
        assertTrue(((android.media.MediaPlayer) MediaFixtures.get(audio, "mediaPlayer")).isPlaying());
        editor.findViewById(R.id.pause_play_audio).performClick();
        MediaFixtures.settle();
        assertTrue(!((android.media.MediaPlayer) MediaFixtures.get(audio, "mediaPlayer")).isPlaying());
        // The clip path is taken from the controller before deleting, so the file's removal can be
        // checked afterwards.
        String clip = (String) MediaFixtures.get(audio, "finalPath");
        assertTrue(clip, new File(clip).exists());
        // Delete first shows a confirmation dialog, and only its positive button removes the file.
        editor.findViewById(R.id.delete_audio).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MediaFixtures.settle();
        assertTrue(!new File(clip).exists());
    }

    /** Inserts a gallery picture into a new note and returns the note's picture element. */
    private NoteElement insertPicture(NoteEditor editor) throws Exception {
        Intent pick = choose(editor, R.string.pickPhoto);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(MediaFixtures.galleryPicture(app, "beach.png")));
        waitForAttachments(editor, 1);
        return picture(editor);
    }

    /**
     * This returns the first Attachment element in the note, or null when the note has none.
     */
    private static NoteElement picture(NoteEditor editor) {
        for (NoteElement element : fragment(editor).noteManager.getElements()) {
            if (element.getType() == NoteElement.Type.Attachment) {
                return element;
            }
        }
        return null;
    }

    @Test
    public void tappingASavedPictureOpensItFullSize() throws Exception {
        NoteEditor editor = newNote();
        insertPicture(editor);
        back(editor);
        NoteEditor viewer = edit(onlyNote());
        waitForAttachments(viewer, 1);
        // The tap lands in the middle of the picture's private displayView, so the tap hits the
        // picture itself rather than its edge.
        android.view.View view = (android.view.View) MediaFixtures.get(picture(viewer), "displayView");
        MediaFixtures.tapAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
        MediaFixtures.settle();
        Intent open = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/*", open.getType());
    }

    @Test
    public void aPictureCanBeDeletedFromTheNote() throws Exception {
        NoteEditor editor = newNote();
        NoteElement element = insertPicture(editor);
        ((android.view.View) MediaFixtures.get(element, "deleteButton")).performClick();
        MediaFixtures.settle();
        assertEquals(0, fragment(editor).noteManager.getAttachmentCount());
        back(editor);
        // No saved row may contain the "Attachment|" marker after the picture is deleted and the
        // note is saved.
        try (Cursor cursor = app.getContentResolver().query(ScreenText.NOTES_URI,
                new String[] {"content"}, "content LIKE ?", new String[] {"%Attachment|%"}, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void aCancelledPickOrCaptureAddsNothing() throws Exception {
        NoteEditor editor = newNote();
        // Both sources are chosen and each answers RESULT_CANCELED with no data.
        shadowOf(editor).receiveResult(choose(editor, R.string.pickPhoto), Activity.RESULT_CANCELED, null);
        // The temporary capture file is written before the cancelled capture, so the last check
        // shows the editor deletes it on cancel.
        MediaFixtures.writePng(new File(editor.getCacheDir(), "temp_picture.jpg"));
        shadowOf(editor).receiveResult(choose(editor, R.string.take_photo), Activity.RESULT_CANCELED, null);
        MediaFixtures.settle();
        assertEquals(0, fragment(editor).noteManager.getAttachmentCount());
        assertTrue(!new File(editor.getCacheDir(), "temp_picture.jpg").exists());
    }
}
