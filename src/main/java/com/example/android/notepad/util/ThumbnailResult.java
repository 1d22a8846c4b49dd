package com.example.android.notepad.util;

import android.graphics.Bitmap;

/**
 * A thumbnail load's outcome: 1000 decoded (the bitmap may still be null), 1001 no path given,
 * 1002 the file is missing.
 */
public final class ThumbnailResult {
    /**
     * Callers compare these exact values. Even with RESULT_OK, getBitmap must be checked for null.
     */
    public static final int RESULT_OK = 1000;
    public static final int RESULT_NO_PATH = 1001;
    public static final int RESULT_NO_FILE = 1002;

    private final int resultCode;
    private final Bitmap bitmap;

    public ThumbnailResult(int resultCode, Bitmap bitmap) {
        this.resultCode = resultCode;
        this.bitmap = bitmap;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
