/*
 * Turns notes parsed from a backup into local notes. A note's content is a run of items joined by
 * a fixed separator. populateNoteData walks the items, merges runs of text items and copies up to
 * ten image attachments into the app's image folder. It caps the note's text at 8000 characters
 * and moves any overflow into a new note, which it appends to the caller's list and populates
 * recursively. Helpers parse backup timestamps and check a backup file against an encrypted MD5
 * digest. The backup path and the item cursor are static state shared by every call.
 */
package com.huawei.android.notepad.clone;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.example.android.notepad.R;
import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.util.NotesUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * clone function for quick note import (restore).
 */
public final class CloneUtil {

    /**
     * Called by HwCloneActivity only after checkFileValid accepts the file; CloneSyncTask later
     * reads the value back through getBackupPath.
     */
    public static void setBackupPath(String backupPath) {
        CloneUtil.backupPath = backupPath;
    }

    public static String getBackupPath() {
        return backupPath;
    }

    /**
     * parse time
     *
     * @param time
     *            time
     * @return long
     */
    public static long parseTime(String time) {
        // Zero is returned for an empty string or one that does not match the yyyy-MM-dd HH:mm:ss
        // pattern; the text is read in the default time zone.
        long timeMillis = 0L;
        if (!TextUtils.isEmpty(time)) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = simpleDateFormat.parse(time);
                if (date != null) {
                    timeMillis = date.getTime();
                }
            } catch (ParseException e) {
                Log.e(TAG, "ParseException." + e);
            }
        }
        return timeMillis;
    }

    /**
     * populateNoteData.
     *
     * @param elements
     *            elements
     * @param note
     *            note
     * @param context
     *            context
     * @param noteStore
     *            noteStore
     */
    public static void populateNoteData(ArrayList<NoteData> elements, NoteData note, Context context,
            NotesDataHelper noteStore) {
        Log.i(TAG, "populateNoteData start.");
        // Null inputs leave the note untouched, including its content and title.
        if (note == null || context == null || noteStore == null) {
            return;
        }
        StringBuilder noteContent = new StringBuilder();
        StringBuilder textContent = new StringBuilder();
        // Every imported note is reset to these defaults first: no attachment, a fresh UUID prefix
        // that later names its copied images, folder id 1, marked dirty, and the store's untagged
        // tag.
        note.setHasAttachment(false);
        note.setPrefixUuid(NotesUtils.generateUuid());
        note.setFoldId(1L);
        note.setDirty(true);
        note.attachTag(noteStore.getUntaggedTag(), false);
        String fullText = (String) note.getContent();
        // The -1 limit keeps trailing empty items, so sourceContent below can rebuild the consumed
        // text with exactly the length of the matching start of fullText.
        String[] items = fullText.split("<>><><<<", -1);
        if (items.length == 0) {
            Log.e("HwCloneUtil", "populateNoteData error, elements is null.");
            return;
        }
        // sourceContent mirrors the raw items consumed so far, separators included; its length
        // marks where the unhandled rest of fullText begins when text overflow is split off.
        StringBuilder sourceContent = new StringBuilder();
        StringBuilder titleContent = new StringBuilder();
        int attachCount = 0;
        // the index is shared with concatTextLines, which advances it past merged text items
        for (noteIndex = 0; noteIndex < items.length; noteIndex++) {
            String item = items[noteIndex];
            if (noteIndex == 0) {
                sourceContent.append(item);
            } else {
                sourceContent.append("<>><><<<").append(item);
            }
            boolean isValidAttach = false;
            if (!TextUtils.isEmpty(item) && item.startsWith("Attachment|")) {
                if (!TextUtils.isEmpty(item)) {
                    // An attachment is accepted only if the text from its last dot is one of the
                    // listed image extensions, compared case-insensitively; an item with no dot is
                    // rejected.
                    int dotIndex = item.lastIndexOf(".");
                    if (dotIndex >= 0 && dotIndex <= item.length()) {
                        String dotPost = item.substring(dotIndex);
                        Log.i("HwCloneUtil", "attachment type is :" + dotPost);
                        isValidAttach = dotPost.equalsIgnoreCase(".jpg") || dotPost.equalsIgnoreCase(".png")
                                || dotPost.equalsIgnoreCase(".jpeg") || dotPost.equalsIgnoreCase(".gif")
                                || dotPost.equalsIgnoreCase(".heif") || dotPost.equalsIgnoreCase(".heic");
                    }
                }
                if (isValidAttach) {
                    // Reaching this means ten images were already copied, so everything in
                    // fullText from the first occurrence of this item onward moves to a new note.
                    if (attachCount >= 10) {
                        Log.i("HwCloneUtil", "found more than 10 attachments.");
                        String tempItem = fullText.substring(fullText.indexOf(item));
                        NoteData tempNote = new NoteData();
                        tempNote.setContent(tempItem);
                        // The split note's times are one millisecond before the parent's; a
                        // further split of that note goes one more millisecond back.
                        tempNote.setCreatedTime(note.getCreatedTime() - 1L);
                        tempNote.setModifiedTime(note.getModifiedTime() - 1L);
                        elements.add(tempNote);
                        populateNoteData(elements, tempNote, context, noteStore);
                        // The recursive call reset the shared noteIndex for the child's items, so
                        // this loop must not go on using it.
                        break;
                    }
                    note.setHasAttachment(true);
                    if (!TextUtils.isEmpty(noteContent.toString())) {
                        noteContent.append("<>><><<<");
                    }
                    // A null result (missing source, a file inside the app data directory, or a
                    // copy error) skips the item, and the item does not count toward the ten.
                    String dst = copyImageToLocal(note, item, context);
                    if (dst != null) {
                        noteContent.append(dst);
                        // Each copied image adds one title line holding the default image title
                        // string.
                        titleContent.append(context.getResources().getString(R.string.text_title_default_img))
                                .append("\n");
                        // The file name of the first copied image, without its directory, is
                        // recorded once per note.
                        if (TextUtils.isEmpty(note.getFirstAttachName())) {
                            int np = dst.lastIndexOf("/");
                            if (np > 0 && np + 1 < dst.length()) {
                                dst = dst.substring(np + 1);
                            }
                            note.setFirstAttachName(dst);
                        }
                        attachCount++;
                    }
                } else {
                    Log.e(TAG, "found one attachment is not valid, ignore.");
                }
            } else {
                if (!TextUtils.isEmpty(noteContent.toString())) {
                    noteContent.append("<>><><<<");
                }
                int firstIndex = noteIndex;
                // concatTextLines joins this item with the following non-attachment items, with no
                // separators, and moves noteIndex to the last one merged. For example
                // ["Text|ab","cd","Attachment|p.png"] gives "Text|abcd" and moves noteIndex from 0
                // to 1. The loop below then appends those raw items to sourceContent.
                String goodItem = concatTextLines(item, items);
                for (int i = firstIndex + 1; i <= noteIndex; i++) {
                    sourceContent.append("<>><><<<").append(items[i]);
                }
                String good = stripPrefix(goodItem);
                // dValue is how far the note's stripped text would pass 8000 characters.
                // textContent never exceeds 8000, so a positive dValue is at most good.length().
                // For example, 7990 kept characters plus a 30-character block give dValue 20: the
                // first 10 characters stay here and the last 20 start the new note.
                int dValue = good.length() + textContent.toString().length() - 8000;
                if (dValue > 0) {
                    Log.e(TAG, "found content longer than 8000.");
                    String keep = good.substring(good.length() - dValue);
                    String realContent = "Text|"
                            + good.substring(0, good.length() - dValue);
                    // The new note's content is the moved characters followed by fullText after
                    // this block, so later items follow into it.
                    String desc = "Text|" + keep
                            + fullText.substring(sourceContent.toString().length());
                    NoteData tempNote = new NoteData();
                    tempNote.setContent(desc);
                    tempNote.setCreatedTime(note.getCreatedTime() - 1L);
                    tempNote.setModifiedTime(note.getModifiedTime() - 1L);
                    elements.add(tempNote);
                    populateNoteData(elements, tempNote, context, noteStore);
                    noteContent.append(realContent);
                    titleContent.append(stripPrefix(realContent)).append("\n");
                    // The remaining items already went into the new note, and the recursion has
                    // overwritten noteIndex, so the loop ends here.
                    break;
                }
                textContent.append(good);
                noteContent.append(goodItem);
                titleContent.append(stripPrefix(goodItem)).append("\n");
            }
        }
        // The title has one line per kept text block or image, and the content is rebuilt only
        // from the items that were kept.
        note.setTitle(titleContent.toString());
        note.setContent(noteContent.toString());
        Log.i(TAG, "populateNoteData end.");
    }

    /**
     * Returns "Attachment|" followed by the image directory's canonical path and a generated name.
     * Returns null when the item has no path after its last '|', the source is missing or inside
     * the app data directory, or the copy throws IOException.
     */
    private static String copyImageToLocal(NoteData note, String imagePath, Context context) {
        Log.i(TAG, "copyImageFileToLocal start.");
        String newPath = null;
        int pos = imagePath.lastIndexOf("|");
        // The source path is everything after the last '|'; the pos > 0 test also rejects an item
        // that begins with '|'.
        if (pos > 0 && pos + 1 < imagePath.length()) {
            String sourcePath = imagePath.substring(pos + 1);
            File srcFile = new File(sourcePath);
            if (!srcFile.exists()) {
                Log.e(TAG, "copyImageFileToLocal srcFile is not exists.");
                return newPath;
            }
            try {
                if (isInAppDataDir(srcFile, context)) {
                    Log.e(TAG, "copyImageFileToLocal srcFile is not a backup attachment.");
                    return newPath;
                }
                // The copy is named with a .jpg suffix whatever the source extension was.
                String targetPath = NotesUtils.getImageDir(context).getCanonicalPath() + "/"
                        + formatLocalImageName(note, srcFile, ".jpg");
                File dstFile = new File(targetPath);
                NotesUtils.copyFile(srcFile, dstFile);
                Log.i(TAG, "copyImageFileToLocal end.");
                return "Attachment|" + targetPath;
            } catch (IOException ioException) {
                Log.e(TAG, "copyImageFileToLocal IOException.");
            }
        } else {
            Log.e(TAG, "copyImageFileToLocal out of index.");
        }
        return newPath;
    }

    /**
     * Canonical paths resolve symbolic links and '..' segments before the prefix test. Appending
     * the separator stops a sibling folder whose name merely begins with the data directory's name
     * from matching.
     */
    private static boolean isInAppDataDir(File file, Context context) throws IOException {
        String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
    }

    /**
     * Builds a name of the form prefixUuid_width_height_currentMillis plus the suffix; returns
     * null if the image file cannot be opened.
     */
    private static String formatLocalImageName(NoteData note, File imageFile, String suffix) {
        String filePrefix = null;
        FileInputStream imageStream = null;
        try {
            try {
                imageStream = new FileInputStream(imageFile);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // Only the bounds are decoded, which fills outWidth and outHeight without
                // allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(imageStream, null, options);
                filePrefix = note.getPrefixUuid() + "_" + options.outWidth + "_" + options.outHeight
                        + "_" + System.currentTimeMillis() + suffix;
            } catch (IOException ioException) {
                Log.e(TAG, "formateLocalImageName IOException.");
            }
        } finally {
            closeQuietly(imageStream);
        }
        return filePrefix;
    }

    /**
     * Drops everything up to and including the first '|', so "Text|hi" gives "hi"; a string with
     * no '|', or one that begins with it, is returned unchanged.
     */
    private static String stripPrefix(String source) {
        int pos = source.indexOf("|");
        if (pos > 0 && pos < source.length()) {
            return source.substring(pos + 1);
        }
        return source;
    }

    /**
     * Counts as empty when null, whitespace only, or nothing but the text-item marker once
     * trimmed.
     */
    public static boolean isEmptyText(String text) {
        return text == null || TextUtils.isEmpty(text.trim()) || "Text|".equals(text.trim());
    }

    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e(TAG, "closeStream error.");
            }
        }
    }

    /**
     * Accepts only a path equal to the stored backupPath, which holds the default until an
     * accepted path is set. The supplied digest is decrypted with FileHashUtils' public-key
     * routine and compared case-insensitively with the file's computed MD5.
     */
    public static boolean checkFileValid(String filePath, String fileMd5) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileMd5)
                || !TextUtils.equals(backupPath, filePath)) {
            Log.e(TAG, "checkFileValid filePath or fileMd5 is empty.");
            return false;
        }
        File memoFile = new File(filePath);
        if (!memoFile.exists()) {
            Log.e(TAG, "checkFileValid file is not exists.");
            return false;
        }
        String fileMd5V = FileHashUtils.computeFileMd5(memoFile);
        String sourceMd5 = FileHashUtils.decryptWithPublicKey(fileMd5);
        boolean checkPass = sourceMd5.equalsIgnoreCase(fileMd5V);
        return checkPass;
    }

    /**
     * Each call appends the next item if one exists and does not start with the attachment marker,
     * then bumps the shared noteIndex. On return, noteIndex points at the last merged item, and
     * the recursion depth grows with the length of the run of text items.
     */
    private static String concatTextLines(String source, String[] items) {
        String sourceText = source;
        int current = noteIndex + 1;
        if (current < items.length && !items[current].startsWith("Attachment|")) {
            noteIndex++;
            sourceText = concatTextLines(source + items[current], items);
        }
        return sourceText;
    }

    /**
     * Default location, used until setBackupPath stores an accepted file path.
     */
    private static String backupPath = "/sdcard/itransfer/Notes.xml";

    /**
     * Cursor into the items of the populateNoteData call in progress; concatTextLines advances it,
     * and each populateNoteData call that reaches its loop resets it to 0.
     */
    private static int noteIndex = 0;

    private static final String TAG = "HwCloneUtil";
}
