/*
 * Receives image bytes; onImageReady gets an empty array on failure, a two-element sizes array and
 * the caller's flag.
 */
package com.example.android.notepad.util;

import android.os.Handler;

/**
 * Receives the processed image data.
 */
public interface ImageResultListener {
    void onImageReadyWithHandler(byte[] data, int[] sizes, Handler handler, boolean isFromQuickNote, int oldId,
            boolean removeTemp);

    void onImageReady(byte[] data, int[] sizes, boolean byteFlag);
}
