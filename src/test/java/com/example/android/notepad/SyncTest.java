/*
 * Exercises sign-in, the sync switch and cloud sync end to end inside Robolectric. Before each
 * test, singletons are reset by reflection, and service binders are registered so the app's
 * bindService calls reach in-process account and sync services. Sync is driven the way the
 * platform would drive it: a STARTSYNC or STOPSYNC broadcast goes to HwSyncReceiver, which
 * schedules a job. runScheduledSync then takes that single pending job, cancels it, and runs
 * CloudSyncService with parameters rebuilt from it. settle() idles the main looper and sleeps so
 * binder callbacks and background work can finish, and CloudSyncHostService records uploads and
 * can inject changes from another device.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.example.android.notepad.account.AccountHelper;
import com.example.android.notepad.account.NetworkUtils;
import com.example.android.notepad.cloud.CloudSyncService;
import com.example.android.notepad.cloud.HwSyncReceiver;
import com.example.android.notepad.data.DatabaseHelper;
import com.example.android.notepad.data.NotesProviderContract;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.account.CloudAccountService;
import com.huawei.android.hicloud.sync.b.e;
import com.huawei.android.hicloud.sync.host.CloudSyncHostService;
import com.huawei.android.hicloud.sync.host.SyncSwitchProvider;
import com.huawei.android.hicloud.sync.service.SyncCallbackDispatcher;
import com.huawei.android.hicloud.sync.service.SyncServiceProtocol;
import com.huawei.android.hicloud.sync.service.aidl.SerializableMap;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Account and cloud sync, run against the sign-in and cloud stand-ins the app binds to.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStandIns() throws Exception {
        // Static singletons survive between tests in one JVM. Nulling them makes each test build
        // its account helper, sync managers and account caches anew against the binders bound
        // below.
        clear("com.example.android.notepad.account.AccountHelper", "instance");
        clear("com.example.android.notepad.cloud.CloudSyncJobController", "sInstance");
        clear("com.example.android.notepad.cloud.CloudSyncManager", "mCloudSyncManager");
        clear("com.huawei.hwid.api.common.AidlServiceManager", "instance");
        clear("com.huawei.hwid.cache.HwAccountMemCache", "instance");
        clear("com.huawei.hwid.accounts.SdkAccountCleaner", "instance");
        // Cloud records cleared, switch closed and no account: every test starts signed out with
        // sync off.
        CloudSyncHostService.reset();
        SyncSwitchProvider.setSyncSwitch("notepad", false);
        CloudAccountService.signOut(null);
        // Bound after the reset, so the registered binders come from fresh service instances.
        bind(CloudAccountService.class, "com.huawei.hwid.ICloudService");
        bind(CloudSyncHostService.class, "com.huawei.android.hicloud.sync.SYNC_SERVICE");
    }

    /**
     * Sets a static field to null by reflection. A wrong class or field name throws and fails the
     * setup.
     */
    private static void clear(String type, String field) throws Exception {
        Field f = Class.forName(type).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Robolectric hands the stand-in service's binder to whoever binds to it by its action. */
    private void bind(Class<? extends android.app.Service> type, String action) {
        // A new service is created and its binder taken once, so every bind by that action then
        // receives that same binder.
        IBinder binder = Robolectric.buildService(type).create().get().onBind(new Intent());
        ComponentName name = new ComponentName(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setComponent(name), name,
                type == CloudSyncHostService.class ? limited(binder) : binder);
    }

    /** As on a phone, a call of more than 1 MB is refused (Robolectric's binder takes any). */
    private static IBinder limited(IBinder binder) {
        return new android.os.Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                // 1024 * 1024 is 1,048,576 bytes. A parcel of exactly that size passes, and one
                // byte more throws.
                if (data.dataSize() > 1024 * 1024) {
                    throw new TransactionTooLargeException();
                }
                // Smaller calls pass through to the wrapped binder unchanged, reply included.
                return binder.transact(code, data, reply, flags);
            }
        };
    }

    /**
     * Each of 30 rounds runs what is due, advances the looper clock 400 ms to fire delayed posts,
     * and sleeps 30 ms for other threads. That totals about 0.9 s of real time and 12 s of looper
     * time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    private void signIn() throws InterruptedException {
        // The login request is issued and settled before the account service signs in, so the
        // sign-in answers a pending request.
        AccountHelper.getInstance(app).startLogin(true);
        settle();
        Bundle info = new Bundle();
        info.putString("userId", "1001");
        info.putString("serviceToken", "token-1001");
        CloudAccountService.signIn("ann@example.com", info);
        settle();
    }

    @Test
    public void drawerShowsNoAccountUntilSignInThenTheAccount() throws Exception {
        NotePadActivity activity = ScreenText.start(NotePadActivity.class, null);
        TextView name = activity.findViewById(R.id.drawer_account_name);
        // Before sign-in the drawer shows the sign-in prompt. After the account service signs in,
        // the same view shows the account name.
        assertEquals(activity.getString(R.string.drawer_sign_in), name.getText().toString());
        name.performClick();
        settle();
        CloudAccountService.signIn("ann@example.com", null);
        settle();
        assertEquals("ann@example.com", name.getText().toString());
    }

    private void signInWithSyncAndNetworkAllowed() throws InterruptedException {
        signIn();
        SyncSwitchProvider.setSyncSwitch("notepad", true);
        // Both network preferences are set so that no network prompt stands in the way of a sync.
        NetworkUtils.setPrefBoolean(app, "allow_use_network", true);
        NetworkUtils.setPrefBoolean(app, "network_use_not_reminded", true);
    }

    /** The password check's form keeps a password with "&" and "=" whole. */
    @Test
    public void aPasswordWithFormCharactersIsSentWhole() throws Exception {
        // buildRequestBody is private, so it is reached by reflection.
        java.lang.reflect.Method body = com.huawei.hwid.core.request2.VerifyPasswordRequest.class
                .getDeclaredMethod("buildRequestBody");
        body.setAccessible(true);
        String form = (String) body.invoke(new com.huawei.hwid.core.request2.VerifyPasswordRequest(
                app, "ann@example.com", "a&pw=b", "1", "7"));
        // Parsing the form as a query string returns the exact password only if the & and = in it
        // were encoded.
        assertEquals("a&pw=b", android.net.Uri.parse("http://h/?" + form).getQueryParameter("pw"));
    }

    @Test
    public void aStartWithTheNetworkAllowedSyncsTheSignedInAccount() throws Exception {
        signInWithSyncAndNetworkAllowed();
        ScreenText.start(NotePadActivity.class, null);
        settle();
        // Opening the list while signed in, with the switch on and the network allowed, leaves a
        // job pending.
        assertFalse(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
    }

    @Test
    public void aColdStartSyncsOnceTheAccountIsLoaded() throws Exception {
        signInWithSyncAndNetworkAllowed();
        // A new process: the account app still has the user signed in, the app has not loaded it.
        clear("com.example.android.notepad.account.AccountHelper", "instance");
        ScreenText.start(NotePadActivity.class, null);
        settle();
        // Starting the list loads the account from the account service, and the sync is then
        // scheduled.
        assertNotNull(AccountHelper.getAccount(app));
        assertFalse(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
    }

    @Test
    public void signOutClearsTheAccount() throws Exception {
        signIn();
        assertNotNull(AccountHelper.getAccount(app));
        CloudAccountService.signOut(app);
        settle();
        assertNull(AccountHelper.getAccount(app));
        assertTrue(AccountHelper.getInstance(app).isLoggedOut());
        // Sign-out also removes the stored accounts file from the files folder.
        assertFalse(new java.io.File(app.getFilesDir(), "accounts.xml").exists());
        // Without the account the switch reads closed, so a sync request starts nothing.
        SyncSwitchProvider.setSyncSwitch("notepad", true);
        startSyncBroadcast(app);
        assertTrue(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
    }

    /**
     * Builds JobParameters through a constructor reached by reflection. Its parameter list must
     * match the Android level Robolectric runs, or getConstructor throws. Only the id, extras and
     * transient extras are taken from the job.
     */
    private static JobParameters parameters(JobInfo job) throws Exception {
        Constructor<JobParameters> c = JobParameters.class.getConstructor(IBinder.class, String.class,
                int.class, PersistableBundle.class, Bundle.class, android.content.ClipData.class,
                int.class, boolean.class, boolean.class, boolean.class, android.net.Uri[].class,
                String[].class, android.net.Network.class);
        return c.newInstance(null, null, job.getId(), job.getExtras(), job.getTransientExtras(), null,
                0, false, false, false, null, null, null);
    }

    /** Runs the sync job the app scheduled, the way the job scheduler would. */
    private void runScheduledSync() throws Exception {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        // Exactly one job must be pending; two would mean the sync was scheduled twice.
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(CloudSyncService.class.getName(), job.getService().getClassName());
        // Cancelled first, so the scheduler afterwards holds only jobs scheduled later.
        scheduler.cancel(job.getId());
        CloudSyncService service = Robolectric.buildService(CloudSyncService.class).create().get();
        service.onStartJob(parameters(job));
        // Up to 40 settles, at most about 36 s of real time, until the service reports the job
        // finished.
        for (int i = 0; i < 40 && !shadowOf(service).getIsJobFinished(); i++) {
            settle();
        }
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    private static void startSyncBroadcast(Application app) {
        Intent intent = new Intent("com.huawei.android.hicloud.intent.STARTSYNC");
        intent.putExtra("syncType", "notepad");
        intent.putExtra("syncScene", 2);
        // The receiver is called directly with the sync type that selects this app's data.
        new HwSyncReceiver().onReceive(app, intent);
    }

    @Test
    public void syncUploadsLocalNotesAndAppliesWhatAnotherDeviceSent() throws Exception {
        signIn();
        SyncSwitchProvider.setSyncSwitch("notepad", true);
        ScreenText.insertNote(app, "From here", "Text|From here");
        // Adds a note record to the cloud as if another device had uploaded it. The returned guid
        // lets a later step delete that record.
        String guid = CloudSyncHostService.putFromOtherDevice("notepad", "note", "{\"content\":{\"version\":\"17\",\"title\":"
                + "\"From there\",\"content\":\"Text|From there\",\"created\":1000,"
                + "\"modified\":2000,\"prefix_uuid\":\"other-1\"},\"fileList\":[]}", null);
        startSyncBroadcast(app);
        runScheduledSync();
        try (Cursor cursor = app.getContentResolver().query(NotesProviderContract.CONTENT_URI,
                new String[] {"title"}, "prefix_uuid=?", new String[] {"other-1"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getString(0), cursor.getString(0).contains("From there"));
        }
        boolean uploaded = false;
        for (CloudSyncHostService.Record record : CloudSyncHostService.getRecords("notepad", "note")) {
            // Any record whose data contains the local text counts as the upload.
            uploaded |= record.data != null && record.data.contains("From here");
        }
        assertTrue(CloudSyncHostService.getRecords("notepad", "note").toString(), uploaded);
        // Tags are synced as well: the notetag records are not empty after the first sync.
        assertFalse(CloudSyncHostService.getRecords("notepad", "notetag").isEmpty());

        // Here the note changes and the other device deletes its note; the next sync carries both.
        android.content.ContentValues changed = new android.content.ContentValues();
        changed.put("title", "Changed here");
        changed.put("content", "Text|Changed here");
        changed.put("modified", System.currentTimeMillis());
        // dirty is set to 1 along with the new text and time, and the next sync's upload carries
        // the change.
        changed.put("dirty", 1);
        assertEquals(1, app.getContentResolver().update(NotesProviderContract.CONTENT_URI, changed,
                "title=?", new String[] {"From here"}));
        CloudSyncHostService.deleteFromOtherDevice("notepad", "note", guid);
        startSyncBroadcast(app);
        runScheduledSync();
        // The note the other device deleted is gone here. The cloud keeps a single note record,
        // now with the changed text.
        assertEquals(0, count("prefix_uuid=?", "other-1"));
        List<CloudSyncHostService.Record> records = CloudSyncHostService.getRecords("notepad", "note");
        assertEquals(1, records.size());
        assertTrue(records.get(0).data, records.get(0).data.contains("Changed here"));
    }

    /**
     * Counts note rows that match a selection with one argument.
     */
    private int count(String selection, String arg) {
        try (Cursor cursor = app.getContentResolver().query(NotesProviderContract.CONTENT_URI,
                new String[] {"_id"}, selection, new String[] {arg}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void aNoteSyncedWithItsPictureComesBackWithItAfterTheAppDataIsCleared() throws Exception {
        signIn();
        SyncSwitchProvider.setSyncSwitch("notepad", true);
        File picture = new File(NotesUtils.getImageDir(app), "sync-picture.jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        ScreenText.insertNote(app, "Pictured", "Text|Pictured<>><><<<Attachment|" + picture.getPath());
        startSyncBroadcast(app);
        runScheduledSync();
        // The app's data is cleared (as on a new phone); the cloud keeps what was synced.
        DatabaseHelper.getInstance(app).close();
        freshApp.before();
        NotesUtils.deleteDirectoryChildren(new File(app.getApplicationInfo().dataDir));
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // The cleared app has no copy of the note, so the next sync must download both the row and
        // the picture's bytes, back at the same path.
        assertEquals(0, count("title=?", "Pictured"));
        startSyncBroadcast(app);
        runScheduledSync();
        assertEquals(1, count("title=?", "Pictured"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(picture.toPath()));
    }

    @Test
    public void aNoteTooLargeForOneCallGoesUpInChunks() throws Exception {
        signIn();
        SyncSwitchProvider.setSyncSwitch("notepad", true);
        // 120000 repeats of a five-character word give 600,000 characters plus the prefix. As
        // UTF-16 in a parcel that is about 1.2 MB, past the host's limit for a single call.
        String text = "Text|" + "long ".repeat(120000);
        ScreenText.insertNote(app, "Long", text);
        startSyncBroadcast(app);
        runScheduledSync();
        List<CloudSyncHostService.Record> records = CloudSyncHostService.getRecords("notepad", "note");
        assertEquals(1, records.size());
        // One record holds the whole text, which shows the chunks were joined back together.
        assertTrue(records.get(0).data.contains(text));
    }

    @Test
    public void aFileListTooLargeForOneCallStillBringsTheFilesDown() throws Exception {
        // The app's sync client, joined as the app joins it, with a listener that ignores what it
        // is told. 4500 files go up through it first, so the cloud holds them; their long names
        // make the list that asks for them back more than 1 MB, even as JSON.
        e callback = (e) Proxy.newProxyInstance(e.class.getClassLoader(),
                new Class<?>[] {e.class}, (proxy, method, args) -> null);
        // The dispatcher and the protocol refer to each other, so the protocol is set on the
        // dispatcher once both exist.
        SyncCallbackDispatcher dispatcher = new SyncCallbackDispatcher(callback);
        SyncServiceProtocol protocol = new SyncServiceProtocol(app, "notepad", dispatcher, callback);
        dispatcher.setProtocol(protocol);
        File upload = NotesUtils.getApp(app).getSyncUploadDir();
        upload.mkdirs();
        List<String> names = new ArrayList<>();
        List<UnstructData> files = new ArrayList<>();
        for (int i = 0; i < 4500; i++) {
            // Each name is the index, a dash, 240 x's and .jpg, about 248 characters. All 4500
            // names come to about 1.1 million characters.
            String name = i + "-" + "x".repeat(240) + ".jpg";
            Files.write(new File(upload, name).toPath(), new byte[] {1});
            names.add(name);
            UnstructData file = new UnstructData();
            file.setName(name);
            files.add(file);
        }
        // Uploads by name from the upload folder, so the cloud holds every file before they are
        // asked for.
        protocol.uploadData("notepad", "note", null, null, names, false);
        settle();
        // The download request lists all 4500 files, and each must end up in the download folder.
        protocol.downUnstructFile("notepad", "note", files);
        settle();
        File down = NotesUtils.getApp(app).getSyncDownloadDir();
        for (String name : names) {
            assertTrue(name, new File(down, name).exists());
        }
    }

    @Test
    public void closingTheSyncSwitchStopsTheSyncAndDropsTheNotesTheCloudRemoved() throws Exception {
        signIn();
        SyncSwitchProvider.setSyncSwitch("notepad", true);
        ScreenText.insertNote(app, "Keep", "Text|Keep");
        ScreenText.insertNote(app, "Cloud removed", "Text|Cloud removed");
        String uuid;
        try (Cursor cursor = app.getContentResolver().query(NotesProviderContract.CONTENT_URI,
                new String[] {"prefix_uuid"}, "title=?", new String[] {"Cloud removed"}, null)) {
            assertTrue(cursor.moveToFirst());
            uuid = cursor.getString(0);
        }
        // What the cloud app sends when its switch closes: the records to drop locally.
        SerializableMap<String, List<String>> deleted = new SerializableMap<>();
        // The inner map is filled by reflection, with the data type as its key.
        Field map = SerializableMap.class.getDeclaredField("map");
        map.setAccessible(true);
        java.util.Map<String, List<String>> ids = new java.util.HashMap<>();
        ids.put("note", new java.util.ArrayList<>(java.util.Collections.singletonList(uuid)));
        map.set(deleted, ids);
        Intent intent = new Intent("com.huawei.android.hicloud.intent.STOPSYNC");
        intent.putExtra("syncType", "notepad");
        intent.putExtra("deleteData", deleted);
        // STOPSYNC carries the removed record ids under deleteData.
        new HwSyncReceiver().onReceive(app, intent);

        // The stop also leaves one job pending. Running it deletes the listed note and keeps the
        // other.
        runScheduledSync();
        assertEquals(0, count("title=?", "Cloud removed"));
        assertEquals(1, count("title=?", "Keep"));
        // The cloud holds no note records afterwards, so nothing was uploaded during the stop.
        assertTrue(CloudSyncHostService.getRecords("notepad", "note").isEmpty());
    }

    @Test
    public void aClosedSyncSwitchStartsNoSync() throws Exception {
        signIn();
        // Signed in, but with the switch still closed from setup, so the broadcast schedules
        // nothing.
        startSyncBroadcast(app);
        assertTrue(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
    }
}
