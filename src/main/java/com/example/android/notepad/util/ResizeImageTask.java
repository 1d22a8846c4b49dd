/*
 * Runnable that shrinks an image picked for a quick note, caches the bytes, and stores the cache
 * path in the matching QuickNoteManager notes. HEIF sources are converted first when supported,
 * and the PictureInfo then reads either the converted file at sourcePath or the original uri.
 * After caching, the notes' texts are saved to SharedPreferences and the temporary picture file is
 * removed. Null inputs, missing HEIF support and unsupported formats end the task without posting
 * anything to the handler.
 */
package com.example.android.notepad.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.QuickNoteManager;
import com.example.android.notepad.quicknote.log.QuickNoteLog;
import com.example.android.notepad.ui.PictureInfo;

import java.io.File;
import java.io.IOException;

final class ResizeImageTask implements Runnable {
    final Activity activity;
    final Uri uri;
    final Handler handler;

    ResizeImageTask(Activity activity, Uri uri, Handler handler) {
        this.activity = activity;
        this.uri = uri;
        this.handler = handler;
    }

    @Override
    public final void run() {
        AppLog.i("NotesUtils", "resizeImageAsync");
        if (activity == null) {
            return;
        }
        if (uri == null) {
            return;
        }
        byte[] imageByte;
        int[] sizes = new int[2];
        String sourcePath = NotesUtils.getRealPathFromUri(activity, uri);
        File file = new File(sourcePath);
        // Set to the convertHeif return value only for HEIF input. When it is 0 the image is read
        // from the file at sourcePath; any other value, including -1 after an IOException, keeps
        // the original uri.
        int result = -1;
        String suffix = NotesUtils.getDataPathFromUri(activity, uri);
        PictureInfo pictureInfo;
        if (ImageFormatUtils.isHeifFormat(suffix)) {
            AppLog.i("NotesUtils", "isHeifFormatImage");
            if (!ImageFormatUtils.isHeifSupported()) {
                return;
            }
            try {
                result = ImageFormatUtils.convertHeif(suffix, sourcePath);
            } catch (IOException e) {
                AppLog.d("NotesUtils", "IOException");
            }
            AppLog.d("NotesUtils", "result = " + result);
            if (result == 0) {
                pictureInfo = new PictureInfo(activity, Uri.fromFile(file));
            } else {
                pictureInfo = new PictureInfo(activity, uri);
            }
        } else {
            pictureInfo = new PictureInfo(activity, uri);
        }
        AppLog.d("NotesUtils", "getContentType():" + pictureInfo.getContentType());
        if (NotesUtils.isSupportedImage(pictureInfo)) {
            sizes[0] = pictureInfo.getWidth();
            sizes[1] = pictureInfo.getHeight();
            // Uses the same source choice as pictureInfo above: the file at sourcePath when result
            // is 0, otherwise uri.
            if (result == 0) {
                imageByte = NotesUtils.getResizedImageBytes(activity, pictureInfo, Uri.fromFile(file));
            } else {
                imageByte = NotesUtils.getResizedImageBytes(activity, pictureInfo, uri);
            }
            // The cache file name is built from the prefix plus sizes[0] (width) and sizes[1]
            // (height).
            String fileName = NotesUtils.imageFileName(
                    NotesUtils.getImageFileNamePrefix(activity), sizes[0], sizes[1]);
            String cachePath = NotesUtils.copyBytesToCache(activity, imageByte, fileName);
            QuickNoteLog.d("ImageAsync--", "-->" + cachePath);
            QuickNoteManager manager = QuickNoteManager.getInstance(activity);
            int attachmentCount = manager.getNotes().size();
            for (int i = 0; i < attachmentCount; i++) {
                // Notes are compared by reference, so only entries holding this very Uri object
                // get their text replaced by the cache path.
                if (manager.getNotes().get(i).getUri() == uri) {
                    manager.getNotes().get(i).setText(cachePath);
                }
            }
            if (manager.hasNotes()) {
                if (handler != null) {
                    // Message 2 goes out only when at least one note exists and a handler was
                    // given.
                    handler.sendEmptyMessage(2);
                }
                SharedPreferences preferences =
                        activity.getSharedPreferences("QuickNoteManager", 32768);
                SharedPreferences.Editor editor = preferences.edit();
                int count = manager.getNotes().size();
                // Appends ";" after every note's text, so texts "a" and "b" give "a;b;".
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < count; i++) {
                    stringBuffer.append(manager.getNotes().get(i).getText()).append(";");
                }
                editor.putString("NewPicturePaths", stringBuffer.toString());
                // commit writes synchronously on this background thread, finishing before the
                // temporary picture file is removed.
                editor.commit();
            }
            NotesUtils.removeTempPictureFile(activity);
        }
    }
}
