package com.example.android.notepad.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * HEIF handling for inserted pictures: detection by file name, decoder support and conversion of
 * a HEIF file into a JPEG file.
 */
public final class ImageFormatUtils {
    private ImageFormatUtils() {
    }

    /**
     * True when the path ends in ".heic" or ".heif", in any case.
     */
    public static boolean isHeifFormat(String path) {
        if (path == null) {
            return false;
        }
        // Locale.ENGLISH keeps the result fixed: under a Turkish default locale "HEIF" would
        // lower-case to "heıf" and not match.
        String lower = path.toLowerCase(Locale.ENGLISH);
        // Only the name decides, so a HEIF file with another extension gives false.
        return lower.endsWith(".heic") || lower.endsWith(".heif");
    }

    /**
     * The platform decoders read HEIF from Android 9 (API 28) on.
     */
    public static boolean isHeifSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Decodes the HEIF file at srcPath and writes it as a JPEG file at destPath. Returns 0 on
     * success and -1 when either path is missing, the source cannot be decoded or the JPEG cannot
     * be written.
     */
    public static int convertHeif(String srcPath, String destPath) throws IOException {
        if (srcPath == null || destPath == null) {
            return -1;
        }
        // Null when the file cannot be read or decoded, which gives -1 before any output file is
        // made.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return -1;
        }
        FileOutputStream out = null;
        try {
            // A FileNotFoundException from opening destPath is thrown to the caller, not turned
            // into -1.
            out = new FileOutputStream(destPath);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? 0 : -1;
        } finally {
            IoUtils.closeQuietly(out);
            // Both steps run on every path, so the stream is closed and the pixels freed even when
            // compress fails.
            bitmap.recycle();
        }
    }
}
