/*
 * Runnable that loads the secret key from its file and initializes it. It then makes sure the sync
 * upload, sync download and audio directories exist, and finally clears the sync directories.
 */
package com.example.android.notepad;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.reminder.EncryptUtil;
import com.example.android.notepad.util.NotesUtils;

import java.io.File;

final class SyncDirInitTask implements Runnable {
    final HwNotePadApplication application;

    SyncDirInitTask(HwNotePadApplication hwNotePadApplication) {
        application = hwNotePadApplication;
    }

    @Override
    public final void run() {
        EncryptUtil.getSecretKeyFromFile(application.getApplicationContext());
        HwNotePadApplication.initSecretKey(application);
        File syncUploadDir = application.getSyncUploadDir();
        // mkdir creates only the last path level; a failure is logged and the task goes on to the
        // next directory.
        if (!syncUploadDir.exists() && !syncUploadDir.mkdir()) {
            AppLog.warn("HwNotePadApplication", "init sync temp dir failed");
        }
        File syncDownloadDir = application.getSyncDownloadDir();
        if (!syncDownloadDir.exists() && !syncDownloadDir.mkdir()) {
            AppLog.warn("HwNotePadApplication", "init sync temp dir failed");
        }
        File audioDir = NotesUtils.getAudioDir(application.getApplicationContext());
        if (!audioDir.exists() && !audioDir.mkdir()) {
            AppLog.warn("HwNotePadApplication", "init record dir failed");
        }
        // This runs only after all three directory checks have been made.
        application.clearSyncDirs();
    }
}
