package com.example.android.notepad.data;

import com.example.android.notepad.log.AppLog;

import java.io.File;

/**
 * Delete directory task.
 *
 */
final class DeleteDirTask implements Runnable {
    final NotesDataHelper owner;
    final String dirPath;

    /**
     * Delete directory task.
     *
     * @param owner NotesDataHelper instance
     * @param dirPath Path of directory which to be deleted.
     */
    DeleteDirTask(NotesDataHelper owner, String dirPath) {
        this.owner = owner;
        this.dirPath = dirPath;
    }

    @Override
    public final void run() {
        File dir = new File(dirPath);
        // A missing directory counts as already deleted.
        if (!dir.exists()) {
            return;
        }
        // File.delete removes only an empty directory; a failure is logged and not retried.
        if (!dir.delete()) {
            AppLog.info("NotesDataHelper", "delete record dir failed");
        }
    }
}
