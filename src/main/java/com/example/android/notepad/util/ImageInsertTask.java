/*
 * Loads an image picked by uri off the main thread and hands the result back through the handler.
 * HEIF sources are converted first when the platform supports them; other images get a PictureInfo
 * read straight from the uri. Unsupported formats or missing HEIF support post a failure and stop.
 * On success the bytes and the two-element sizes array go into an ImageInsertResultTask posted on
 * the handler, which calls the listener with flag.
 */
package com.example.android.notepad.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.ui.PictureInfo;

import java.io.IOException;

/**
 * Image process task
 */
final class ImageInsertTask implements Runnable {
    final Context context;
    final Uri uri;
    final Handler handler;
    final ImageResultListener callback;
    final boolean flag;

    ImageInsertTask(Context context, Uri uri, Handler handler, ImageResultListener callback, boolean flag) {
        this.context = context;
        this.uri = uri;
        this.handler = handler;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int[] sizes = new int[2];
        String sourcePath = NotesUtils.getRealPathFromUri(context, uri);
        // Stays -1 for non-HEIF images or when convertHeif throws, and in either case that -1 is
        // what createHeifPictureInfo and getHeifImageBytes receive.
        int result = -1;
        String suffix = NotesUtils.getDataPathFromUri(context, uri);
        PictureInfo pictureInfo;
        if (ImageFormatUtils.isHeifFormat(suffix)) {
            AppLog.i("NotesUtils", "isHeifFormatImage");
            if (!ImageFormatUtils.isHeifSupported()) {
                NotesUtils.postInsertImageFailure(context, handler);
                return;
            }
            // A failed conversion is only logged; result then keeps -1 and processing continues
            // with that value instead of stopping.
            try {
                result = ImageFormatUtils.convertHeif(suffix, sourcePath);
            } catch (IOException e) {
                AppLog.d("NotesUtils", "IOException");
            }
            AppLog.d("NotesUtils", "result = " + result);
            pictureInfo = NotesUtils.createHeifPictureInfo(context, uri, result, sourcePath);
        } else {
            pictureInfo = new PictureInfo(context, uri);
        }
        AppLog.d("NotesUtils", "getContentType():" + pictureInfo.getContentType());
        if (!NotesUtils.isSupportedImage(pictureInfo)) {
            NotesUtils.postInsertImageFailure(context, handler);
            return;
        }
        byte[] imageByte = NotesUtils.getHeifImageBytes(context, uri, result, sourcePath, pictureInfo);
        NotesUtils.readImageSizes(context, imageByte, sizes);
        //-------------update UI-------------
        handler.post(new ImageInsertResultTask(this, imageByte, sizes));
    }
}
