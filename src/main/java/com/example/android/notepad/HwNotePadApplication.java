/*
 * Application object that sets up shared services at process start and answers layout questions
 * for the screens. onCreate creates the SyncManager returned by both getSyncManager and
 * getBitmapCache, caches the display density, starts directory setup on a background executor and
 * registers one ContentObserver on the notes, folders and tasks URIs. dispatchUriChange turns a
 * data type into a cloud sync job request whose delay depends on whether an immediate sync is
 * wanted. The static helpers for screen size, multi-window and secondary display delegate to
 * NotepadUtils or the window manager.
 */
package com.example.android.notepad;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.example.android.notepad.cloud.CloudSyncJobController;
import com.example.android.notepad.spanstore.AppContext;
import com.example.android.notepad.indent.IndentSpan;
import com.example.android.notepad.data.NotesProviderContract;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;
import com.example.android.notepad.util.BackgroundExecutor;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.SecretStore;
import com.example.android.notepad.util.SyncManager;
import com.huawei.android.notepad.notification.NotePadNotificationHelper;
import com.huawei.android.notepad.powerkit.PowerKitManager;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.featurelayer.featureframework.FeatureLoader;

import java.io.File;

public class HwNotePadApplication  extends Application{
    /**
     * Read once when the class loads; a missing system property yields false.
     */
    private static final boolean padPcMode = SystemPropertiesEx.getBoolean("ro.config.hw_emui_pad_pc_mode", false);
    private SyncManager syncManager = null;
    /**
     * Stays 1.0 until onCreate reads the real display density.
     */
    private float density = 1.0f;

    ContentResolver mContentResolver;
    /**
     * One observer instance, registered on all three URIs in registerContentObservers.
     */
    ContentObserver contentObserver = new UriChangeObserver(this);

    static void dispatchUriChange(HwNotePadApplication application, String dataType) {
        AppLog.info("HwNotePadApplication", "start Sync.");
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DATA_TYPE", dataType);
        // The delay is 0 when NotesUtils says to sync now and 20000 otherwise; the controller
        // receives it under the key delaytime together with the data type.
        bundle.putInt("delaytime",
                NotesUtils.shouldSyncImmediately(application.getApplicationContext()) ? 0 : 20000);
        CloudSyncJobController.getsInstance(application.getApplicationContext()).requestSyncJob(bundle);
    }

    static void registerContentObservers(HwNotePadApplication application) {
        // Registration is skipped silently while mContentResolver is unset, so onCreate has to
        // assign it before calling this.
        if (application.mContentResolver != null) {
            // Passing true also reports changes on URIs below each base URI, not only on the base
            // URI itself.
            application.mContentResolver.registerContentObserver(NotesProviderContract.CONTENT_URI, true,
                    application.contentObserver);
            application.mContentResolver.registerContentObserver(NotesProviderContract.FOLDS_URI, true,
                    application.contentObserver);
            application.mContentResolver.registerContentObserver(TaskContract.tasksUri, true,
                    application.contentObserver);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        syncManager = new SyncManager();

        AppLog.info("HwNotePadApplication", "init HwNotePadApplication");
        density = getResources().getDisplayMetrics().density;

        // Assigned before registerContentObservers runs at the end of this method; otherwise no
        // observer would be registered.
        mContentResolver = getContentResolver();

        // Directory setup runs off the main thread, so it may still be running while the following
        // initialisation steps execute.
        BackgroundExecutor.getInstance().execute(new SyncDirInitTask(this));
        AppContext.init(getApplicationContext());
        IndentSpan.initDensity(getApplicationContext());
        NotesUtils.deleteTempFile(getApplicationContext());
        NotePadNotificationHelper.createNotificationChannel(getApplicationContext());
        PowerKitManager.getInstance().initPowerKitConnection(getApplicationContext());
        registerContentObservers(this);
    }

    static void initSecretKey(HwNotePadApplication application) {
        // The returned key is not kept here.
        SecretStore.getRootKey(application.getApplicationContext());
    }

    /**
     * 功能描述: 判断应用界面是否位于副屏
     *
     * @param context 应用上下文
     * @return true 位于副屏，false 不位于副屏
     */
    public static boolean isSecondaryDisplay(Context context) {
        // Compares the id of the window manager's default display for the given context with the
        // platform's main display id.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getDisplayId() != Display.DEFAULT_DISPLAY;
    }

    public static boolean isLargeScreen(Context context) {
        return NotepadUtils.isLargeScreen(context);
    }

    public static boolean isPad(Context context) {
        return NotepadUtils.isTablet(context);
    }

    /**
     * Unlike isPad, which takes a context, this relies on the device-wide small-screen check in
     * NotepadUtils.
     */
    public static boolean isTablet() {
        return !NotepadUtils.isSmallScreenDevice();
    }

    /**
     * The list and drawer layouts of large screens are supported only there.
     */
    public static boolean isSupported(Context context) {
        return NotepadUtils.isLargeScreen(context);
    }

    /**
     * Scroll bars are hidden on the small screens, where touch scrolling is the only kind.
     */
    public static boolean isScrollBarHidden(Context context) {
        return !NotepadUtils.isLargeScreen(context);
    }

    public static boolean isMultiWindowMode(Context context) {
        // Any context that is not an Activity, such as the application context, counts as not
        // being in multi-window mode.
        return context instanceof Activity && ((Activity) context).isInMultiWindowMode();
    }

    public static boolean isSplitScreen(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    /**
     * Returns the same SyncManager instance as getSyncManager.
     */
    public final SyncManager getBitmapCache() {
        return syncManager;
    }

    public final File getAttachmentCacheDir() {
        return NotesUtils.getCacheImageDir(this);
    }

    /**
     * Drops the files that were waiting for a sync.
     */
    public final void clearPendingTasks() {
        clearSyncDirs();
    }

    /**
     * Tells the lists that synced data arrived.
     */
    public final void refreshAfterSync() {
        // Passing null as the observer notifies every observer registered for this URI, including
        // contentObserver from onCreate.
        getContentResolver().notifyChange(NotesProviderContract.CONTENT_URI, null);
    }

    /**
     * Split layouts are kept in a window only while it is a large multi-window.
     */
    public static boolean isSplitModeEnabled(Activity activity) {
        return NotepadUtils.isLargeMultiWindow(activity);
    }

    public static boolean isPadPcMode() {
        return padPcMode;
    }

    /**
     * 获取上传目录
     */
    public final File getSyncUploadDir() {
        // Builds a path under the app's private data directory on each call without creating the
        // directory; clearSyncDirs empties it.
        return new File(getApplicationInfo().dataDir, "sync_upload");
    }

    /**
     * 获取下载目录
     */
    public final File getSyncDownloadDir() {
        return new File(getApplicationInfo().dataDir, "sync_download");
    }

    /**
     * 清除同步文件目录
     */
    public final void clearSyncDirs() {
        // The upload directory is cleared before the download directory; clearPendingTasks reaches
        // this same code.
        NotesUtils.deleteDirectoryChildren(getSyncUploadDir());
        NotesUtils.deleteDirectoryChildren(getSyncDownloadDir());
    }

    /**
     * 获取同步管理器实例
     */
    public final SyncManager getSyncManager() {
        return syncManager;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public final float getDensity() {
        return density;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is attached before FeatureLoader receives this
        // application, and FeatureLoader is attached before it is initialised.
        super.attachBaseContext(base);
        FeatureLoader.attachBaseContext(this);
        FeatureLoader.init(this);
    }
}
