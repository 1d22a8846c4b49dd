/*
 * Static helpers that the note editor and the storage code call for picture intake, attachment
 * files, text highlighting, the soft keyboard, locale and device checks, and small SQLite schema
 * queries. Pictures arrive from gallery picks, from camera captures written into one fixed cache
 * file, or as uris. isSupportedImage screens them, getResizedImageBytes scales them, and the bytes
 * go to an ImageResultListener or are written into the image directory. Attachment files are named
 * uuid_width_height_time, and later rename, delete and restore passes find a note's files again by
 * that uuid prefix in the image, audio, thumbnail and cache directories. State shared across calls
 * lives on disk in those directories and the temp picture file, plus one cached Typeface; the
 * image, audio and cache directory getters create their directory when it is missing.
 */
package com.example.android.notepad.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.R;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteElement;
import com.example.android.notepad.quicknote.QuickNoteSettings;
import com.example.android.notepad.ui.PictureInfo;
import com.huawei.android.notepad.BackgroundExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public final class NotesUtils {
    /**
     * Shared zero-length result that getResizedImageBytes returns when an argument is missing or
     * the picture is too large; callers detect failure by testing for length 0, as resizeImage
     * does before posting its failure toast.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Created once by applyChineseTypeface and then reused for every view; volatile so a value
     * written on one thread is seen on others, though two threads racing on first use may each
     * create one.
     */
    private static volatile Typeface cachedTypeface = null;
    /**
     * Content types that isSupportedImage rejects even though they begin with "image/".
     */
    private static String[] sUnsupportedImageTypes = new String[]{"image/svg+xml"};
    public static final Uri SCRAP_SPACE_URI = Uri.parse("content://notes_temp_file/scrapSpace");

    // A source type of 0 with a path reads the picture from that file instead of the uri.
    static PictureInfo createPictureInfo(Context context, Uri uri, int sourceType, String filePath) {
        PictureInfo info;
        if (sourceType == 0 && filePath != null) {
            File file = new File(filePath);
            info = new PictureInfo(context, Uri.fromFile(file));
        } else {
            info = new PictureInfo(context, uri);
        }
        return info;
    }

    static void postImageErrorToast(Context context, Handler handler) {
        // Posting the toast task to the handler shows the message on the handler's thread, so
        // image work running on a background thread can still report failure to the user.
        handler.post(new InsertImageFailToastTask(context));
    }

    static void readImageBounds(Context context, byte[] data, int[] size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, which fills outWidth and outHeight without allocating the
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        // The size comes from the bytes in memory, so the camera's temp file in the cache
        // directory is no longer needed and is removed here.
        removeTempPictureFile(context);
    }

    static byte[] getResizedImageBytesFromSource(Context context, Uri uri, int sourceType, String filePath, PictureInfo info) {
        // Same source rule as createPictureInfo: the file path is read only for source type 0 with
        // a non-null path; otherwise the uri is read.
        return sourceType == 0 && filePath != null
                ? getResizedImageBytes(context, info, Uri.fromFile(new File(filePath)))
                : getResizedImageBytes(context, info, uri);
    }

    static String getQuickNoteUuid(Context context) {
        // The uuid is created and stored on first use, so every later call returns the same value
        // for as long as the settings keep it.
        String uuid = QuickNoteSettings.getInstance(context).getQuickNoteUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = generateUuid();
            QuickNoteSettings.getInstance(context).setQuickNoteUuid(uuid);
        }
        return uuid;
    }

    static String getNewAttachmentName(Context context, Uri image) {
        return newAttachmentNameByUri(context, image);
    }

    public static boolean pickImageFromGallery(Fragment fragment, int requestCode) {
        // The int passed in becomes the gallery's max-select-count extra through startGalleryPick;
        // the result always comes back with request code 1.
        return startGalleryPick(fragment, "image/*", requestCode);
    }

    public static boolean takePhotoWithCamera(Fragment fragment) {
        boolean success = true;
        if (fragment instanceof Fragment) {
            try {
                // A null temp file means the fragment has no activity, and then no intent is sent.
                if (getTempPictureFile(fragment) == null) {
                    return false;
                }
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera writes the full picture into temp_picture.jpg through a FileProvider
                // uri for that authority; the authority must match a provider the app declares.
                // The result arrives with request code 2.
                intent.putExtra("output", FileProvider.getUriForFile(fragment.getActivity(), "com.example.android.notepad.files", getTempPictureFile(fragment)));
                fragment.startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException e) {
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.Toast_EditNote_CamereUnable), 1).show();
                success = false;
            }
        } else {
            success = false;
        }
        return success;
    }

    public static void deleteRecursively(File file) {
        // Null or already missing files are ignored, so deleting the same path twice is harmless.
        if (file != null && file.exists()) {
            if (file.isFile()) {
                if (!file.delete()) {
                    AppLog.warn("NotesUtils", "failed to delete file ");
                }
                return;
            }
            // Children go first because File.delete fails on a directory that still holds entries;
            // when listFiles returns null only the directory delete is tried, and its failure is
            // logged.
            if (file.isDirectory()) {
                File[] categories = file.listFiles();
                if (categories != null && categories.length > 0) {
                    for (File file2 : categories) {
                        deleteRecursively(file2);
                    }
                }
            }
            if (!file.delete()) {
                AppLog.warn("NotesUtils", "failed to delete directory ");
            }
        }
    }

    /**
     * Same as deleteRecursively.
     */
    public static void deleteFile(File file) {
        deleteRecursively(file);
    }

    public static void deleteDirectoryChildren(File rootDir) {
        // Unlike deleteRecursively, the root directory itself is kept, so it stays usable for new
        // files.
        if (rootDir != null && rootDir.exists() && !rootDir.isFile()) {
            File[] categories = rootDir.listFiles();
            if (categories != null && categories.length != 0) {
                for (File file : categories) {
                    deleteRecursively(file);
                }
            }
        }
    }

    public static File getTempPictureFile(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return null;
        }
        // Fixed name in the app cache directory: every capture reuses the same file, and
        // removeTempPictureFile finds it again by that name.
        File tempFile = new File(fragment.getActivity().getCacheDir(), "temp_picture.jpg");
        if (!tempFile.exists()) {
            try {
                if (!tempFile.createNewFile()) {
                    AppLog.debug("NotesUtils", "create new file failed!");
                }
            } catch (IOException e) {
                AppLog.warn("NotesUtils", "getTempPictureFile -> IOException");
            }
            // Read and write are granted to the owner only.
            tempFile.setReadable(true, true);
            if (!tempFile.setWritable(true, true)) {
                AppLog.info("NotesUtils", "Temp file create failed");
            }
        }
        return tempFile;
    }

    public static void removeTempPictureFile(Context context) {
        // Safe to call when no capture happened; a failed delete is simply attempted again on the
        // next call.
        File tempFile = new File(context.getCacheDir(), "temp_picture.jpg");
        if (tempFile.exists() && !tempFile.delete()) {
            AppLog.debug("NotesUtils", "Delete temp File failed, will try next time.");
        }
    }

    public static void removeTempExShareTemp(Context context) {
        if (context != null) {
            // The internal cache directory, the same one getShareDir returns.
            File externalCashDir = context.getCacheDir();
            if (externalCashDir != null && externalCashDir.exists()) {
                if (externalCashDir.isDirectory()) {
                    File[] files = externalCashDir.listFiles();
                    if (files == null || files.length <= 0) {
                        AppLog.debug("NotesUtils", "no temp file");
                    } else {
                        for (File file : files) {
                            // Every entry at the top of the cache directory is deleted except one
                            // fixed file name; subdirectories that still hold files survive
                            // because File.delete fails on them.
                            if (!file.getName().equalsIgnoreCase("DADKKWPOGJKA.png")) {
                                AppLog.debug("NotesUtils", "delete share file result: " + file.delete());
                            }
                        }
                    }
                }
            }
        }
    }

    private static boolean startGalleryPick(Fragment fragment, String type, int maxNumber) {
        // Nothing is started and false is returned when the fragment is not added to an activity.
        if (!(fragment instanceof Fragment) || !fragment.isAdded()) {
            return false;
        }
        try {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            // The intent targets one gallery package; if it is not installed,
            // startActivityForResult throws ActivityNotFoundException, which is caught below and
            // shown as a toast.
            intent.setPackage("com.android.gallery3d");
            intent.setType(type);
            // These extras ask the gallery for multi-selection of up to maxNumber items, returned
            // as uris.
            intent.putExtra("support-multipick-items", true);
            intent.putExtra("max-select-count", maxNumber);
            intent.putExtra("return-uris-for-multipick", true);
            fragment.startActivityForResult(intent, 1);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getActivity(), R.string.Toast_run_galleryunable, 0).show();
        }
        return false;
    }

    static boolean isSupportedImage(PictureInfo pictureInfo) {
        if (pictureInfo == null) {
            return false;
        }
        int unSupportedTypeLen = sUnsupportedImageTypes.length;
        String contentType = pictureInfo.getContentType();
        // A file typed as octet-stream whose display name begins with a fixed download prefix is
        // accepted without any further check.
        boolean isChromeFile = contentType != null && contentType.startsWith("application/octet-stream")
                && pictureInfo.getDisplayName() != null
                && pictureInfo.getDisplayName().toLowerCase(Locale.ENGLISH).startsWith(".com.google.chrome");
        if (isChromeFile) {
            return true;
        }
        if (contentType != null && contentType.startsWith("image/")) {
            // HEIF passes only when ImageFormatUtils reports that the platform can decode it.
            if (contentType.startsWith("image/heif") && !ImageFormatUtils.isHeifSupported()) {
                AppLog.debug("NotesUtils", "down version note support heif");
                return false;
            }
            for (int i = 0; i < unSupportedTypeLen; i++) {
                if (contentType.equals(sUnsupportedImageTypes[i])) {
                    return false;
                }
            }
            return true;
        }
        String picUri = null;
        if (pictureInfo.getUri() != null) {
            picUri = pictureInfo.getUri().toString();
        }
        if (picUri == null || !picUri.startsWith("content://")) {
            return false;
        }
        if (pictureInfo.getDisplayName() == null) {
            return false;
        }
        String displayName = pictureInfo.getDisplayName().toLowerCase(Locale.ENGLISH);
        return displayName.endsWith(".jpg") || displayName.endsWith(".jpeg");
    }

    private static boolean isVoiceCapable(Context context) {
        return getSystemBooleanResource(context, "config_voice_capable", "com.android.internal", "android");
    }

    private static boolean isSmsCapable(Context context) {
        return getSystemBooleanResource(context, "config_sms_capable", "com.android.internal", "android");
    }

    private static boolean getSystemBooleanResource(Context context, String resName, String pkgNameWithInternalResource, String pkgNameWithResConfig) {
        // Defaults to true when neither package has the resource or the lookup throws, so a
        // missing config counts as capable.
        boolean value = true;
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when no such resource exists, so id > 0 means found; the
            // internal package is tried first, then the public android package.
            int id = resources.getIdentifier(resName, "bool", pkgNameWithInternalResource);
            if (id > 0) {
                value = resources.getBoolean(id);
            } else {
                id = resources.getIdentifier(resName, "bool", pkgNameWithResConfig);
                if (id > 0) {
                    value = resources.getBoolean(id);
                }
            }
        } catch (Resources.NotFoundException e) {
            AppLog.error("NotesUtils", "NotFoundException");
        }
        return value;
    }

    public static boolean isTabletDevice(Context context) {
        // True only when the device reports neither voice nor SMS capability.
        return (isVoiceCapable(context) || isSmsCapable(context)) ? false : true;
    }

    public static boolean isPhoneOnlyDevice(Context context) {
        // True when the device is SMS capable but not voice capable.
        return !isVoiceCapable(context) && isSmsCapable(context);
    }

    public static ArrayList<Uri> filterSupportedUris(Context context, ArrayList<Uri> uris) {
        // Null in gives null out, while an empty list gives an empty list and no toast.
        if (context == null || uris == null) {
            return null;
        }
        ArrayList<Uri> supportedUris = new ArrayList<>();
        int size = uris.size();
        for (int position = 0; position < size; position++) {
            if (isSupportedImage(new PictureInfo(context, uris.get(position)))) {
                supportedUris.add(uris.get(position));
            }
        }
        // One toast covers all dropped uris; for example 5 uris with 2 unsupported return 3 uris
        // and show a single toast.
        if (supportedUris.size() < size) {
            Toast.makeText(context, R.string.toast_for_more_type_files, 0).show();
        }
        return supportedUris;
    }

    public static void resizeImage(Context context, Uri pic, Handler uiHandler, ImageResultListener listener, boolean canAutoAdjust, int tag, boolean async) {
        AppLog.info("NotesUtils", "resizeImage");
        // Any null argument makes the call do nothing, and the listener is never called.
        if (context != null && pic != null && uiHandler != null && listener != null) {
            int[] originWH = new int[2];
            PictureInfo info = new PictureInfo(context, pic);
            // Unsupported pictures post a toast and never reach the listener.
            if (!isSupportedImage(info)) {
                uiHandler.post(new UnsupportedToastRunnable(context));
                return;
            }
            // The original width and height are handed to the listener along with the scaled
            // bytes.
            originWH[0] = info.getWidth();
            originWH[1] = info.getHeight();
            byte[] data = getResizedImageBytes(context, info, pic);
            removeTempPictureFile(context);
            // Empty bytes still reach the listener after the failure toast, so the listener has to
            // cope with length 0.
            if (data.length == 0) {
                uiHandler.post(new InsertImageFailToastTask(context));
            }
            listener.onImageReadyWithHandler(data, originWH, uiHandler, canAutoAdjust, tag, async);
        }
    }

    public static byte[] getResizedImageBytes(Context context, PictureInfo pictureInfo, Uri pic) {
        AppLog.info("NotesUtils", "getResizeImageBytes");
        if (context == null || pictureInfo == null || pic == null) {
            return EMPTY_BYTES;
        }
        int originWidth = pictureInfo.getWidth();
        int originHeight = pictureInfo.getHeight();
        // Pictures wider than 10240 or taller than 19200 are refused with EMPTY_BYTES before any
        // decoding.
        if (originWidth > 10240 || originHeight > 19200) {
            return EMPTY_BYTES;
        }
        float scale;
        // scale is the long side divided by the short side; a zero side, meaning the size is
        // unknown, gives 1.
        if (originHeight == 0 || originWidth == 0) {
            scale = 1.0f;
        } else if (originHeight > originWidth) {
            scale = ((float) originHeight) / ((float) originWidth);
        } else {
            scale = ((float) originWidth) / ((float) originHeight);
        }
        // Ratios up to 2 become 1, ratios of 5 or more are capped at 5, and ratios in between are
        // kept; for example 1000x800 has ratio 1.25 and becomes 1, 3000x1000 keeps 3, and
        // 1000x6000 has ratio 6 and becomes 5.
        if (!(scale > 2.0f)) {
            scale = 1.0f;
        } else if (Float.compare(scale, 5.0f) >= 0) {
            scale = 5.0f;
        } else {
            AppLog.error("NotesUtils", "getResizeImageBytes set height Scale default 1.");
        }
        // The long-side target is 1920 times the scale, so it lies between 1920 and 9600.
        int scaledLength = (int) (scale * 1920.0f);
        int targetWidth = scaledLength;
        int targetHeight = 1024;
        // The longer side of the picture gets the scaled length, the other side 1024.
        if (scaledLength == 1024 || (originHeight > originWidth) == (scaledLength > 1024)) {
            targetWidth = 1024;
            targetHeight = scaledLength;
        }
        // Traced: 3000x1000 gives scaledLength 5760 and, being landscape, a target of 5760x1024;
        // 800x1000 gives scale 1 and, being portrait, a target of 1024x1920. The targets go to
        // PictureInfo.getResizedBytes together with the original size.
        return PictureInfo.getResizedBytes(originWidth, originHeight, targetWidth, targetHeight, pic, context);
    }

    private static String newAttachmentNameByUri(Context context, Uri image) {
        String path = null;
        // The uri is only checked for null; the name does not depend on its content.
        if (image == null) {
            return null;
        }
        // The result is null when the external cache directory is unavailable or its canonical
        // path can't be resolved.
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            try {
                // The name is the current time to the millisecond plus .JPG, so two calls within
                // the same millisecond get the same path.
                path = externalCacheDir.getCanonicalPath() + "/" + new SimpleDateFormat("yyyyMMdd_hhmmssSSS", Locale.US).format(new Date()) + ".JPG";
            } catch (IOException e) {
                AppLog.error("NotesUtils", "getNewAttachmentNameByUri, getCanonicalPath IOException.");
            }
        }
        return path;
    }

    public static String getDataPathFromUri(Context context, Uri image) {
        String str = null;
        // A uri whose string ends in .jpg returns null without querying any provider.
        if (context == null || image == null || image.toString().endsWith(".jpg")) {
            return null;
        }
        // Asks the provider for the _data column and takes its first row; a provider without that
        // column gives index -1 and a null result.
        Cursor cursor = context.getContentResolver().query(image, new String[]{"_data"}, null, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0 && cursor.moveToFirst()) {
                    str = cursor.getString(index);
                }
            } finally {
                cursor.close();
            }
        }
        return str;
    }

    public static void resizeImageAsync(Context context, Uri pic, Handler uiHandler, ImageResultListener listener, boolean keepAutoAdjust) {
        AppLog.info("NotesUtils", "resizeImageAsync");
        if (context != null && pic != null) {
            // Each call starts a new thread running ImageInsertTask, and this method sets no limit
            // on how many run at once.
            new Thread(new ImageInsertTask(context, pic, uiHandler, listener, keepAutoAdjust), "NotesUtils.resizeImageAsync").start();
        }
    }

    public static void copyImageFile(File src, File target) {
        // A missing source ends the call quietly. Errors are only logged, so callers check the
        // outcome themselves, as restoreImagesFromCache does by comparing file lengths.
        if (src == null || !src.exists()) {
            AppLog.debug("NotesUtils", "intent to copy file but the source or the target is not available!");
            return;
        }
        if (!target.exists()) {
            try {
                // When createNewFile reports false the copy is skipped; after an IOException the
                // copy is still tried, and FileOutputStream creates the file itself.
                if (!target.createNewFile()) {
                    AppLog.warn("NotesUtils", "create file fail");
                    return;
                }
            } catch (IOException e) {
                AppLog.warn("NotesUtils", "copyImageFile -> IOException1");
            }
        }
        long start = System.currentTimeMillis();
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(target);
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            while (true) {
                int byteCount = fis.read(buffer);
                if (byteCount == -1) {
                    break;
                }
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            // The copy is made readable and writable by the owner only.
            target.setReadable(true, true);
            AppLog.info("NotesUtils", "set image file permission result = " + target.setWritable(true, true));
        } catch (FileNotFoundException e2) {
            AppLog.warn("NotesUtils", "copyImageFile -> FileNotFoundException");
        } catch (IOException e3) {
            AppLog.warn("NotesUtils", "copyImageFile -> IOException2");
        } finally {
            // Both streams are closed on every path, output first.
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(fis);
        }
        AppLog.info("NotesUtils", "Copy image bytes to file, usage: " + (System.currentTimeMillis() - start));
    }

    public static void restoreImagesFromCache(Context context, String attachmentPrefix) {
        File cacheImageDir = getCacheImageDir(context);
        if (cacheImageDir.exists()) {
            File[] cacheFiles = cacheImageDir.listFiles();
            if (cacheFiles != null) {
                for (File cacheFile : cacheFiles) {
                    // Only names starting with the prefix plus "_" are moved. Each cache file is
                    // deleted only once its copy has the same length, so a failed copy keeps it.
                    if (cacheFile != null && cacheFile.getName().startsWith(attachmentPrefix + "_")) {
                        File storedFile = new File(getImageDir(context), cacheFile.getName());
                        copyImageFile(cacheFile, storedFile);
                        if (storedFile.length() == cacheFile.length() && !cacheFile.delete()) {
                            AppLog.debug("NotesUtils", "delete cache iamge file failed + " + cacheFile.getName());
                        }
                    }
                }
            }
        }
    }

    public static String copyBytesToCache(Context context, byte[] bytes, String filename) {
        String str = null;
        // A path is returned only after a successful write; the result is null when the context is
        // null, storage is nearly full, bytes is null, or the write fails.
        if (context != null) {
            if (!isStorageFull(context)) {
                if (bytes != null) {
                    long start = System.currentTimeMillis();
                    FileOutputStream fos = null;
                    try {
                        if (TextUtils.isEmpty(filename)) {
                            // An empty name is replaced by the Date.toString text of the current
                            // time.
                            filename = new Date().toString();
                        }
                        // The file goes into the permanent image directory from getImageDir, which
                        // also creates it, not into a cache directory.
                        File file = new File(getImageDir(context), filename);
                        fos = new FileOutputStream(file);
                        fos.write(bytes, 0, bytes.length);
                        file.setReadable(true, true);
                        if (!file.setWritable(true, true)) {
                            AppLog.info("NotesUtils", "set image file permission failed");
                        }
                        return file.getCanonicalPath();
                    } catch (FileNotFoundException e) {
                        AppLog.warn("NotesUtils", "copyBytesToCache -> FileNotFoundException");
                    } catch (IOException e2) {
                        AppLog.warn("NotesUtils", "copyBytesToCache -> IOException");
                    } finally {
                        IoUtils.closeQuietly(fos);
                    }
                    AppLog.info("NotesUtils", "Copy image bytes to file, usage: " + (System.currentTimeMillis() - start));
                }
            }
        }
        return str;
    }

    public static boolean saveThumbnail(Context context, String srcPath, String desPath, int desWidth, int desHeight) {
        // BitmapUtil produces a centered bitmap of the target size, which is saved as PNG in the
        // thumbs directory under the desPath name.
        Bitmap desBitmap = BitmapUtil.createCenteredBitmap(srcPath, desWidth, desHeight);
        boolean status = saveBitmapToFile(getThumbFileByName(context, desPath), desBitmap);
        if (!status) {
            AppLog.warn("NotesUtils", "save thumbnail Bitmap(" + desPath + ") failed.");
        }
        return status;
    }

    private static boolean saveBitmapToFile(String fileName, Bitmap out) {
        if (out == null || fileName == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            File file = new File(fileName);
            // createNewFile returns false when the file already exists, so an existing thumbnail
            // is never overwritten and the call reports false.
            if (!file.createNewFile()) {
                return false;
            }
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            out.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            AppLog.errorWithThrowable("NotesUtils", "save bitmap thumbnail failed.", e);
        } finally {
            IoUtils.closeQuietly(fos);
        }
        return false;
    }

    public static String imageFileName(CharSequence uuid, int width, int height) {
        // Names take the form uuid_width_height_millis.jpg, for example "u1_640_480_123.jpg";
        // since generateUuid yields no "_", the name splits into exactly 4 parts, which
        // isValidFileName and parseNameSizes rely on.
        return new StringBuffer().append(uuid).append("_").append(width).append("_").append(height).append("_").append(System.currentTimeMillis()).append(".jpg").toString();
    }

    public static String textFileName(CharSequence uuid, int width, int height) {
        return new StringBuffer().append(uuid).append("_").append(width).append("_").append(height).append("_").append(System.currentTimeMillis()).append(".txt").toString();
    }

    public static String graffitiFileName(CharSequence uuid, int width, int height) {
        // The suffix is appended straight after the millis with no separator, so these names also
        // split into 4 parts.
        return new StringBuffer().append(uuid).append("_").append(width).append("_").append(height).append("_").append(System.currentTimeMillis()).append("graffiti.jpg").toString();
    }

    public static long[] parseNameSizes(String filename) {
        if (isValidFileName(filename)) {
            // For example "u1_640_480_123.jpg" splits into u1, 640, 480 and 123.jpg, and parts 1
            // and 2 give {640, 480}; a non-numeric part becomes 0 through parseIntSafely.
            String[] arrays = filename.split("_");
            long[] sizes = new long[2];
            for (int i = 1; i < 3; i++) {
                sizes[i - 1] = parseIntSafely(arrays[i]);
            }
            return sizes;
        }
        AppLog.warn("NotesUtils", "Bad file format Exception.");
        return null;
    }

    public static boolean isValidFileName(String filename) {
        // Exactly 4 underscore-separated parts are required, so a prefix containing "_" fails;
        // split also drops trailing empty strings, so "a_1_2_" yields 3 parts and is invalid.
        return !TextUtils.isEmpty(filename) && filename.split("_").length == 4;
    }

    private static int parseIntSafely(String str) {
        int i = 0;
        try {
            i = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            AppLog.error("NotesUtils", "parse fail" + e.toString());
        }
        return i;
    }

    public static String generateUuid() {
        // Dashes become "$", so the uuid contains no "_" and file names built from it split
        // cleanly on "_".
        return UUID.randomUUID().toString().replace("-", "$");
    }

    public static void deleteAudioFiles(Context context, CharSequence attachmentPrefix) {
        File[] files = getAudioDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                // Matches the prefix anywhere in the name, unlike deleteImageFiles, which needs
                // the name to start with the prefix plus "_".
                if (file.getName().contains(attachmentPrefix) && !file.delete()) {
                    AppLog.info("NotesUtils", "delete related audio file failed");
                }
            }
        }
    }

    public static void deleteImageFiles(Context context, CharSequence attachmentPrefix) {
        String prefix = attachmentPrefix + "_";
        File[] files = getImageDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(prefix) && !file.delete()) {
                    AppLog.info("NotesUtils", "delete related image file failed");
                }
            }
        }
    }

    public static void deleteThumbFiles(Context context, CharSequence attachmentPrefix) {
        if (TextUtils.isEmpty(attachmentPrefix)) {
            AppLog.warn("NotesUtils", "deletethumbImage attachmentPrefix is null.");
            return;
        }
        // The thumbs directory under the app data directory, the same one getThumbFileByName and
        // ensureImageFileDirExists use.
        File[] files = new File(context.getApplicationInfo().dataDir + "/thumbs/").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().contains(attachmentPrefix) && !file.delete()) {
                    AppLog.info("NotesUtils", "delete related image file failed");
                }
            }
        }
    }

    public static void deleteThumbnail(Context context, String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            AppLog.warn("NotesUtils", "deletethumbImage attachmentPrefix is null.");
            return;
        }
        // The path is the thumbs directory plus "listitem_" and the uuid; File collapses the
        // doubled slash into one separator.
        deleteRecursively(new File(new StringBuffer().append(context.getApplicationInfo().dataDir).append("/thumbs//listitem_").append(uuid).toString()));
    }

    public static void ensureImageFileDirExists(Context context) {
        // Images live under the NotepadUtils data directory while thumbnails live under the app
        // data directory, so the two roots need not match.
        File imageDir = new File(NotepadUtils.getDataDirectory(context), "/images/");
        if (!imageDir.exists() && !imageDir.mkdirs()) {
            AppLog.info("NotesUtils", "mk image dir failed");
        }
        File thumbDir = new File(context.getApplicationInfo().dataDir, "/thumbs/");
        if (!thumbDir.exists() && !thumbDir.mkdirs()) {
            AppLog.info("NotesUtils", "make THUMB_IMAGE_FILE_DIR failed");
        }
    }

    public static File getImageDir(Context context) {
        // Every call checks the directories again and creates them when missing, so the returned
        // directory exists unless mkdirs failed.
        ensureImageFileDirExists(context);
        return new File(NotepadUtils.getDataDirectory(context), "/images/");
    }

    public static File getCacheImageDir(Context context) {
        // Cache-side image directory that restoreImagesFromCache reads as its staging area.
        File cacheImageDir = new File(context.getCacheDir(), "/images/");
        if (!cacheImageDir.exists()) {
            if (!cacheImageDir.mkdirs()) {
                AppLog.debug("NotesUtils", "File cache dir mk failed");
            }
        }
        return cacheImageDir;
    }

    public static void renameImages(Context context, String oldPrefix, String newPrefix) {
        if (!TextUtils.isEmpty(oldPrefix)) {
            // The filter uses oldPrefix plus "_", the same rule deleteImageFiles applies.
            File[] imageNames = getImageDir(context).listFiles(new PrefixFilenameFilter(oldPrefix + "_"));
            if (imageNames != null) {
                for (File image : imageNames) {
                    // String.replace swaps every occurrence of oldPrefix in the name, not only the
                    // leading one; for example "ab_1_2_3.jpg" with old "ab" and new "cd" becomes
                    // "cd_1_2_3.jpg".
                    if (image != null && !image.renameTo(new File(getImageDir(context), image.getName().replace(oldPrefix, newPrefix)))) {
                        AppLog.warn("NotesUtils", "rename filename: " + image.getName() + " failed.");
                    }
                }
            }
        }
    }

    public static SpannableString highlightText(String all, String keyword, int color) {
        // Spans are set on the original text, while the search runs on a lowered copy of the same
        // length so the indexes line up.
        SpannableString span = new SpannableString(all);
        // Final sigma is mapped to ordinary sigma in both strings, so Greek words match whatever
        // form their last letter takes; each is one char, so the lengths stay equal.
        String lowerAll = lowerSameLength(all).replace("ς", "σ");
        String lowerKeyword = lowerSameLength(keyword).replace("ς", "σ");
        int start = lowerAll.indexOf(lowerKeyword);
        int length = lowerKeyword.length();
        // The search resumes after each match, so matches never overlap: "aaaa" with keyword "aa"
        // gets spans 0-2 and 2-4. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either
        // edge does not extend the highlight.
        while (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + length, 33);
            start = lowerAll.indexOf(lowerKeyword, start + length);
        }
        return span;
    }

    public static void highlightSpannable(CharSequence text, String keyword, int color) {
        // Only a SpannableStringBuilder is changed in place; any other CharSequence is left as it
        // is and no error is raised.
        if (text instanceof SpannableStringBuilder) {
            SpannableStringBuilder span = (SpannableStringBuilder) text;
            String lowerAll = lowerSameLength(text.toString()).replace("ς", "σ");
            String lowerKeyword = lowerSameLength(keyword).replace("ς", "σ");
            int start = lowerAll.indexOf(lowerKeyword);
            int length = lowerKeyword.length();
            while (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + length, 33);
                start = lowerAll.indexOf(lowerKeyword, start + length);
            }
        }
    }

    // Lowercases char by char, so indexes found in the result are valid in the original text.
    public static String lowerSameLength(String s) {
        // String.toLowerCase can change the length, turning U+0130 into two chars, while
        // Character.toLowerCase maps each char to exactly one char.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    public static boolean hideKeyboardIfShown(Activity activity) {
        if (activity == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
        boolean result = false;
        // With no focused view the keyboard is left alone and false is returned.
        View view = activity.getWindow().getCurrentFocus();
        if (view != null) {
            boolean actSoftInputState;
            if (activity != null) {
                int softInputHeightThreshold;
                int dialogHeight = activity.getWindow().getDecorView().getHeight();
                Rect userArea = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(userArea);
                if (activity != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int usableHeight = displayMetrics.heightPixels;
                    activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                    // Real display height minus usable height is the system bar area that the
                    // usable metrics leave out, or 0 when the two are equal.
                    int i = displayMetrics.heightPixels > usableHeight ? displayMetrics.heightPixels - usableHeight : 0;
                    softInputHeightThreshold = i;
                } else {
                    softInputHeightThreshold = 0;
                }
                // The keyboard counts as shown when the visible frame plus that bar height ends
                // above the window bottom; for example decor 2340 and bar 140 with a visible
                // bottom of 1400 give 1540 < 2340, so shown, while a bottom of 2200 gives 2340, so
                // not shown.
                if (softInputHeightThreshold + userArea.bottom < dialogHeight) {
                    actSoftInputState = true;
                } else {
                    actSoftInputState = false;
                }
            } else {
                actSoftInputState = false;
            }
            if (actSoftInputState) {
                // Focus is cleared first; the result is whatever the input manager reports about
                // hiding the keyboard.
                view.clearFocus();
                result = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return result;
    }

    public static void showSoftInput(View mEditTextContent) {
        if (mEditTextContent != null) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) mEditTextContent.getContext().getSystemService("input_method");
                // When the input manager refuses, for instance because the view is not ready for
                // input yet, a ShowSoftInputTask is posted to the view 50 ms later.
                boolean showImmResult = inputMethodManager.showSoftInput(mEditTextContent, 0);
                AppLog.info("NotesUtils", "showsoft with the result: " + showImmResult + " currentTime: " + System.currentTimeMillis());
                if (!showImmResult) {
                    mEditTextContent.postDelayed(new ShowSoftInputTask(inputMethodManager, mEditTextContent), 50);
                }
            } catch (RuntimeException e) {
                // A RuntimeException from the input manager is logged and dropped, so the caller
                // continues without a keyboard.
                AppLog.warn("NotesUtils", "show imm error.");
            }
        }
    }

    public static void clampRange(int[] range, CharSequence target) {
        // The range must be a two-element start/end pair, and a null or wrong-sized input throws
        // rather than being clamped.
        if (target == null || range == null || range.length != 2) {
            throw new IllegalArgumentException("NotesUtils: Check the range, while the target is illegal");
        }
        // For example [-3, 50] on a length of 10 becomes [0, 10], and [8, 5] becomes [5, 5], so
        // start never exceeds end.
        if (range[0] < 0) {
            range[0] = 0;
        }
        if (range[1] < 0) {
            range[1] = 0;
        }
        if (range[1] > target.length()) {
            range[1] = target.length();
        }
        if (range[0] > range[1]) {
            range[0] = range[1];
        }
    }

    public static boolean isBlankText(CharSequence charSequence) {
        // "\\s*" removes all whitespace, so null, "" and " \n\t" all count as blank.
        return TextUtils.isEmpty(charSequence) || TextUtils.isEmpty(charSequence.toString().replaceAll("\\s*", ""));
    }

    public static boolean isStorageFull(Context context) {
        // Free space is measured on external storage; the context is used only for reporting.
        File externalStorage = Environment.getExternalStorageDirectory();
        StatFs statFs;
        try {
            statFs = new StatFs(externalStorage.getPath());
        } catch (IllegalArgumentException e) {
            AppLog.warn("NotesUtils", "isStorageFull : IllegalArgumentException");
            // When StatFs rejects the path, storage counts as not full so writes go ahead.
            return false;
        }
        // Block size times available blocks gives the free bytes; below 5120000 the storage counts
        // as full, and NotePadReporter is told on every such call.
        long availableSize = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        AppLog.debug("NotesUtils", "Current data storage available size: " + availableSize);
        boolean anyMore = availableSize < 5120000L;
        if (anyMore) {
            NotePadReporter.reportLackOfMemory(context);
        }
        return anyMore;
    }

    public static void applyChineseTypeface(View v) {
        if (v != null) {
            try {
                // The typeface is made only once; if creating it throws, the view is left
                // untouched.
                if (cachedTypeface == null) {
                    cachedTypeface = Typeface.create("chnfzxh", 0);
                }
            } catch (RuntimeException e) {
                return;
            }
            File fontDir = new File((String) null, "/data/skin/fonts");
            // The typeface is applied only when the default language contains "zh" and the font
            // directory holds no files; with a null parent, fontDir is just that absolute path.
            if (Locale.getDefault().getLanguage().toLowerCase(Locale.ENGLISH).contains("zh") && (!fontDir.exists() || !fontDir.isDirectory() || fontDir.listFiles() == null || fontDir.listFiles().length <= 0)) {
                if (v instanceof TextView) {
                    ((TextView) v).setTypeface(cachedTypeface);
                } else if (v instanceof Button) {
                    ((Button) v).setTypeface(cachedTypeface);
                } else {
                    AppLog.debug("NotesUtils", "unknow view");
                }
            }
        }
    }

    public static boolean isRtlLocale(View view) {
        String lang = Locale.getDefault().getLanguage();
        // The language code is matched by substring for these right-to-left languages, or the view
        // direction is checked.
        if (view != null && ((lang.contains("ar") || lang.contains("fa") || lang.contains("iw") || lang.contains("ug") || lang.contains("ur")) || view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)) {
            return true;
        }
        return false;
    }

    public static void viewImageInGallery(Activity activity, File filename, int requestCode) {
        if (activity == null) {
            AppLog.warn("NotesUtils", "viewImagesInGallery : context is null");
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.putExtra("view-as-uri-image", true);
            // getUriForFile throws IllegalArgumentException when the file is outside the
            // provider's configured roots, which the catch below logs.
            Uri uri = FileProvider.getUriForFile(activity, "com.example.android.notepad.files", filename);
            // The gallery package gets read access to the uri, and so does the intent.
            activity.grantUriPermission("com.android.gallery3d", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            AppLog.warn("NotesUtils", "viewImagesInGallery:can't open attachment.");
        } catch (IllegalArgumentException e2) {
            AppLog.warn("NotesUtils", "maybe Failed to find configured root that contains");
        } catch (SecurityException e3) {
            AppLog.warn("NotesUtils", "Permission Denial: starting Intent");
        }
    }

    public static String copyImageToSdCard(Context context, File imageFile) {
        // imageFile must not be null, since exists is called on it directly.
        if (context == null || !imageFile.exists()) {
            AppLog.warn("NotesUtils", "copyImageFileToSdCard : intent to copy file but the context or the file is null!");
            return null;
        }
        long start = System.currentTimeMillis();
        FileInputStream fis = null;
        FileOutputStream fos = null;
        File outFile = null;
        try {
            StringBuilder path = new StringBuilder();
            File imageDir = getExternalCacheImageFileDir(context);
            // The copy keeps the original file name in the external cache images directory and
            // overwrites an earlier copy of the same name.
            outFile = new File(path.append(imageDir.getCanonicalPath()).append(File.separator).append(imageFile.getName()).toString());
            fis = new FileInputStream(imageFile);
            fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            while (true) {
                int byteCount = fis.read(buffer);
                if (byteCount == -1) {
                    break;
                }
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            AppLog.warn("NotesUtils", "copyImageFileToSdCard : image file not found.");
        } catch (IOException e2) {
            AppLog.warn("NotesUtils", "copyImageFileToSdCard : copy image file not success.");
        } catch (SecurityException e3) {
            AppLog.warn("NotesUtils", "copyImageFileToSdCard : get file permission deny");
        } finally {
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(fis);
        }
        AppLog.info("NotesUtils", "copyImageFileToSdCard : Copy image file to sdcard, usage: " + (System.currentTimeMillis() - start));
        if (outFile != null) {
            try {
                return outFile.getCanonicalPath();
            } catch (IOException e4) {
                AppLog.warn("NotesUtils", "copyImageFileToSdCard");
            } catch (SecurityException e5) {
                AppLog.warn("NotesUtils", "copyImageFileToSdCard : get file path permission deny");
            }
        }
        return null;
    }

    private static File getExternalCacheImageFileDir(Context context) {
        File imageDir = null;
        if (context == null) {
            AppLog.warn("NotesUtils", "getExternalCacheImageFileDir : context is null");
        } else {
            imageDir = new File(context.getExternalCacheDir(), "/images/");
            // mkdirs is tried only when the directory is missing; a failure is logged and the
            // directory is still returned.
            if (!(imageDir.exists() || imageDir.mkdirs())) {
                AppLog.warn("NotesUtils", "getExternalCacheImageFileDir : External image cache dir mk failed");
            }
        }
        return imageDir;
    }

    public static void deleteImageFileInSDcard(Context context) {
        if (context == null) {
            AppLog.warn("NotesUtils", "deleteImageFileInSDcard : context is null");
            return;
        }
        // Only top-level files are deleted before the directory itself is removed, so a
        // subdirectory that still holds files makes the final delete fail.
        File imageDir = new File(context.getExternalCacheDir(), "/images/");
        if (imageDir.exists()) {
            long startTime = System.currentTimeMillis();
            File[] imageFiles = imageDir.listFiles();
            if (imageFiles != null) {
                for (File imageFile : imageFiles) {
                    if (!imageFile.delete()) {
                        AppLog.warn("NotesUtils", "deleteImageFileInSDcard : delete image file in sdcard failed");
                    }
                }
            }
            if (!imageDir.delete()) {
                AppLog.warn("NotesUtils", "deleteImageFileInSDcard : delete image dir in sdcard failed");
            }
            AppLog.info("NotesUtils", "deleteImageFileInSDcard : delete image file in sdcard, usage: " + (System.currentTimeMillis() - startTime));
        }
    }

    public static String getThumbFileByName(Context context, String thumbName) {
        String str = null;
        if (!TextUtils.isEmpty(thumbName)) {
            // Returns null for an empty name; otherwise the path is returned even when the
            // directory could not be made.
            File thumbDir = new File(context.getApplicationInfo().dataDir + "/thumbs/");
            if (!thumbDir.exists() && thumbDir.mkdirs()) {
                AppLog.debug("NotesUtils", "make dirs success !");
            }
            try {
                str = new File(thumbDir, thumbName).getCanonicalPath();
            } catch (IOException e) {
                AppLog.warn("NotesUtils", "getThumbFileByName");
            } catch (SecurityException e2) {
                AppLog.warn("NotesUtils", "getThumbFileByName : get file permission deny");
            }
        }
        return str;
    }

    public static HwNotePadApplication getApp(Context context) {
        // The application context must be a HwNotePadApplication, or the cast throws
        // ClassCastException.
        return (HwNotePadApplication) context.getApplicationContext();
    }

    public static boolean isRunningForeground(Context context) {
        boolean isForeground = true;
        String packageName = context.getPackageName();
        String topActivityClassName = null;
        // Only the top task is read; the app counts as foreground when the top activity's class
        // name begins with this package name, for example com.example.android.notepad.NoteEditor
        // under com.example.android.notepad.
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
        if (runningTasks != null) {
            topActivityClassName = runningTasks.get(0).topActivity.getClassName();
        }
        AppLog.verbose("NotesUtils", "packageName = " + packageName + " ," + "topActivityClassName = " + topActivityClassName);
        if (packageName == null || topActivityClassName == null || !topActivityClassName.startsWith(packageName)) {
            isForeground = false;
        }
        if (isForeground) {
            AppLog.debug("NotesUtils", "---> isRunningForeGround");
        } else {
            AppLog.debug("NotesUtils", "---> isRunningBackGround");
        }
        return isForeground;
    }

    public static boolean containsBulletElement(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Content is a list of elements joined by "<>><><<<", each written as Type|value; the
            // text before the first "|" must name a NoteElement.Type, or valueOf throws
            // IllegalArgumentException. Elements without "|" are skipped;
            // "Text|hi<>><><<<Bullet|x" returns true.
            for (String element : content.split("<>><><<<")) {
                int index = element.indexOf("|");
                if (index >= 0 && NoteElement.Type.Bullet == NoteElement.Type.valueOf(element.substring(0, index))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isDeviceUsingRtlLanguage(Context context) {
        boolean isUsing;
        if (context == null) {
            AppLog.warn("NotesUtils", "isDeviceUsingRtlLanguage-> context is null, return false");
            isUsing = false;
        } else {
            // Read from a resource bool, so the answer follows the resources selected for the
            // current configuration.
            isUsing = context.getResources().getBoolean(R.bool.device_using_ldrtl);
        }
        return isUsing;
    }

    public static String normalizeColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                // Color.parseColor takes #RRGGBB, #AARRGGBB and some color names; the output
                // always carries alpha in lowercase hex, so "#FF0000" becomes "#ffff0000". Input
                // that can't be parsed is returned unchanged.
                int colorInt = Color.parseColor(color);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("#").append(Integer.toHexString(Color.argb(Color.alpha(colorInt), Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt))));
                color = stringBuilder.toString();
            } catch (IllegalArgumentException e) {
                AppLog.warn("NotesUtils", "getColor format exception");
            }
        }
        return color;
    }

    public static boolean copyFile(File from, File to) {
        if (from == null) {
            return false;
        }
        boolean result = false;
        // The target is deleted first so the copy starts from an empty file; the method returns
        // true only after the whole source was written and flushed.
        if (to.exists()) {
            AppLog.debug("NotesUtils", "delete file result: " + to.delete());
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[4096];
            while (true) {
                int count = in.read(buf);
                if (count < 0) {
                    break;
                }
                out.write(buf, 0, count);
            }
            out.flush();
            result = true;
        } catch (IOException e) {
            AppLog.error("NotesUtils", "copyToFile error");
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
        return result;
    }

    public static int randomInt(int range) {
        // nextFloat lies in [0, 1), so scaling and truncating gives 0 to range-1 for a positive
        // range; with range 10, 0.95 gives 9.5, truncated to 9. A new Random is made on every
        // call.
        return (int) (new Random().nextFloat() * ((float) range));
    }

    public static void deleteTempFile(Context context) {
        // Each call starts a new thread running DeleteTempShareTask and returns at once.
        new Thread(new DeleteTempShareTask(context)).start();
    }

    public static boolean isMyanmarLocale(Context context) {
        boolean isMyanmarLocale = false;
        if (!(context == null || context.getResources() == null)) {
            Configuration conf = context.getResources().getConfiguration();
            String language = conf.locale.getLanguage();
            String country = conf.locale.getCountry();
            // my_MM and my_ZG match; "my" with any other country does not.
            if ("my".equals(language) && ("MM".equals(country) || "ZG".equals(country))) {
                isMyanmarLocale = true;
            }
        }
        return isMyanmarLocale;
    }

    public static void executeInBackground(Activity activity, Uri pic, Handler handler) {
        // ResizeImageTask runs on the shared BackgroundExecutor rather than on a fresh thread, as
        // resizeImageAsync uses.
        BackgroundExecutor.getInstance().execute(new ResizeImageTask(activity, pic, handler));
    }

    public static String buildTodoUuidList(ArrayList<String> todoList) {
        int listSize = todoList.size();
        StringBuilder todoUuids = new StringBuilder();
        AppLog.info("NotesUtils", "getTodoListUuids --> size = " + listSize);
        int i = 0;
        // Each uuid is quoted and separated by commas with none trailing, so a, b, c gives
        // "a","b","c"; an empty list gives an empty string.
        while (i < listSize) {
            if (i == listSize - 1) {
                todoUuids.append("\"").append(todoList.get(i)).append("\"");
            } else {
                todoUuids.append("\"").append(todoList.get(i)).append("\",");
            }
            i++;
        }
        return todoUuids.toString();
    }

    public static File getAudioDir(Context context) {
        // Same pattern as getImageDir: the record directory under the app data directory is
        // created before it is returned.
        ensureAudioFileDirExists(context);
        return new File(context.getApplicationInfo().dataDir, "/record/");
    }

    public static void ensureAudioFileDirExists(Context context) {
        File audioDir = new File(context.getApplicationInfo().dataDir, "/record/");
        if (!audioDir.exists() && !audioDir.mkdirs()) {
            AppLog.info("NotesUtils", "mk audio dir failed");
        }
    }

    public static void restoreAudioFromCache(Context context, String attachmentPrefix) {
        File cacheImageDir = getCacheAudioDir(context);
        if (cacheImageDir.exists()) {
            File[] cacheFiles = cacheImageDir.listFiles();
            if (cacheFiles != null) {
                for (File cacheFile : cacheFiles) {
                    // Uses contains rather than the prefix-plus-"_" rule of
                    // restoreImagesFromCache, so any name holding the prefix is moved; the cache
                    // file is deleted only when the stored copy has the same length.
                    if (cacheFile != null && cacheFile.getName().contains(attachmentPrefix)) {
                        File storedFile = new File(getAudioDir(context), cacheFile.getName());
                        copyImageFile(cacheFile, storedFile);
                        if (storedFile.length() == cacheFile.length() && !cacheFile.delete()) {
                            AppLog.debug("NotesUtils", "delete cache audio file failed");
                        }
                    }
                }
            }
        }
    }

    public static void renameAudioFiles(Context context, String oldPrefix, String newPrefix) {
        if (!TextUtils.isEmpty(oldPrefix)) {
            // The filter uses plain oldPrefix without "_", unlike renameImages, and replace again
            // changes every occurrence in the name.
            File[] audioNames = getAudioDir(context).listFiles(new PrefixFilenameFilter(oldPrefix));
            if (audioNames != null) {
                for (File audioName : audioNames) {
                    if (audioName != null && !audioName.renameTo(new File(getAudioDir(context), audioName.getName().replace(oldPrefix, newPrefix)))) {
                        AppLog.warn("NotesUtils", "rename audio name  failed.");
                    }
                }
            }
        }
    }

    public static File getCacheAudioDir(Context context) {
        // Returns null for a null context, unlike getCacheImageDir.
        if (context == null) {
            return null;
        }
        File cacheAudioDir = new File(context.getCacheDir(), "/record/");
        if (!cacheAudioDir.exists()) {
            if (!cacheAudioDir.mkdirs()) {
                AppLog.debug("NotesUtils", "Record File cache dir mk failed");
            }
        }
        return cacheAudioDir;
    }

    public static String lastPathSegment(String uri) {
        String str = null;
        if (!TextUtils.isEmpty(uri)) {
            String[] uriParts = uri.split("/");
            if (uriParts.length > 0) {
                str = uriParts[uriParts.length - 1];
            }
        }
        return str;
    }

    public static boolean rowExists(SQLiteDatabase database, String table, String column, String selection, String[] selectArgs) {
        Cursor cursor = null;
        try {
            // Table, column and selection are joined into the SQL text, and only selectArgs are
            // bound to "?" placeholders; the result is true only when at least one row comes back,
            // and an SQL error counts as false.
            cursor = database.rawQuery("SELECT " + column + " FROM " + table + " WHERE " + selection, selectArgs);
            if (cursor == null) {
                return false;
            }
            if (!cursor.moveToFirst()) {
                return false;
            }
        } catch (SQLException e) {
            AppLog.error("NotesUtils", "checkTodoTagsExists SQLException");
            return false;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return true;
    }

    public static void addColumnIfMissing(SQLiteDatabase database, String table, String column, String columnType) {
        // The ALTER TABLE runs only when the column can't be selected, so repeated calls on the
        // same table add the column once.
        if (!columnExists(database, table, column)) {
            String executeSql;
            if (TextUtils.isEmpty(null)) {
                executeSql = "alter table " + table + " add column " + column + " " + columnType + ";";
            } else {
                executeSql = "alter table " + table + " add column " + column + " " + columnType + " default " + null + ";";
            }
            database.execSQL(executeSql);
        }
    }

    private static boolean columnExists(SQLiteDatabase database, String table, String column) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still reports the column names; a missing column makes
            // SQLite raise SQLException, caught below as false.
            cursor = database.rawQuery("SELECT " + column + " FROM " + table + " LIMIT 0", null);
            if (cursor == null) {
                return false;
            }
            if (cursor.getColumnIndex(column) == -1) {
                return false;
            }
        } catch (SQLException e) {
            AppLog.error("NotesUtils", "checkColumnExists SQLException");
            return false;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return true;
    }

    public static String buildInClause(ArrayList<String> uuidList, String column) {
        // For example column "uuid" with the list a, b gives uuid in ("a","b").
        return new StringBuilder(column).append(" in (").append(buildTodoUuidList(uuidList)).append(")").toString();
    }

    public static String buildNotInClause(String todoUuids) {
        // Expects an already quoted list, such as buildTodoUuidList produces.
        return "prefix_uuid NOT IN(" + todoUuids + ")";
    }

    public static boolean isFirstLaunch(Context context) {
        boolean isFirst = false;
        if (context == null) {
            return false;
        }
        // Preferences come from the NotepadUtils storage context, and "guidePage" defaults to
        // true.
        SharedPreferences preferencesAsUser = NotepadUtils.getStorageContext(context).getSharedPreferences("com.android.notepad", 0);
        if (preferencesAsUser.getBoolean("guidePage", true)) {
            // The first call turns the flag to false and returns true, and every later call
            // returns false; apply writes the change asynchronously.
            preferencesAsUser.edit().putBoolean("guidePage", false).apply();
            isFirst = true;
        }
        return isFirst;
    }

    public static int countEditTextLines(EditText editText, int viewHeight) {
        if (editText == null) {
            AppLog.warn("NotesUtils", "editText is null");
            return 0;
        }
        Rect bounds = new Rect();
        editText.getLineBounds(0, bounds);
        // The line height is taken from the bounds of the first line.
        int lineHeight = bounds.height();
        if (1 == editText.getLineCount()) {
            lineHeight += 5;
        }
        // Adding 0.9999999999 rounds the quotient up, and 2 extra lines are added: viewHeight 1010
        // with lineHeight 50 gives 20.2, rounded up to 21, plus 2 makes 23; with a single line the
        // height used is 55.
        return ((int) ((((double) viewHeight) / ((double) lineHeight)) + 0.9999999999d)) + 2;
    }

    public static void attachImageToNote(Context context, Noteable note) {
        if (context != null && note != null) {
            String attachmentUri = note.getFirstAttachName();
            if (!TextUtils.isEmpty(attachmentUri)) {
                // The attachment is recorded as the full path in the image directory, joined with
                // the note's first attachment name.
                StringBuffer sb = new StringBuffer().append(getImageDir(context).getPath()).append("/").append(attachmentUri);
                if (!TextUtils.isEmpty(sb) && note != null) {
                    String content = note.getContentText();
                    if (TextUtils.isEmpty(content)) {
                        // Empty content starts with an empty Text element, "Text|\n", so the
                        // attachment follows a text line.
                        content = new StringBuffer(NoteElement.Type.Text.toString()).append("|\n").toString();
                    }
                    // Appends a separator, Attachment|path, another separator and an empty Text
                    // element, so a text element always follows the picture.
                    content = new StringBuilder(content).append("<>><><<<").append(NoteElement.Type.Attachment.toString()).append("|").append(sb).append("<>><><<<").append(NoteElement.Type.Text.toString()).append("|\n").toString();
                    note.setContent(content);
                }
                if (!TextUtils.isEmpty(sb) && note != null) {
                    String htmlcontent = note.getHtmlContent();
                    String strInsert = new StringBuffer("<element type=\"Attachment\">").append(sb).append("</element>").append("<element type=\"Text\">").append("<br></element></note>").toString();
                    String strNewStart = htmlcontent;
                    // HTML that ends in </note> keeps everything before its first </note> and gets
                    // the insert, which closes the note again; empty HTML starts a new <note>;
                    // non-empty HTML without that ending is left unchanged.
                    if (!TextUtils.isEmpty(htmlcontent) && htmlcontent.endsWith("</note>")) {
                        strNewStart = new StringBuffer(htmlcontent.split("</note>")[0]).append(strInsert).toString();
                    }
                    htmlcontent = TextUtils.isEmpty(htmlcontent) ? new StringBuffer("<note>").append(strInsert).toString() : strNewStart;
                    note.setHtmlContent(htmlcontent);
                }
            }
        }
    }

    public static boolean isServiceRunning(Context context) {
        if (context != null) {
            // Lists every running service and returns true as soon as one runs under this app's
            // uid.
            List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) context.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE);
            int myUid = android.os.Process.myUid();
            for (ActivityManager.RunningServiceInfo info : runningServices) {
                if (info.uid == myUid) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void terminateProcess() {
        AppLog.error("NotesUtils", " terminateProcess ");
        // Kills the calling process itself, so the call does not return normally.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    public static PictureInfo createHeifPictureInfo(Context context, Uri uri, int sourceType, String filePath) {
        return createPictureInfo(context, uri, sourceType, filePath);
    }

    /**
     * The resized bytes of the picture, read from the converted file when the HEIF conversion
     * succeeded (sourceType 0), else from the uri.
     */
    public static byte[] getHeifImageBytes(Context context, Uri uri, int sourceType, String filePath,
            PictureInfo pictureInfo) {
        Uri source = (sourceType == 0 && filePath != null) ? Uri.fromFile(new File(filePath)) : uri;
        return getResizedImageBytes(context, pictureInfo, source);
    }

    /**
     * Fills sizes with the width and the height of the encoded picture.
     */
    public static void readImageSizes(Context context, byte[] imageBytes, int[] sizes) {
        // Unlike readImageBounds, this leaves the temp picture file in place.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
        sizes[0] = options.outWidth;
        sizes[1] = options.outHeight;
    }

    public static void postInsertImageFailure(Context context, Handler handler) {
        postImageErrorToast(context, handler);
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        return getDataPathFromUri(context, uri);
    }

    public static String getImageFileNamePrefix(Context context) {
        // The context is not used; each call returns a new uuid.
        return generateUuid();
    }

    public static boolean pickImages(Fragment fragment, int maxCount) {
        // maxCount goes through as max-select-count, and the result arrives with request code 1.
        return pickImageFromGallery(fragment, maxCount);
    }

    public static boolean startCamera(Fragment fragment) {
        return takePhotoWithCamera(fragment);
    }

    public static void openImage(Activity activity, File file, int requestCode) {
        viewImageInGallery(activity, file, requestCode);
    }

    public static File getStorageDir(Context context) {
        return getImageDir(context);
    }

    /**
     * Shared copies of notes are written to the cache directory.
     */
    public static File getShareDir(Context context) {
        // removeTempExShareTemp clears this same directory, so shared copies last until it runs.
        return context.getCacheDir();
    }

    /**
     * Writes the picture into the image directory under fileName; its path, or null on failure.
     */
    public static String saveImage(Context context, byte[] data, String fileName) {
        // A file with the same name is overwritten, and try-with-resources closes the stream on
        // every path.
        ensureImageFileDirExists(context);
        File file = new File(getImageDir(context), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file.getPath();
        } catch (IOException e) {
            AppLog.error("NotesUtils", "saveImage failed");
            return null;
        }
    }

    /**
     * Removes the copy of an unstructured file that waits in the sync upload directory.
     */
    public static void removeUnstructFile(Context context, String path) {
        // Only the file name of path is used; the file of that name in the sync upload directory
        // is deleted, along with its contents if it is a directory.
        deleteFile(new File(getApp(context).getSyncUploadDir(), new File(path).getName()));
    }

    /**
     * Puts a copy of the note's sketch (data1) into the sync upload directory.
     */
    public static void updateGraffitiData(Context context, Noteable note) {
        File graffiti = new File(note.getData1());
        if (graffiti.exists()) {
            // copyFile deletes the target first, so the new copy replaces any earlier one.
            copyFile(graffiti, new File(getApp(context).getSyncUploadDir(), graffiti.getName()));
        }
    }

    public static boolean hideSoftInput(Activity activity) {
        return hideKeyboardIfShown(activity);
    }

    public static boolean hideSoftKeyboard(Activity activity) {
        return hideKeyboardIfShown(activity);
    }

    public static void updateSoftInputState(Activity activity) {
        hideKeyboardIfShown(activity);
    }

    public static void updateSoftInput(View view) {
        if (view != null) {
            showSoftInput(view);
        }
    }

    public static void requestInputFocus(EditText editText) {
        // Focus is requested first; if the input manager still refuses, showSoftInput schedules a
        // later attempt.
        editText.requestFocus();
        showSoftInput(editText);
    }

    public static boolean isRtl(Context context) {
        return isDeviceUsingRtlLanguage(context);
    }

    public static boolean isLayoutRtl(Context context) {
        return isDeviceUsingRtlLanguage(context);
    }

    public static int randomIndex(int size) {
        // Same range as randomInt: 0 to size-1 for a positive size.
        return randomInt(size);
    }
    public static void hideSoftInputFromView(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides without checking whether the keyboard is visible, unlike hideKeyboardIfShown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * A change is synced at once while the app is in the foreground, where the user waits for it.
     */
    public static boolean shouldSyncImmediately(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills in this process's importance; only IMPORTANCE_FOREGROUND counts,
        // so a process that is merely visible returns false.
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
