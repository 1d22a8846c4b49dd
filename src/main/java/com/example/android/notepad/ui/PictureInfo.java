/*
 * Gathers a picture's metadata once, in the constructor, and offers a static way to re-encode a
 * picture at a smaller size. For a file uri, the name comes from the last path segment and the
 * type from the file extension. For other uris, the type comes from the content resolver and the
 * name from a provider query. Both paths then do a bounds-only decode for the pixel size, and the
 * decoder's type fills in when no type was found. getResizedBytes shares the same decode helper,
 * which opens either a file path or a resolver stream.
 */
package com.example.android.notepad.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * What is known about a picture before it is inserted: its uri, content type, display name and
 * pixel size, read once when the object is built.
 */
public class PictureInfo {
    private static final String TAG = "PictureInfo";
    private final Uri uri;
    private String contentType;
    private String displayName;
    private int width;
    private int height;

    public PictureInfo(Context context, Uri uri) {
        this.uri = uri;
        // With a null context or uri the object keeps only the uri, so content type and display
        // name stay null and width and height stay 0.
        if (context == null || uri == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            displayName = uri.getLastPathSegment();
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension != null) {
                // The extension is lower-cased with a fixed locale so the lookup does not depend
                // on the device language.
                contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
            }
        } else {
            contentType = resolver.getType(uri);
            readDisplayName(resolver);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the decoder fills outWidth, outHeight and outMimeType without
        // allocating pixels, so the returned bitmap is not needed here.
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        width = options.outWidth;
        height = options.outHeight;
        // The decoder's type is only a fallback, used when neither the resolver nor the extension
        // gave one.
        if (contentType == null && options.outMimeType != null) {
            contentType = options.outMimeType;
        }
    }

    private void readDisplayName(ContentResolver resolver) {
        Cursor cursor = null;
        try {
            // Only DISPLAY_NAME is asked for, so it is column 0. A provider that throws leaves
            // displayName null, and the cursor is closed in every case.
            cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                displayName = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            AppLog.w(TAG, "query display name failed");
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Returns null when the stream cannot be opened or the read fails; the stream is closed on
     * every path.
     */
    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                return BitmapFactory.decodeFile(new File(uri.getPath()).getPath(), options);
            }
            in = context.getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            AppLog.w(TAG, "decode failed");
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public Uri getUri() {
        return uri;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Decodes the picture at uri and returns it as JPEG bytes that fit inside targetWidth by
     * targetHeight, keeping its aspect ratio; a picture already inside the bounds keeps its size.
     * Returns an empty array when the picture cannot be decoded.
     */
    public static byte[] getResizedBytes(int originWidth, int originHeight, int targetWidth, int targetHeight,
            Uri uri, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // Halves the size while both halves still reach the target, so the decoded bitmap never
        // falls below it. For example, 4000x3000 into 1000x750 goes 1, 2, 4 and stops because
        // 4000/8 is 500, decoding at about 1000x750.
        while (originWidth / (sample * 2) >= targetWidth && originHeight / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null) {
            return new byte[0];
        }
        // For example, a decoded 1000x750 into 800x800 gives min(0.8, 1.07) = 0.8, so 800x600. A
        // ratio of 1 or more means it already fits and is not enlarged.
        float ratio = Math.min((float) targetWidth / bitmap.getWidth(), (float) targetHeight / bitmap.getHeight());
        if (ratio < 1.0f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
            // createScaledBitmap may hand back the same bitmap, which must not be recycled while
            // still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
