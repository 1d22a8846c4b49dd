/*
 * Builds an Android share intent for the current note. shareNotes turns an int mode into a
 * ShareType, and packageShareIntent fills an ACTION_SEND intent. TEXT sends plain text plus
 * optional HTML, PICTURE sends one JPEG snapshot, and EMAIL sends a message/rfc822 intent whose
 * content depends on whether the note has a display snapshot. Attachments, the voice recording and
 * rendered images are written into the app cache directory under timestamped names. They are then
 * exposed as content URIs through one FileProvider authority so that receiving apps can read them.
 * Every member is static, and no state is kept between calls.
 */
package com.example.android.notepad.note.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteManager;
import com.example.android.notepad.util.IoUtils;
import com.example.android.notepad.util.NotepadUtils;
import com.huawei.android.content.IntentExEx;
import com.huawei.b.d;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Utils for share notes
 * 
 */
public final class ShareUtils {
    private static final String TAG = "ShareUtils";

    /**
     * Returns null when noteManager or context is null, so callers must handle a null intent. Any
     * mode other than 0 or 2 falls through fromValue to PICTURE; for example, mode 5 shares the
     * JPEG snapshot.
     */
    public static Intent shareNotes(final int shareMode, Activity context, NoteManager noteManager) {
        AppLog.d(TAG, "shareNotes shareMode = " + shareMode);
        Intent shareIntent = null;
        if (noteManager == null || context == null) {
            AppLog.w(TAG, "noteManager or context is null");
        } else {
            ShareType type = ShareType.fromValue(shareMode);
            AppLog.d(TAG, "packageShareIntent ShareType = " + type);
            shareIntent = packageShareIntent(type, context, noteManager);
        }
        return shareIntent;
    }

    private static Intent packageShareIntent(final ShareType type, final Context context,
            NoteManager noteManager) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        d.a(context, 150, "{SHARE_TYPE:" + type.value() + "}");
        if (type == ShareType.TEXT) {
            shareIntent.setType("text/plain");
            // The class is checked by name at runtime, so IntentExEx is only touched on devices
            // where it can be loaded.
            if (NotepadUtils.isClassAvailable("com.huawei.android.content.IntentExEx")) {
                IntentExEx.addHwFlags(shareIntent, 16);
            }

            // Add text data
            shareIntent.putExtra(Intent.EXTRA_TEXT, noteManager.getNoteDescription());

            // Add HTML data
            String html = noteManager.getNoteSummary();

            // Add html if is not null or empty
            if (!TextUtils.isEmpty(html)) {
                // The summary goes only into this custom extra, so receivers that do not read that
                // key see just EXTRA_TEXT.
                shareIntent.putExtra("hwnotepad_html", html);
            }

        } else if (type == ShareType.EMAIL) {
            shareIntent.setType("message/rfc822");
            if (NotepadUtils.isClassAvailable("com.huawei.android.content.IntentExEx")) {
                IntentExEx.addHwFlags(shareIntent, 16);
            }
            // The graffiti path is chosen solely by getDisplaySnapshot returning a non-null
            // bitmap.
            boolean hasGraffiti = false;
            if (noteManager != null && null != noteManager.getDisplaySnapshot()) {
                hasGraffiti = true;
            }
            
            AppLog.i(TAG, "ifHasGraffiti=" + hasGraffiti);
            if (hasGraffiti) {
                // This flag picks the image that is shared. With text or picture attachments, the
                // whole note snapshot is sent. Without them, only the graffiti on a plain
                // background is sent.
                boolean hasTextOrPic = false;
                if (noteManager != null && !TextUtils.isEmpty(noteManager.getNoteDescription())) {
                    hasTextOrPic = true;
                }
                if (noteManager != null) {
                    ArrayList<Uri> pictureUris = noteManager.getAttachmentUris();
                    if (pictureUris != null && pictureUris.size() > 0) {
                        hasTextOrPic = true;
                    }
                }
                AppLog.i(TAG, "ifHasTextOrPic=" + hasTextOrPic);

                // The result is non-null here, because its null return only happens for a null
                // context or noteManager, and shareNotes rules both out before calling this
                // method.
                ArrayList<Uri> imageUris = convertShareUrisWhenHasGraffiti(context,
                        noteManager, hasTextOrPic);
                // The action becomes SEND_MULTIPLE because EXTRA_STREAM now holds a list rather
                // than a single Uri.
                shareIntent.setAction("android.intent.action.SEND_MULTIPLE");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                StringBuffer htmlStr = new StringBuffer();
                ArrayList<Uri> audioUri = new ArrayList<Uri>();
                // Images are embedded in the HTML body, audio files are passed as attachments
                int length = imageUris.size();
                for (int i = 0; i < length; i++) {
                    Uri temp = imageUris.get(i);
                    // The match is a case-sensitive suffix test on the whole URI string. The
                    // graffiti cache file ends in .jpg and is embedded, a voice copy ends in .wav
                    // and goes to the audio list, and a name ending in ".JPG" matches neither.
                    boolean condition = (temp != null && (temp.toString().endsWith(".jpeg")
                            || temp.toString().endsWith(".jpg")
                            || temp.toString().endsWith(".png") || temp
                            .toString().endsWith(".bmp")));
                    if (condition) {
                        htmlStr.append(
                                "<img style=\"width: 100%;height:auto;\"  src=\"")
                                .append(imageUris.get(i).toString()).append("\"/><br>");
                        // Each image referenced from the HTML body gets read permission granted by
                        // package name to the email app.
                        context.grantUriPermission("com.android.email",
                                imageUris.get(i), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else if (isAudioUri(imageUris.get(i))) {
                        audioUri.add(imageUris.get(i));
                    } else {
                        AppLog.i(TAG, "other type files");
                    }
                }

                // The HTML extra is added only when at least one URI matched an image suffix.
                if (!TextUtils.isEmpty(htmlStr.toString())) {
                    shareIntent.putExtra("hwnotepad_html", htmlStr.toString());
                }

                if (audioUri.size() > 0) {
                    shareIntent.putParcelableArrayListExtra("hwnotepad_extra_attachment", audioUri);
                }
            } else {
                // The share text is placed in the HTML extra below, not in a subject field.
                String emailSubject = noteManager.getNoteShareText();
                String text = noteManager.getNoteDescription();
                if (!TextUtils.isEmpty(text)) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                }
                /** Add html if is not null or empty **/
                if (!TextUtils.isEmpty(emailSubject)) {
                    shareIntent.putExtra("hwnotepad_html", emailSubject);
                }
                // An empty list leaves the action as ACTION_SEND, carrying only the text extras
                // set above.
                ArrayList<Uri> uris = collectShareUris(context, noteManager);
                int size = uris.size();
                AppLog.d(TAG, "getShareIntent uris = " + size);
                if (size > 0) {
                    shareIntent.setAction("android.intent.action.SEND_MULTIPLE");
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    // Audio URIs stay in EXTRA_STREAM and are also listed again in the custom
                    // attachment extra.
                    ArrayList<Uri> audioUriL = new ArrayList<Uri>();
                    for (int i = 0; i < size; i++) {
                        if (isAudioUri(uris.get(i))) {
                            audioUriL.add(uris.get(i));
                        }
                    }

                    if (audioUriL.size() > 0) {
                        shareIntent.putParcelableArrayListExtra(
                                "hwnotepad_extra_attachment", audioUriL);
                    }

                } else {
                    AppLog.d(TAG, "getShareIntent uris.size()=0 ");
                }
            }
        } else {
            // The PICTURE type and any unknown mode share the single URI from saveSnapshotUri,
            // keeping ACTION_SEND.
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, noteManager.saveSnapshotUri(context));
        }

