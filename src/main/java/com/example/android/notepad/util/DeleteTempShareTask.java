/*
 * Runnable that deletes a fixed-name PNG from the app cache directory, logging whether the file
 * existed and whether delete succeeded, then clears the temporary picture file through NotesUtils
 * regardless of that outcome.
 */
package com.example.android.notepad.util;

import android.content.Context;

import com.example.android.notepad.log.AppLog;

import java.io.File;

final class DeleteTempShareTask implements Runnable {
    final Context context;

    DeleteTempShareTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        File file = new File(context.getCacheDir(), "DADKKWPOGJKA.png");
        if (file.exists()) {
            AppLog.d("NotesUtils", "delete result is " + file.delete());
        } else {
            AppLog.d("NotesUtils", "share file result does note exists");
        }
        NotesUtils.removeTempPictureFile(context);
    }
}
