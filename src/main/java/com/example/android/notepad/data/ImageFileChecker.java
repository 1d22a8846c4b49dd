/*
 * Tells an archive unzip step to skip an entry when a file with the same name already exists in
 * the image directory from NotesUtils.getImageDir; a failed path lookup lets the entry through.
 */
package com.example.android.notepad.data;

import android.content.Context;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.UnzipEntryFilter;

import java.io.File;
import java.io.IOException;

/**
 * check image file
 */
final class ImageFileChecker implements UnzipEntryFilter {
    @Override
    public final boolean shouldSkip(Context context, String fileName) {
        // Starts false, so an IOException or SecurityException below leaves the entry not skipped.
        boolean skipFlag = false;
        try {
            // Canonical directory path, separator, then entry name, so "a.jpg" is checked as
            // "<imageDir>/a.jpg".
            String imageFilePath = NotesUtils.getImageDir(context).getCanonicalPath()
                    + File.separator
                    + fileName;
            File imageFile = new File(imageFilePath);
            if (imageFile.exists()) {
                skipFlag = true;
            }
        } catch (IOException e) {
            AppLog.warn("NotesBackupContentProvider", "copyImageFileToSdCard " + e.getMessage());
        } catch (SecurityException e) {
            AppLog.warn("NotesBackupContentProvider",
                    "copyImageFileToSdCard : get file path permission deny");
        }
        return skipFlag;
    }
}
