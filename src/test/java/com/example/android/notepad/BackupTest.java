/*
 * Drives the notes provider's backup URIs through a ContentResolver the way a backup app would.
 * backup_query lists the URIs to read, queries on those URIs return notes, tags and to-dos, and
 * note_backup opens a zip of picture and sketch files. A restore needs a fixed order of calls:
 * backup_recover_start for permission, then note_restore written as a zip and applied by an
 * update, then rows inserted on the item URIs, then backup_recover_complete, which returns counts.
 * The transfer tests write a Notes.xml package to a temporary folder and point CloneUtil at it.
 * They then run the broadcast receiver, the clone activity or the import job service directly.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.example.android.notepad.data.NotesProviderContract;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.android.notepad.clone.CloneUtil;
import com.huawei.android.notepad.clone.HwCloneActivity;
import com.huawei.android.notepad.clone.HwCloneBroadcastReceiver;
import com.huawei.android.notepad.clone.HwCloneSyncService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Backup, restore and phone-to-phone transfer, with the test playing the backup and transfer apps.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * Authority root of the backup provider. Every URI in these tests is this prefix plus a path,
     * and the empty path is the one that call() targets for the backup methods.
     */
    private static final String BACKUP = "content://com.huawei.provider.NotePad.backup/";

    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    private ContentResolver resolver() {
        return app.getContentResolver();
    }

    private static Uri uri(String path) {
        return Uri.parse(BACKUP + path);
    }

    /**
     * Reads one named column from every row the URI returns, in cursor order. A null cursor fails
     * with the URI as its message, and a missing column throws from getColumnIndexOrThrow, so a
     * path the provider rejects shows up as that URI.
     */
    private List<String> column(Uri uri, String name) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = resolver().query(uri, null, null, null, null)) {
            assertNotNull(uri.toString(), cursor);
            while (cursor.moveToNext()) {
                values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
            }
        }
        return values;
    }

    /**
     * Inserts a folder row straight into the provider with type 2, the value every tag in these
     * tests carries. The uuid is what a restore compares to find a tag that is already present.
     */
    private Uri addTag(String name, String uuid) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("uuid", uuid);
        values.put("type", 2);
        return resolver().insert(NotesProviderContract.FOLDS_URI, values);
    }

    /**
     * Collects entry names only, reading the stream to its end. Closing the ZipInputStream also
     * closes the FileInputStream passed in.
     */
    private static List<String> zipEntries(InputStream in) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    @Test
    public void backupListsItsUrisAndReturnsNotesTagsToDosAndTheMediaZip() throws Exception {
        // One row of each kind, plus a picture file in the image folder, so that each backup URI
        // has something to return.
        addTag("Work", "tag-work");
        ScreenText.insertNote(app, "Backed up", "Backed up");
        ContentValues todo = new ContentValues();
        todo.put("subject", "Call Ann");
        resolver().insert(TaskContract.tasksUri, todo);
        File image = new File(NotesUtils.getImageDir(app), "p1_10_10_1.jpg");
        try (OutputStream out = new FileOutputStream(image)) {
            out.write(new byte[] {1, 2, 3});
        }

        // backup_query is a call, not a query. The reply Bundle holds the URIs to read under
        // uri_list, as full strings that start with the BACKUP prefix.
        Bundle query = resolver().call(uri(""), "backup_query", null, null);
        assertTrue(query.getStringArrayList("uri_list").contains(BACKUP + "note_items_new"));
        assertTrue(column(uri("note_items_new"), "title").contains("Backed up"));
        assertTrue(column(uri("tag_items"), "uuid").contains("tag-work"));
        assertTrue(column(uri("task_items"), "subject").contains("Call Ann"));
        // The descriptor is read through a plain stream: closing a ParcelFileDescriptor needs
        // java.io opened to Robolectric.
        ParcelFileDescriptor zip = resolver().openFileDescriptor(uri("note_backup"), "r");
        assertTrue(zipEntries(new FileInputStream(zip.getFileDescriptor())).contains(image.getName()));
    }

    @Test
    public void noMediaMeansNoBackupZip() throws Exception {
        ScreenText.insertNote(app, "Text only", "Text only");
        try {
            // With only text notes there is nothing to zip. Either a null descriptor or the
            // FileNotFoundException is accepted as meaning there is no archive.
            assertEquals(null, resolver().openFileDescriptor(uri("note_backup"), "r"));
        } catch (java.io.FileNotFoundException expected) {
            // a provider that hands back no file is reported this way
        }
    }

    @Test
    public void aSketchAloneIsStillPutInTheBackupZip() throws Exception {
        // A sketch file with no picture beside it, showing that the zip does not depend on a
        // picture being present.
        File sketch = new File(NotesUtils.getImageDir(app), "s1_10_10_1.txt");
        try (OutputStream out = new FileOutputStream(sketch)) {
            out.write(new byte[] {1, 2, 3});
        }
        ParcelFileDescriptor zip = resolver().openFileDescriptor(uri("note_backup"), "r");
        assertNotNull(zip);
        assertTrue(zipEntries(new FileInputStream(zip.getFileDescriptor())).contains(sketch.getName()));
    }

    @Test
    public void anUpdateThroughTheBackupUriChangesOnlyTheSelectedNote() {
        ScreenText.insertNote(app, "Keep", "Text|Keep");
        ScreenText.insertNote(app, "Change", "Text|Change");
        ContentValues values = new ContentValues();
        values.put("title", "Changed");
        // The selection has to reach the notes table. If it were ignored, both notes would be
        // renamed and the count would be 2.
        assertEquals(1, resolver().update(uri("note_items"), values, "title=?", new String[] {"Change"}));
        assertTrue(column(NotesProviderContract.CONTENT_URI, "title").contains("Keep"));
    }

    @Test
    public void restoreBringsBackRowsAndMediaWithTheFolderIdRemapped() throws Exception {
        // A tag of the other phone whose _id is taken here by a built-in folder.
        long takenId;
        // Ordering by _id and taking the last row gives the highest id a folder already uses, so
        // the restored tag below is sure to collide with it.
        try (Cursor cursor = resolver().query(NotesProviderContract.FOLDS_URI, new String[] {"_id"},
                null, null, "_id")) {
            assertTrue(cursor.moveToLast());
            takenId = cursor.getLong(0);
        }
        // backup_recover_start receives the URIs the restore will write to. The permit flag in the
        // reply must be true before anything else is sent.
        Bundle start = new Bundle();
        ArrayList<String> uris = new ArrayList<>();
        uris.add(BACKUP + "tag_items");
        uris.add(BACKUP + "note_items_new");
        start.putStringArrayList("uri_list", uris);
        Bundle permit = resolver().call(uri(""), "backup_recover_start", null, start);
        assertTrue(permit.getBoolean("permit"));

        // Media goes first. The zip written into note_restore's descriptor is unpacked by the
        // update that follows, which returns 0 on success and -1 on failure (see the
        // damaged-archive test).
        ParcelFileDescriptor fd = resolver().openFileDescriptor(uri("note_restore"), "w");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(fd.getFileDescriptor()))) {
            zip.putNextEntry(new ZipEntry("restored_10_10_1.jpg"));
            zip.write(new byte[] {4, 5, 6});
            zip.closeEntry();
        }
        assertEquals(0, resolver().update(uri("note_restore"), new ContentValues(), null, null));

        ContentValues tag = new ContentValues();
        tag.put("_id", takenId);
        tag.put("name", "Travel");
        tag.put("uuid", "tag-travel");
        tag.put("type", 2);
        // The row's own _id is not kept. The provider gives the tag a fresh id, which the lookup
        // by uuid then finds.
        assertNotNull(resolver().insert(uri("tag_items"), tag));
        long newTagId;
        try (Cursor cursor = resolver().query(NotesProviderContract.FOLDS_URI, new String[] {"_id"},
                "uuid=?", new String[] {"tag-travel"}, null)) {
            assertTrue(cursor.moveToFirst());
            newTagId = cursor.getLong(0);
        }
        assertTrue(newTagId != takenId);

        ContentValues note = new ContentValues();
        note.put("title", "Restored");
        note.put("content", "Text|Restored");
        note.put("created", 1000L);
        note.put("modified", 2000L);
        note.put("prefix_uuid", "restored");
        // The note still points at the other phone's folder id, and the restore must move it to
        // the tag's new id.
        note.put("fold_id", takenId);
        assertNotNull(resolver().insert(uri("note_items_new"), note));

        // Completing the restore returns a count array. Index 0 is expected to be 0, and index 2
        // to be 2, matching the one tag and one note inserted since the start.
        Bundle done = resolver().call(uri(""), "backup_recover_complete", null, null);
        int[] counts = done.getIntArray("complete_result_count");
        assertEquals(0, counts[0]);
        assertEquals(2, counts[2]);
        try (Cursor cursor = resolver().query(NotesProviderContract.CONTENT_URI,
                new String[] {"fold_id"}, "title=?", new String[] {"Restored"}, null)) {
            assertTrue(cursor.moveToFirst());
            // By the time complete returns, the note's fold_id has been remapped from takenId to
            // newTagId.
            assertEquals(newTagId, cursor.getLong(0));
        }
        // The zip's entry lands in the image folder under its entry name.
        assertTrue(new File(NotesUtils.getImageDir(app), "restored_10_10_1.jpg").exists());
        NotePadActivity activity = ScreenText.start(NotePadActivity.class, "Restored");
        assertTrue(ScreenText.texts(activity).contains("Restored"));
    }

    @Test
    public void aDamagedMediaArchiveIsReportedAsAFailedRestore() throws Exception {
        ParcelFileDescriptor fd = resolver().openFileDescriptor(uri("note_restore"), "w");
        try (FileOutputStream out = new FileOutputStream(fd.getFileDescriptor())) {
            // Bytes that form no zip at all.
            out.write("not a zip".getBytes("UTF-8"));
        }
        // An update returning -1 is how note_restore reports a media archive it could not unpack.
        assertEquals(-1, resolver().update(uri("note_restore"), new ContentValues(), null, null));
    }

    @Test
    public void aRestoredPictureThatCannotBeCopiedStaysInTheCache() throws Exception {
        // The restore is started with an empty Bundle, so no URI list is passed.
        resolver().call(uri(""), "backup_recover_start", null, new Bundle());
        // The picture is placed straight into the cache folder, where restored media waits before
        // being copied to the image folder.
        File cached = new File(NotesUtils.getCacheImageDir(app), "kept_10_10_1.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {4, 5, 6});
        // Its place among the pictures can't be written.
        assertTrue(new File(NotesUtils.getImageDir(app), cached.getName()).mkdirs());
        ContentValues note = new ContentValues();
        note.put("title", "Kept");
        note.put("content", "Text|Kept");
        note.put("prefix_uuid", "kept");
        assertNotNull(resolver().insert(uri("note_items_new"), note));
        // Completing the restore tries to copy the cached picture, and the copy fails because a
        // folder already holds that name.
        resolver().call(uri(""), "backup_recover_complete", null, null);
        // When the copy fails, the cached file is not deleted, so the picture is not lost.
        assertTrue(cached.exists());
    }

    @Test
    public void aTagThatIsAlreadyHereIsSkippedOnRestore() {
        // A tag with the same uuid already exists before the restore starts.
        addTag("Work", "tag-work");
        resolver().call(uri(""), "backup_recover_start", null, new Bundle());
        ContentValues tag = new ContentValues();
        tag.put("name", "Work");
        tag.put("uuid", "tag-work");
        tag.put("type", 2);
        resolver().insert(uri("tag_items"), tag);
        // Index 1 counts the skipped tag, and index 2 stays 0 because nothing new was inserted.
        int[] counts = resolver().call(uri(""), "backup_recover_complete", null, null)
                .getIntArray("complete_result_count");
        assertEquals(1, counts[1]);
        assertEquals(0, counts[2]);
    }

    /**
     * Writes the XML as Notes.xml in a new folder under the JVM temp directory. The random UUID
     * keeps tests from sharing a folder, and a failed mkdirs fails the test.
     */
    private File writeTransfer(String xml) throws IOException {
        File dir = new File(System.getProperty("java.io.tmpdir"), "itransfer-" + UUID.randomUUID());
        assertTrue(dir.mkdirs());
        File file = new File(dir, "Notes.xml");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    @Test
    public void cloneBroadcastOpensTheImportAndAnUnsignedOrBrokenPackageIsRefused() throws Exception {
        File file = writeTransfer("<notes><node><title>x</title><content>Text|x</content></node></notes>");
        CloneUtil.setBackupPath(file.getPath());
        // Granted up front, so an empty job list can be traced to the hash rather than to storage
        // access.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // A hash no key signed, and one that is not even base-64.
        for (String hash : new String[] {"AAAA", "not a hash!"}) {
            Intent broadcast = new Intent("com.hicloud.android.clone.intent.action.RESTORE_MEMO");
            broadcast.putExtra("MEMO", file.getPath());
            broadcast.putExtra("MEMO_MD5", hash);
            // The receiver is called directly and starts HwCloneActivity with the package path.
            // The test then builds that activity from the captured intent.
            new HwCloneBroadcastReceiver().onReceive(app, broadcast);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(HwCloneActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(file.getPath(), started.getStringExtra("MEMO"));
            Robolectric.buildActivity(HwCloneActivity.class, started).setup();
            // With either bad hash, the refused package leaves no import job scheduled.
            assertTrue(scheduler.getAllPendingJobs().isEmpty());
        }
    }

    @Test
    public void cloneJobImportsTheTransferredNotesAndImages() throws Exception {
        // A picture outside the app, named in the note as an attachment path.
        File picture = new File(System.getProperty("java.io.tmpdir"), "clone-" + UUID.randomUUID() + ".jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {7, 8, 9});
        }
        // The XML entities turn into the separator that stored content uses between lines, as the
        // startsWith check below confirms.
        File file = writeTransfer("<?xml version=\"1.0\" encoding=\"utf-8\"?><notes>"
                + "<node><title>Trip</title><content>Text|Pack bags&lt;&gt;&gt;&lt;&gt;&lt;&lt;&lt;Attachment|"
                + picture.getPath() + "</content><create-time>2020-01-02 03:04:05</create-time>"
                + "<modify-time>2020-01-02 03:04:06</modify-time></node></notes>");
        // The path is stored this way once HwCloneActivity has accepted the package.
        CloneUtil.setBackupPath(file.getPath());
        // The service is built and its job is started by hand with null parameters. The import
        // finishes off the main thread, so the loop below polls for it.
        HwCloneSyncService service = Robolectric.buildService(HwCloneSyncService.class).create().get();
        service.onStartJob(null);
        // Up to 100 rounds of main-looper idling plus a 30 ms sleep (about 3 s), stopping as soon
        // as a note row appears.
        for (int i = 0; i < 100 && column(NotesProviderContract.CONTENT_URI, "content").isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        List<String> contents = column(NotesProviderContract.CONTENT_URI, "content");
        assertEquals(1, contents.size());
        assertTrue(contents.get(0), contents.get(0).startsWith("Text|Pack bags<>><><<<Attachment|"));
        // The attachment path is the text after the last '|'. It must exist and differ from the
        // source path, which shows the picture was copied into the app.
        String copied = contents.get(0).substring(contents.get(0).lastIndexOf('|') + 1);
        assertTrue(copied, new File(copied).exists());
        assertFalse(copied.equals(picture.getPath()));
        // The same package imported again adds no second note.
        service.onStartJob(null);
        // A task queued on AsyncTask's serial executor runs only after the tasks queued before it.
        // The latch opening within 5 s therefore shows that earlier work on that executor has
        // ended.
        CountDownLatch imported = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(imported::countDown);
        assertTrue(imported.await(5, TimeUnit.SECONDS));
        // Still one note, so a repeated import of the same package adds nothing.
        assertEquals(1, column(NotesProviderContract.CONTENT_URI, "content").size());
    }

    @Test
    public void cloneJobSplitsALongTextOverTwoNotesWithoutRepeatingIt() throws Exception {
        // Two text lines of 5000 characters each: together past the 8000 a note holds.
        String a = new String(new char[5000]).replace('\0', 'a');
        // A run of 5000 'a' and a run of 5000 'b'. The null-character string is only a way to
        // build a run of one letter.
        String b = new String(new char[5000]).replace('\0', 'b');
        File file = writeTransfer("<?xml version=\"1.0\" encoding=\"utf-8\"?><notes>"
                + "<node><title>Long</title><content>Text|" + a + "&lt;&gt;&gt;&lt;&gt;&lt;&lt;&lt;" + b
                + "</content><create-time>2020-01-02 03:04:05</create-time>"
                + "<modify-time>2020-01-02 03:04:06</modify-time></node></notes>");
        CloneUtil.setBackupPath(file.getPath());
        HwCloneSyncService service = Robolectric.buildService(HwCloneSyncService.class).create().get();
        service.onStartJob(null);
        CountDownLatch imported = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(imported::countDown);
        assertTrue(imported.await(5, TimeUnit.SECONDS));
        List<String> contents = column(NotesProviderContract.CONTENT_URI, "content");
        // Two notes: the text was split once, with no third part.
        assertEquals(2, contents.size());
        // With their Text| prefixes removed, the two contents join into 10000 characters. Removing
        // the b's leaves 5000, so each letter appears exactly 5000 times and no text is repeated
        // across the notes.
        String text = contents.get(0).replace("Text|", "") + contents.get(1).replace("Text|", "");
        assertEquals(10000, text.length());
        assertEquals(5000, text.replace("b", "").length());
    }
}
