/*
 * Runs the quick note screen, its floating window service and its quick settings tile under
 * Robolectric. Each test checks what the code leaves in the notes provider, in the cache files and
 * in the started intents. Saving happens off the main thread, so the tests poll the provider
 * through waitForNotes and drain loopers through MediaFixtures.settle. Audio comes from
 * ShadowAudioRecord and recognised text from a transcriber set on SpeechRecognitionService; both
 * are static, so they are reset after every test, and media statics are cleared before it. Gallery
 * and camera results are fed back through the activity shadow.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.quicksettings.IQSService;
import android.service.quicksettings.IQSTileService;
import android.service.quicksettings.TileService;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.example.android.notepad.quicknote.QuickNoteManager;
import com.example.android.notepad.quicknote.QuickNoteRecorderController;
import com.example.android.notepad.quicknote.floatwindow.FloatWindowManager;
import com.example.android.notepad.quicknote.floatwindow.FloatWindowService;
import com.huawei.speech.SpeechRecognitionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.TimeZone;

/**
 * Quick notes and the floating window, each run from QuickNoteActivity / FloatWindowService.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickNoteTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshQuickNoteState() throws Exception {
        // Static media state from an earlier test is cleared first. Then recording, reading
        // storage and drawing over other apps are granted to the whole application.
        MediaFixtures.clearStatics();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW);
        MediaFixtures.roomyStorageAndAMicrophone();
    }

    @After
    public void noTranscriber() {
        // The transcriber and the audio source are static; left set, they would change the next
        // test's recordings.
        SpeechRecognitionService.setTranscriber(null);
        ShadowAudioRecord.clearSource();
    }

    private QuickNoteActivity open() throws InterruptedException {
        // setup() runs the activity through create, start, resume and visible before the looper is
        // drained.
        QuickNoteActivity activity = Robolectric.buildActivity(QuickNoteActivity.class).setup().get();
        MediaFixtures.settle();
        return activity;
    }

    private static EditText body(Activity activity) {
        return (EditText) activity.findViewById(R.id.note_edit);
    }

    private void waitForNotes(int count) throws InterruptedException {
        // Up to 100 settle rounds, stopping once the count is reached. It returns quietly either
        // way, so the caller's assertion is what reports a save that never came.
        for (int i = 0; i < 100 && noteCount() < count; i++) {
            MediaFixtures.settle();
        }
    }

    private int noteCount() {
        // Counts every note row; only the count is read from the cursor.
        try (Cursor cursor = app.getContentResolver().query(ScreenText.NOTES_URI,
                new String[] {"title"}, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void typeAndCompleteSavesTheQuickNoteAndItIsListed() throws Exception {
        QuickNoteActivity activity = open();
        body(activity).setText("Pick up keys");
        // complete saves in the background, hence the polling before the count.
        activity.findViewById(R.id.complete).performClick();
        waitForNotes(1);
        assertEquals(1, noteCount());
        // The list screen started with the same text shows the saved note.
        assertTrue(ScreenText.texts(ScreenText.start(NotePadActivity.class, "Pick up keys"))
                .toString().contains("Pick up keys"));
    }

    @Test
    public void anEmptyQuickNoteOffersNoCompleteAndIsNotSaved() throws Exception {
        QuickNoteActivity activity = open();
        // The options (complete among them) show only for text that is not blank: hidden when
        // empty, shown for "x", hidden again for three spaces.
        assertEquals(View.GONE, activity.findViewById(R.id.option_container).getVisibility());
        body(activity).setText("x");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.option_container).getVisibility());
        body(activity).setText("   ");
        assertEquals(View.GONE, activity.findViewById(R.id.option_container).getVisibility());
        // Back on a blank note saves nothing.
        activity.onBackPressed();
        MediaFixtures.settle();
        assertEquals(0, noteCount());
    }

    @Test
    public void clearAsksFirstThenEmptiesTheQuickNote() throws Exception {
        QuickNoteActivity activity = open();
        body(activity).setText("Scratch");
        activity.findViewById(R.id.clear).performClick();
        // Clear asks through a dialog first; the positive button empties the body and hides the
        // options, and nothing is saved.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MediaFixtures.settle();
        assertEquals("", body(activity).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.option_container).getVisibility());
        assertEquals(0, noteCount());
    }

    @Test
    public void aGalleryPictureIsAttachedAndSavedWithTheNote() throws Exception {
        QuickNoteActivity activity = open();
        activity.findViewById(R.id.btn_images).performClick();
        // The images button starts a GET_CONTENT pick for result; the picture's URI comes back as
        // the result data.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = MediaFixtures.galleryPicture(app, "beach.png");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        MediaFixtures.settle();
        // One attachment in the fragment's list and the thumbnail shown; the saved content then
        // holds an Attachment| part.
        assertEquals(1, activity.mQuickNoteFragment.mList.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.attach_pic).getVisibility());
        activity.findViewById(R.id.complete).performClick();
        waitForNotes(1);
        try (Cursor cursor = app.getContentResolver().query(ScreenText.NOTES_URI,
                new String[] {"content"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getString(0), cursor.getString(0).contains("Attachment|"));
        }
    }

    @Test
    public void aCameraPictureIsAttached() throws Exception {
        QuickNoteActivity activity = open();
        activity.findViewById(R.id.btn_camera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture result carries no data intent, so the picture is written beforehand to
        // temp_picture.jpg in the cache directory, and the screen picks it up after RESULT_OK.
        MediaFixtures.writePng(new File(activity.getCacheDir(), "temp_picture.jpg"));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        MediaFixtures.settle();
        assertEquals(1, activity.mQuickNoteFragment.mList.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.attach_pic).getVisibility());
    }

    @Test
    public void voiceQuickNoteRecordsStopsAndKeepsTheRecognisedText() throws Exception {
        // The transcriber hears "buy milk", and the record button gets a touch tap rather than
        // performClick.
        SpeechRecognitionService.setTranscriber(MediaFixtures::hearsBuyMilk);
        QuickNoteActivity activity = open();
        MediaFixtures.tap(activity.findViewById(R.id.btn_record));
        MediaFixtures.settle();
        // One settle to see the recorder running, a second to let audio flow before the stop.
        assertTrue(activity.mQuickNoteFragment.mRecorder.isRecording());
        MediaFixtures.settle();
        activity.findViewById(R.id.btn_record_stop).performClick();
        MediaFixtures.settle();
        assertFalse(activity.mQuickNoteFragment.mRecorder.isRecording());
        // After stop, the body holds the recognised text and the clip row is shown. The saved
        // title then starts with that text, and data2 names the clip file, which must exist.
        assertEquals("buy milk", body(activity).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_file_relative).getVisibility());
        activity.findViewById(R.id.complete).performClick();
        waitForNotes(1);
        try (Cursor cursor = app.getContentResolver().query(ScreenText.NOTES_URI,
                new String[] {"title", "data2"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getString(0), cursor.getString(0).startsWith("buy milk"));
            assertTrue(cursor.getString(1), new File(cursor.getString(1)).exists());
        }
    }

    @Test
    public void aClipPlaysPausesAndIsDeletedAfterConfirm() throws Exception {
        SpeechRecognitionService.setTranscriber(pcm -> "note");
        QuickNoteActivity activity = open();
        MediaFixtures.tap(activity.findViewById(R.id.btn_record));
        MediaFixtures.settle();
        MediaFixtures.settle();
        activity.findViewById(R.id.btn_record_stop).performClick();
        MediaFixtures.settle();
        activity.findViewById(R.id.media_play).performClick();
        // Play state 1 while playing and 2 after pause, as getPlayState reports them; the play
        // button comes back after the pause.
        assertEquals(1, activity.mQuickNoteFragment.mRecorder.getPlayState());
        activity.findViewById(R.id.media_pause).performClick();
        MediaFixtures.settle();
        assertEquals(2, activity.mQuickNoteFragment.mRecorder.getPlayState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.media_play).getVisibility());
        String clip = QuickNoteManager.getInstance(app)
                .getAudioFile();
        assertTrue(new File(clip).exists());
        // Deleting asks first; confirming removes the clip file and hides its row.
        activity.findViewById(R.id.media_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MediaFixtures.settle();
        assertFalse(new File(clip).exists());
        assertEquals(View.GONE, activity.findViewById(R.id.record_file_relative).getVisibility());
    }

    @Test
    public void twoTakesAreJoinedIntoOneWavWithRightSizes() throws Exception {
        SpeechRecognitionService.setTranscriber(pcm -> "note");
        QuickNoteActivity activity = open();
        // Two record-and-stop rounds on the same screen go into one clip file.
        for (int take = 0; take < 2; take++) {
            MediaFixtures.tap(activity.findViewById(R.id.btn_record));
            MediaFixtures.settle();
            MediaFixtures.settle();
            activity.findViewById(R.id.btn_record_stop).performClick();
            MediaFixtures.settle();
        }
        String clip = QuickNoteManager.getInstance(app).getAudioFile();
        byte[] wav = Files.readAllBytes(new File(clip).toPath());
        // The WAV header is little endian. Offset 4 holds the RIFF size (file length less 8),
        // offset 32 the block align (two bytes per frame) and offset 40 the data size (length less
        // the 44-byte header). For example, a 1044-byte file must give 1036 and 1000.
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(wav.length - 8, header.getInt(4));
        assertEquals(2, header.getShort(32));
        assertEquals(wav.length - 44, header.getInt(40));
    }

    @Test
    public void recordingTimeIsShownRightInAHalfHourTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // This zone is UTC+05:30. 65000 ms is 1 min 5 s, so "01:05" is expected; treating the
        // millis as a zoned time of day would show "31:05" here. The default zone is restored in
        // finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("01:05", QuickNoteRecorderController.formatDuration(65000));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void floatingWindowShowsWhenOnOpensAQuickNoteAndTheReceiverClosesIt() throws Exception {
        // On a quick-note device with quick_note_switch on, starting the service with the start
        // action shows the floating view.
        MediaFixtures.quickNoteDevice(app);
        app.getSharedPreferences("quick_note", 0).edit().putBoolean("quick_note_switch", true).commit();
        Robolectric.buildService(FloatWindowService.class,
                new Intent("com.example.android.notepad.quicknote.start")).create().bind();
        FloatWindowManager manager = FloatWindowManager.getInstance(app);
        View window = MediaFixtures.floatView(manager);
        assertNotNull(window);
        assertTrue(window.isAttachedToWindow());

        // A sideways swipe on the floating view starts the quick note screen from the application.
        MediaFixtures.swipeSideways(window);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickNoteActivity.class.getName(), opened.getComponent().getClassName());

        // The system's sender holds the permission the receiver was registered with.
        shadowOf(app).grantPermissions("com.example.notepad.PERMISSION_UPDATE_FLOATWINDOW");
        // The stop broadcast takes the view off the window once the looper runs.
        app.sendBroadcast(new Intent("com.example.android.notepad.quicknote.stop"));
        ShadowLooper.idleMainLooper();
        assertFalse(window.isAttachedToWindow());
    }

    /** The quick settings panel finds the app's tile, binds it as the system does and taps it. */
    @Test
    public void theQuickSettingsTileOpensAQuickNote() throws Exception {
        // The app's tile service is found by the QS_TILE action, and it must be guarded by the
        // bind permission.
        Intent bind = new Intent(TileService.ACTION_QS_TILE).setPackage(app.getPackageName());
        ServiceInfo info = app.getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo;
        assertEquals(Manifest.permission.BIND_QUICK_SETTINGS_TILE, info.permission);
        // The panel's side of the binding: it starts what the tile hands it.
        IQSService panel = (IQSService) Proxy.newProxyInstance(IQSService.class.getClassLoader(),
                new Class<?>[] {IQSService.class}, (proxy, method, args) -> {
                    // Only startActivity is acted on: its second argument is a PendingIntent,
                    // which is sent. Every other call returns null.
                    if (method.getName().equals("startActivity")) {
                        ((PendingIntent) args[1]).send();
                    }
                    return null;
                });
        Binder service = new Binder();
        // attachInterface lets the tile, in the same process, get the proxy back from this binder
        // as its IQSService.
        service.attachInterface(panel, IQSService.class.getName());
        Bundle extras = new Bundle();
        // The tile reads the panel's binder from the "service" extra of the bind intent.
        extras.putBinder("service", service);
        TileService tile = Robolectric.buildService(Class.forName(info.name).asSubclass(TileService.class),
                bind.putExtras(extras)).create().get();
        // onClick(null) goes through the tile's own binder stub, as a panel tap would.
        IQSTileService.Stub.asInterface(tile.onBind(bind)).onClick(null);
        ShadowLooper.idleMainLooper();
        assertEquals(QuickNoteActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void floatingWindowStaysHiddenWhenTheSettingIsOff() throws Exception {
        MediaFixtures.quickNoteDevice(app);
        Robolectric.buildService(FloatWindowService.class,
                new Intent("com.example.android.notepad.quicknote.start")).create().bind();
        View window = MediaFixtures.floatView(FloatWindowManager.getInstance(app));
        // With the switch never set, the view is either never made or not attached.
        assertFalse(window != null && window.isAttachedToWindow());
    }
}