        return shareIntent;
    }

    /**
     * Whether the uri is audio uri
     * 
     * @param uri uri
     * @return boolean
     */
    private static boolean isAudioUri(Uri uri) {
        // This is a case-sensitive suffix test on the whole URI string. For example,
        // ".../f1000.wav" is audio and ".../f1000.WAV" is not. A null URI returns false.
        return uri != null
                && (uri.toString().endsWith(".mp3")
                        || uri.toString().endsWith(".wav") || uri.toString()
                            .endsWith(".amr"));
    }

    /**
     * Attachments are copied as photos (.jpg names) and the voice file as .wav. Failed copies are
     * dropped, so the list can be shorter than attachments plus voice, and it is never null.
     * getAttachmentUris must return a non-null list here.
     */
    private static ArrayList<Uri> collectShareUris(Context context, NoteManager writeInformation) {
        ArrayList<Uri> shareUris = new ArrayList<Uri>();
        ArrayList<Uri> pictureUris = writeInformation.getAttachmentUris();
        final int uriSize = pictureUris.size();

        for (int i = 0; i < uriSize; i++) {
            Uri uri = copyToCache(context, pictureUris.get(i), true);
            if (uri != null) {
                shareUris.add(uri);
            }
        }

        String path = writeInformation.getVoicePath();

        if (!TextUtils.isEmpty(path)) {
            // The voice path is wrapped as a file URI so that the ContentResolver opens it the
            // same way as the attachment URIs.
            Uri uri = copyToCache(context, Uri.fromFile(new File(path)), false);
            if (uri != null) {
                shareUris.add(uri);
            }
        }

        return shareUris;
    }

    /**
     * The cache name is "f" plus the current millis plus .jpg or .wav, chosen by isPhoto and not
     * by the source format; for example, millis 1000 with isPhoto gives f1000.jpg. The method
     * returns null when openInputStream returns null. After a caught exception, it still returns a
     * URI whenever the cache file exists.
     */
    public static Uri copyToCache(Context context, Uri uri, boolean isPhoto) {
        Uri imageUri = null;
        File cacheFile = null;
        FileOutputStream fileOutputStream = null;
        InputStream is = null;

        if (isPhoto) {
            cacheFile = new File(context.getCacheDir(),
                    "f" + System.currentTimeMillis() + ".jpg");
        } else {
            cacheFile = new File(context.getCacheDir(), "f"
                    + System.currentTimeMillis() + ".wav");
        }

        try {
            ContentResolver contentResolver = context.getContentResolver();
            is = contentResolver.openInputStream(uri);
            if (is != null) {
                fileOutputStream = new FileOutputStream(cacheFile);

                // The stream is copied in 1 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                }

            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            AppLog.w(TAG, "file not found error");
        } catch (IOException e) {
            AppLog.w(TAG, "io error");
        } finally {
            // Closing both streams in finally releases them on every path, including the early
            // null return above.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(fileOutputStream);
        }

        // FileProvider.getUriForFile throws IllegalArgumentException if this authority's
        // configured paths do not cover the cache directory.
        if (cacheFile.exists()) {
            imageUri = FileProvider.getUriForFile(context,
                    "com.example.android.notepad.files", cacheFile);
        }

        return imageUri;
    }

    private static ArrayList<Uri> convertShareUrisWhenHasGraffiti(Context context,
            NoteManager writeInformation, boolean hasTextOrPic) {
        if (context == null || writeInformation == null) {
            AppLog.i(TAG, "convertShareUrisWhenHasGraffiti context == null || noteManager == null");
            return null;
        }

        ArrayList<Uri> shareUris = new ArrayList<Uri>();

        // This mirrors the hasTextOrPic rule: the full rendered snapshot is shared, or only the
        // graffiti composited by collectGraffitiUri.
        if (hasTextOrPic) {
            Uri graffitiURI = writeInformation.saveSnapshotUri(context);

            if (graffitiURI != null) {
                shareUris.add(graffitiURI);
            }
        } else {
            // Graffiti only: share the graffiti drawn on a plain background
            Uri graffitiUri = collectGraffitiUri(context, writeInformation);
            if (graffitiUri != null) {
                shareUris.add(graffitiUri);
            }
        }

        // The voice copy is appended after the image, so the image, when present, is always the
        // first element.
        String path = writeInformation.getVoicePath();

        if (!TextUtils.isEmpty(path)) {
            Uri uri = copyToCache(context, Uri.fromFile(new File(path)), false);
            if (uri != null) {
                shareUris.add(uri);
            }
        }

        return shareUris;
    }

    /**
     * Composites the display snapshot over a solid background, black in dark mode and white
     * otherwise, at the snapshot's size and config. This is needed because JPEG has no alpha, so
     * transparent areas would otherwise lose their look. Returns null for a null context or
     * snapshot.
     */
    private static Uri collectGraffitiUri(Context context, NoteManager writeInformation) {
        AppLog.i(TAG, "getGraffitiUri enter");
        Uri graffitiImageUri = null;
        File f = null;
        FileOutputStream fOs = null;

        if (context == null) {
            AppLog.w(TAG, "context is null.");
            return null;
        }

        Bitmap originBitmap = writeInformation.getDisplaySnapshot();
        if (originBitmap == null) {
            AppLog.i(TAG, "getGraffitiUri originBitmap = null");
            return null;
        }

        int backgroundColor;
        if (NotepadUtils.isDarkMode(context)) {
            backgroundColor = Color.BLACK;
        } else {
            backgroundColor = Color.WHITE;
        }
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        Bitmap bitmap = Bitmap.createBitmap(originBitmap.getWidth(),
                originBitmap.getHeight(), originBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, originBitmap.getWidth(), originBitmap.getHeight(), backgroundPaint);
        canvas.drawBitmap(originBitmap, 0, 0, backgroundPaint);

        if (bitmap == null) {
            AppLog.i(TAG, "getGraffitiUri bitmap is null");
            return null;
        }

        AppLog.i(TAG, "getGraffitiUri bitmap=" + bitmap);
        f = new File(context.getCacheDir(), "f"
                + System.currentTimeMillis() + ".jpg");

        try {
            fOs = new FileOutputStream(f);
            // Quality 50 trades image detail for a smaller attachment.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOs);
            fOs.flush();
        } catch (IOException e) {
            AppLog.w(TAG, "getGraffitiUri IOException");
        } finally {
            IoUtils.closeQuietly(fOs);
        }
        // Only the composite copy is recycled; the bitmap from getDisplaySnapshot is not touched.
        bitmap.recycle();

        // As in copyToCache, a URI is produced whenever the file exists, even after a logged
        // IOException.
        if (f.exists()) {
            AppLog.i(TAG, "getGraffitiUri file.exists()");

            graffitiImageUri = FileProvider.getUriForFile(context,
                    "com.example.android.notepad.files", f);
        }

        return graffitiImageUri;
    }

}
