/*
 * Static helpers for media and quick note tests. clearStatics resets the app's singletons and
 * caches by reflection between tests, and the device helpers override system properties, install
 * named packages and register storage and microphone behaviour with Robolectric's shadows.
 * galleryPicture writes a PNG and serves it through Gallery, a content provider kept in static
 * state. The touch helpers send raw MotionEvents and then run the main looper. get walks a class
 * hierarchy to read private fields, and wavInfo uses it to work out playback length from a WAV
 * file's size.
 */
package com.example.android.notepad;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Test helper for the media and quick note tests: the gallery's content provider, pictures on
 * disk, touches on single views, the device settings quick notes need, and the singletons the
 * recorder and the floating window keep.
 */
final class MediaFixtures {
    /**
     * The authority Gallery is registered under, and the host of every uri galleryPicture builds.
     */
    static final String GALLERY = "media";

    private MediaFixtures() {
    }

    /** Clears the app's recorder, speech and floating window singletons and feature caches. */
    static void clearStatics() throws Exception {
        // Each pair is a class name and the static field nulled on it, so the next test builds new
        // instances.
        String[][] statics = {
                {"com.example.android.notepad.quicknote.QuickNoteManager", "instance"},
                {"com.example.android.notepad.quicknote.AudioFocusManager", "instance"},
                {"com.example.android.notepad.quicknote.QuickNoteRecorderController", "sInstance"},
                {"com.example.android.notepad.quicknote.floatwindow.FloatWindowManager", "instance"},
                {"com.example.android.notepad.quicknote.asragent.HwAIAgent", "sInstance"},
                {"com.example.android.notepad.quicknote.recorder.QuickNoteRecorder", "sInstance"},
        };
        for (String[] entry : statics) {
            set(entry[0], entry[1], null);
        }
        set("com.example.android.notepad.quicknote.QuickNoteManager", "activities", new java.util.ArrayList<>());
        set("com.example.android.notepad.feature.FeatureSupport", "quickNoteState", -1);
        set("com.example.android.notepad.feature.FeatureSupport", "quickNoteConfig", "");
        set("com.example.android.notepad.reminder.RemindUtils", "sIsMainlandBuildVersion", -1);
        // Clearing registered makes the next galleryPicture register a new Gallery, whose onCreate
        // empties files.
        Gallery.registered = null;
        // FileProvider keeps each authority's roots, which name the previous test's data directory.
        Field roots = Class.forName("android.support.v4.content.FileProvider").getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Reads the manager's private floatView field; get searches superclasses too.
     */
    static View floatView(Object manager) throws Exception {
        return (View) get(manager, "floatView");
    }

    /**
     * Writes a static field only, since the owner is null. A missing class or field throws, which
     * fails the test.
     */
    private static void set(String type, String name, Object value) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Starts at the owner's runtime class and climbs superclasses, so the first class declaring
     * name wins. It throws NoSuchFieldException once Object has been passed with no match.
     */
    static Object get(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** A device where quick notes are on offer: the property, a mainland build, the AI engine. */
    static void quickNoteDevice(Context context) {
        ShadowSystemProperties.override("ro.config.quicknote", "true");
        ShadowSystemProperties.override("ro.product.locale.language", "zh");
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        install(context, "com.huawei.hiai");
    }

    /** The phone's own camera and gallery apps, which the editor looks for. */
    static void cameraAndGallery(Context context) {
        install(context, "com.huawei.camera");
        install(context, "com.android.gallery3d");
    }

    /**
     * A bare PackageInfo carrying only the package name is enough for a presence check through the
     * package manager.
     */
    private static void install(Context context, String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Free space on external storage, and a microphone that hears a steady tone at 40 ms a frame.
     */
    static void roomyStorageAndAMicrophone() {
        // Playback length comes from wavInfo. Both external storage and the cache directory report
        // the same large free space.
        ShadowMediaPlayer.setMediaInfoProvider(MediaFixtures::wavInfo);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(),
                100000, 100000, 100000);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Alternating non-zero bytes, so hearsBuyMilk always finds a non-zero byte in
                // recorded audio.
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = (byte) (i % 2 == 0 ? 0x40 : 0x10);
                }
                try {
                    // Each read takes 40 ms of real time, pacing frames like a live microphone.
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Always reports a full read of size bytes.
                return size;
            }
        });
    }

    /** The player reads a 16 kHz mono 16-bit WAV's length from its size: 32 bytes a ms. */
    private static ShadowMediaPlayer.MediaInfo wavInfo(DataSource source) {
        // Reads the private dataSource path out of the DataSource. Subtracting the 44-byte WAV
        // header and dividing by 32 gives milliseconds: a 32044-byte file gives 1000 ms. Any
        // failure is rethrown as IllegalStateException.
        try {
            File file = new File((String) get(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo((int) ((file.length() - 44) / 32), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The speech stand-in's transcriber: a tone in the audio reads as "buy milk". */
    static String hearsBuyMilk(byte[] pcm) {
        // Any non-zero byte yields the phrase; an empty or all-zero buffer yields "".
        for (byte b : pcm) {
            if (b != 0) {
                return "buy milk";
            }
        }
        return "";
    }

    /**
     * Lets background threads work and runs the main looper, its clock kept in step with the real
     * time that passed, so the recorder's paced frames arrive as on a device.
     */
    static void settle() throws InterruptedException {
        // Each round idles, sleeps 30 ms of real time, then moves the looper clock 30 ms, so real
        // and looper time advance together.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    static void writePng(File file) throws IOException {
        // A 64×48 PNG in one solid colour.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Puts a picture in the gallery and returns the content uri the gallery hands back. */
    static Uri galleryPicture(Context context, String name) throws IOException {
        // The file goes under the app's external files directory in DCIM.
        File dir = new File(context.getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        writePng(file);
        // Registers Gallery once. Its onCreate clears files, so registering must come before the
        // add below.
        if (Gallery.registered == null) {
            Gallery.registered = Robolectric.setupContentProvider(Gallery.class, GALLERY);
        }
        Gallery.files.add(file);
        // The uri ends in the file's index in files, so the first picture is …/media/0 and the
        // next …/media/1.
        Uri uri = Uri.parse("content://" + GALLERY + "/external/images/media/" + (Gallery.files.size() - 1));
        // Reading the uri's stream goes through Robolectric's content resolver, so it is fed from
        // the file on disk.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new java.io.FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    static void tap(View view) {
        // Down and up at (5,5) in the view's coordinates, with the clock moved 50 ms between them,
        // so the pair reads as a short tap.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    static void tapAt(View view, float x, float y) {
        // The up's event time is set to down + 50 without moving the looper clock.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static void swipeSideways(View view) {
        // Down at x 40, then moves to x -30, -40, -50 and -60 as the loop counts 30 to 0, then up
        // at -30: a leftward drag past the view's left edge.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 40, 0));
        for (int x = 30; x >= 0; x -= 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x - 60, 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, -30, 40, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The gallery app's media provider: rows with a _data path; the files are read as streams. */
    public static final class Gallery extends ContentProvider {
        static Gallery registered;
        static final java.util.List<File> files = new java.util.ArrayList<>();

        private File file(Uri uri) {
            // The last path segment is parsed as an index; a non-number or out-of-range index
            // throws.
            return files.get(Integer.parseInt(uri.getLastPathSegment()));
        }

        @Override
        public boolean onCreate() {
            files.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args,
                String order) {
            File file = file(uri);
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "_display_name"});
            cursor.addRow(new Object[] {file.getPath(), file.getName()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
