/*
 * Serves a backup-and-restore client through a content provider. query hands out cursors of notes,
 * folders, tags and tasks, openFile streams a zip of media out or takes one in, insert writes
 * restored rows back, update unpacks the received zip, and call runs the start and finish
 * handshake. During a restore, callerResults keeps one CallerResult per calling process ID, which
 * maps old folder ids to new ones and counts successes, skips and failures. Folder rows need to
 * arrive before the notes and tasks that point at them, or the id lookups find nothing and the
 * original ids are kept.
 */
package com.example.android.notepad.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.SparseArray;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.util.ExtensionFileFilter;
import com.example.android.notepad.util.MultiExtensionFileFilter;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.ZipUtils;
import com.example.android.notepad.widget.NotesWidgetProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class NotesBackupContentProvider extends ContentProvider {
    /**
     * Projection used only for code 5 (note_items_new) queries, listing every exported note column
     * from _id through unstruct_uuid.
     */
    private static final String[] NOTE_COLUMNS = new String[]{"_id", "title", "content", "created", "modified", "favorite", "has_attachment", "prefix_uuid", "fold_id", "dirty", "unstructure", "first_attach_name", "is_lunar", "html_content", "delete_flag", "extend_fields", "has_todo", "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8", "data9", "data10", "tag_id", "guid", "unstruct_uuid"};
    /**
     * Per-process restore bookkeeping keyed by Binder.getCallingPid(). It is null until
     * ensureCallerResult first runs, and backup_recover_complete removes an entry. Being static,
     * it is shared by every provider instance in the process.
     */
    private static SparseArray<CallerResult> callerResults = null;
    /**
     * Unmatched URIs yield -1, the code given to the constructor, which falls into the else or
     * default branch of each method.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);

    static {
        // Codes: 1 legacy notes, 2 backup zip, 3 restore zip, 4 folders, 5 notes with full
        // columns, 6 tags, 7 tasks. Each public method handles only its own subset.
        URI_MATCHER.addURI("com.huawei.provider.NotePad.backup", "note_items", 1);
        URI_MATCHER.addURI("com.huawei.provider.NotePad.backup", "note_backup", 2);
        URI_MATCHER.addURI("com.huawei.provider.NotePad.backup", "note_restore", 3);
        URI_MATCHER.addURI("com.huawei.provider.NotePad.backup", "note_items_new", 5);
        URI_MATCHER.addURI("com.huawei.provider.NotePad.backup", "tag_items", 6);
        URI_MATCHER.addURI("com.huawei.provider.NotePad.backup", "fold_items", 4);
        URI_MATCHER.addURI("com.huawei.provider.NotePad.backup", "task_items", 7);
    }

    @Override
    public boolean onCreate() {
        // No setup is needed; every operation builds its own NotesDataHelper from getContext()
        // when it runs.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays null for any URI not handled below, so such callers get null rather than an empty
        // cursor.
        Cursor cursor = null;
        NotesDataHelper dataHelper = new NotesDataHelper(getContext());
        if (1 == URI_MATCHER.match(uri)) {
            cursor = dataHelper.queryNoteListCursor();
        } else if (4 == URI_MATCHER.match(uri)) {
            // Folders and tags both read FOLDS_URI and are split by type: folders take type > 1,
            // tags on code 6 take type > 0. Rows of type 1 therefore come back only as tags, while
            // rows above 1 match both queries.
            cursor = dataHelper.queryNotesForBackup(NoteColumns.FOLDS_URI, TaskColumns.taskColumns, "type > ?", new String[]{String.valueOf(1)});
        } else if (5 == URI_MATCHER.match(uri)) {
            cursor = dataHelper.queryNotesForBackup(NoteColumns.CONTENT_URI, NOTE_COLUMNS, null, null);
        } else if (6 == URI_MATCHER.match(uri)) {
            cursor = dataHelper.queryNotesForBackup(NoteColumns.FOLDS_URI, NoteColumns.TAG_PROJECTION, "type > ?", new String[]{String.valueOf(0)});
        } else if (7 == URI_MATCHER.match(uri)) {
            cursor = dataHelper.queryNotesForBackup(TaskContract.tasksUri, TaskContract.getColumns(), null, null);
        } else {
            AppLog.warn("NotesBackupContentProvider", "query uri no match");
        }
        StringBuilder append = new StringBuilder().append("query ,return ");
        // The cursor is only counted for the log and is returned as it is.
        String str = cursor == null ? "null cursor" : cursor.getCount() + " results";
        AppLog.verbose("NotesBackupContentProvider", append.append(str).toString());
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Stays null for unmatched codes and when there is nothing to back up, and that null is
        // returned instead of an exception.
        ParcelFileDescriptor descriptor = null;
        switch (URI_MATCHER.match(uri)) {
            case 2: {
                ArrayList<File> backupList = new ArrayList<>();
                // listFiles returns null when a folder cannot be listed, hence the null checks
                // below. The .txt files are taken from the image folder.
                File[] imageFiles = NotesUtils.getImageDir(getContext())
                        .listFiles(new MultiExtensionFileFilter(".jpg", ".jpeg"));
                File[] audioFiles = NotesUtils.getAudioDir(getContext()).listFiles(new ExtensionFileFilter(".wav"));
                File[] textFiles = NotesUtils.getImageDir(getContext()).listFiles(new ExtensionFileFilter(".txt"));
                // A zip is built only if there is at least one image, recording or text file.
                if (imageFiles != null && imageFiles.length != 0 || audioFiles != null && audioFiles.length != 0
                        || textFiles != null && textFiles.length != 0) {
                    if (imageFiles != null) {
                        backupList.addAll(Arrays.asList(imageFiles));
                    }
                    if (audioFiles != null) {
                        backupList.addAll(Arrays.asList(audioFiles));
                    }
                    if (textFiles != null) {
                        backupList.addAll(Arrays.asList(textFiles));
                    }
                    // The archive is rebuilt in the cache folder under a fixed name on each backup
                    // request.
                    File backupFile = new File(getContext().getCacheDir(), "notepad_backup.zip");
                    try {
                        ZipUtils.zipFiles(backupList, backupFile);
                    } catch (IOException e) {
                        AppLog.error("NotesBackupContentProvider", "IoException occurs when zip files " + e.getCause());
                        // A zip failure is reported as FileNotFoundException because that is the
                        // only checked exception openFile declares.
                        throw new FileNotFoundException("zip files failed");
                    }
                    // Opened read-only, so the caller can only read the archive.
                    descriptor = ParcelFileDescriptor.open(backupFile, ParcelFileDescriptor.MODE_READ_ONLY);
                    // The opened descriptor stays readable after the cache file is unlinked
                    AppLog.debug("NotesBackupContentProvider", "delete result = " + backupFile.delete());
                    AppLog.info("NotesBackupContentProvider", "note backup code = 2");
                    break;
                }
                AppLog.warn("NotesBackupContentProvider", "file is null");
                break;
            }
            case 3: {
                // The incoming zip is written to this fixed cache path, and update with code 3
                // later reads the same path, so the client must open it here before calling
                // update.
                File restoreFile = new File(getContext().getCacheDir(), "notepad_restore.zip");
                if (!restoreFile.exists()) {
                    try {
                        // A failure to create the file is only logged, and opening still goes
                        // ahead.
                        AppLog.debug("NotesBackupContentProvider", "createNewFile result = " + restoreFile.createNewFile());
                    } catch (IOException e) {
                        AppLog.error("NotesBackupContentProvider", e.getMessage());
                    }
                }
                // The open flags are built from the characters of the client's mode string: w and
                // r each add a flag, and a plus adds one more on top.
                int openMode = 0;
                if (mode.contains("w")) {
                    openMode = 536870912;
                }
                if (mode.contains("r")) {
                    openMode |= 0x10000000;
                }
                descriptor = ParcelFileDescriptor.open(restoreFile, mode.contains("+") ? openMode | 0x2000000 : openMode);
                AppLog.info("NotesBackupContentProvider", "note restore code = 3");
                break;
            }
            default:
                break;
        }
        return descriptor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stays -1 when a fold or tag row carries no type, which sends it into the skip branch.
        int itemType = -1;
        // Null is returned for unmatched URIs, for fold or tag rows without a uuid and for
        // built-in rows; an already existing uuid instead returns the request URI.
        Uri uri2 = null;
        CallerResult result;
        Long foldId;
        Long newId;
        Uri insertNoteItem;
        Uri tagId;
        NotesDataHelper dataHelper = new NotesDataHelper(getContext());
        if (1 == URI_MATCHER.match(uri)) {
            AppLog.warn("NotesBackupContentProvider", "run insert NOTE_ITEMS_CODE");
            TaskColumns.retainColumns(values, 1);
            removeKey(values, "remind_id");
            // Makes sure this PID has a CallerResult, so the get below is not null.
            ensureCallerResult();
            result = callerResults.get(Binder.getCallingPid());
            // An id seen in an earlier folder insert takes its new local value, and a missing id
            // or id 2 is forced to folder 1. Example: fold_id 5 with idMap 5 to 12 is stored as
            // 12, while fold_id 2 becomes 1 whatever the map holds.
            if (values.containsKey("fold_id")) {
                Long oldId = values.getAsLong("fold_id");
                newId = result.idMap.get(oldId);
                setFoldIdValue(values, newId);
                if (oldId == null || 2 == oldId.longValue()) {
                    newId = Long.valueOf(1);
                    values.remove("fold_id");
                    values.put("fold_id", Long.valueOf(1));
                }
                // A missing tag_id is filled from the folder the note lands in, using the remapped
                // id if there is one, else the old id or 1. Example: fold_id 7 with no mapping
                // looks up folder 7 and copies its uuid; if no such folder exists, tag_id stays
                // empty.
                if (TextUtils.isEmpty(values.getAsString("tag_id"))) {
                    if (oldId == null) {
                        oldId = Long.valueOf(1);
                    }
                    long targetId = newId == null ? oldId.longValue() : newId.longValue();
                    TagData tag = new NotesDataHelper(getContext()).getFolderById(targetId);
                    if (tag != null) {
                        values.put("tag_id", tag.getUuid());
                    }
                }
            }
            uri2 = insertNote(values);
        } else if (4 == URI_MATCHER.match(uri)) {
            // Rows without a uuid are ignored entirely and are not counted as skips.
            if (values.containsKey("uuid")) {
                TaskColumns.retainColumns(values, 4);
                ensureCallerResult();
                result = callerResults.get(Binder.getCallingPid());
                Integer foldType = values.getAsInteger("type");
                if (foldType != null) {
                    itemType = foldType;
                }
                // Types 0 and 1 are built-in folders that already exist on the device, so they
                // count as skips; a missing type also lands here as -1.
                if (itemType < 2) {
                    AppLog.info("NotesBackupContentProvider", "type = " + itemType + " ,notepad and favorite fold are default.");
                    result.skipCount++;
                    return uri2;
                }
                String localFoldUuid = values.getAsString("uuid");
                // A folder whose uuid is already present is skipped, so repeated restores do not
                // create duplicates.
                if (dataHelper.isTagExist(localFoldUuid)) {
                    AppLog.warn("NotesBackupContentProvider", "uuid = " + localFoldUuid + " ,fold is exist");
                    result.skipCount++;
                    return uri;
                }
                // insertNoteItem writes the folder through insertFolder and records an old-to-new
                // id mapping that later note and task rows read.
                tagId = insertNoteItem(dataHelper, values, result);
                uri2 = tagId;
                countResult(tagId, result);
            }
        } else if (5 == URI_MATCHER.match(uri)) {
            AppLog.warn("NotesBackupContentProvider", "run insert NOTE_BACKUP_NEW_CODE");
            // This newer note path also removes need_reminded.
            TaskColumns.retainColumns(values, 5);
            removeKey(values, "remind_id");
            removeKey(values, "need_reminded");
            ensureCallerResult();
            result = callerResults.get(Binder.getCallingPid());
            // A non-empty tag_id overrides the id map: if a local tag has that uuid, its id
            // becomes fold_id. Example: fold_id 3 maps to 9, but tag_id names a local tag with id
            // 4, so 4 is stored; with no map entry and no matching tag, fold_id 3 is kept.
            if (values.containsKey("fold_id")) {
                foldId = values.getAsLong("fold_id");
                newId = result.idMap.get(foldId);
                String oldTagId = values.getAsString("tag_id");
                if (!TextUtils.isEmpty(oldTagId)) {
                    TagData tagData = dataHelper.getTagByUuid(oldTagId);
                    if (tagData != null) {
                        newId = tagData.getId();
                    }
                }
                setFoldIdValue(values, newId);
                AppLog.warn("NotesBackupContentProvider", "to change the foldId,foldIds.length = " + result.idMap.size() + "; newID = " + newId + "; foldId = " + foldId);
            }
            insertNoteItem = insertNote(values);
            uri2 = insertNoteItem;
        } else if (6 == URI_MATCHER.match(uri)) {
            if (values.containsKey("uuid")) {
                TaskColumns.retainColumns(values, 6);
                ensureCallerResult();
                CallerResult tagResult = callerResults.get(Binder.getCallingPid());
                Integer type = values.getAsInteger("type");
                if (type != null) {
                    itemType = type;
                }
                // Tags of type 0 or below are system defaults and are skipped, a lower cutoff than
                // the folder path's type < 2.
                if (itemType <= 0) {
                    AppLog.warn("NotesBackupContentProvider", "type = " + itemType + " ,system default tag is ignored.");
                    tagResult.skipCount++;
                    return uri2;
                }
                String uuid = values.getAsString("uuid");
                if (dataHelper.isTagExist(uuid)) {
                    AppLog.warn("NotesBackupContentProvider", "uuid = " + uuid + " ,fold is exist in new Code");
                    tagResult.skipCount++;
                    return uri;
                }
                tagId = insertTagItem(dataHelper, values, tagResult);
                uri2 = tagId;
                countResult(tagId, tagResult);
            }
        } else if (7 == URI_MATCHER.match(uri)) {
            AppLog.warn("NotesBackupContentProvider", "run insert TASK_ITEMS_CODE");
            TaskColumns.retainColumns(values, 7);
            ensureCallerResult();
            result = callerResults.get(Binder.getCallingPid());
            // Tasks point at folders through categories_id, which is remapped through the same
            // idMap; ids with no mapping are kept as they are.
            if (values.containsKey("categories_id")) {
                foldId = values.getAsLong("categories_id");
                newId = result.idMap.get(foldId);
                if (newId != null) {
                    values.remove("categories_id");
                    values.put("categories_id", newId);
                }
            }
            TaskDataHelper taskDataHelper = new TaskDataHelper(getContext());
            // This repeated call keeps the lookup below non-null and changes nothing when the
            // entry already exists.
            ensureCallerResult();
            uri2 = taskDataHelper.saveTaskNoteFromCloud(values, new CallerResultWrapper(callerResults.get(Binder.getCallingPid())));
        } else {
            AppLog.debug("NotesBackupContentProvider", "noMatch");
        }
        AppLog.verbose("NotesBackupContentProvider", "insert finished");
        return uri2;
    }

    /**
     * Removes the given key only if it is present; used for both remind_id and need_reminded.
     */
    private static void removeKey(ContentValues values, String remindId) {
        if (values.containsKey(remindId)) {
            values.remove(remindId);
        }
    }

    /**
     * A null id means no remapping was found, so fold_id keeps the value the client sent.
     */
    private static void setFoldIdValue(ContentValues values, Long newId) {
        if (newId != null) {
            values.remove("fold_id");
            values.put("fold_id", newId);
        }
    }

    /**
     * A null URI from the insert helpers counts as a failure and anything else as a success;
     * callers count skips themselves before any insert.
     */
    private static void countResult(Uri uri, CallerResult result) {
        if (uri != null) {
            result.successCount++;
        } else {
            result.failCount++;
        }
    }

    /**
     * Picks a user_order and inserts the tag. When a local folder already uses the incoming _id,
     * it drops _id so the database assigns a new one and records the mapping from the old id to
     * it.
     */
    private static Uri insertTagItem(NotesDataHelper dataHelper, ContentValues values, CallerResult result) {
        Uri tmp;
        Long localFoldId = values.getAsLong("_id");
        // A missing _id is looked up as 0.
        long currentLocalFolderId = localFoldId == null ? 0 : localFoldId.longValue();
        TagData localFold = dataHelper.getFolderById(currentLocalFolderId);
        Integer current = values.getAsInteger("user_order");
        // user_order is reassigned when absent, negative or Integer.MAX_VALUE: it becomes one past
        // the current maximum, or 1 when that maximum is not positive or is Integer.MAX_VALUE.
        // Example: a maximum of 7 gives 8, a maximum of 0 gives 1. A key present with a null value
        // is left untouched.
        if (!values.containsKey("user_order") || current != null && (current.intValue() == Integer.MAX_VALUE || current.intValue() < 0)) {
            int lastUserOrder = dataHelper.queryMaxUserOrder();
            if (lastUserOrder >= Integer.MAX_VALUE || lastUserOrder <= 0) {
                lastUserOrder = 1;
            } else {
                lastUserOrder++;
            }
            values.put("user_order", Integer.valueOf(lastUserOrder));
        }
        // When no local folder uses this _id, the row is inserted with its own _id and no mapping
        // is needed, since later rows keep their original fold ids.
        if (localFold == null) {
            tmp = dataHelper.insertTagValues(values);
        } else {
            values.remove("_id");
            tmp = dataHelper.insertTagValues(values);
            if (tmp != null) {
                try {
                    // The new id is read from the second path segment of the returned URI; a
                    // non-numeric segment is only logged and no mapping is stored.
                    Integer newFolderId = Integer.valueOf(Integer.parseInt(tmp.getPathSegments().get(1)));
                    if (!(localFoldId == null || newFolderId == null)) {
                        result.mapId(currentLocalFolderId, newFolderId.intValue());
                    }
                } catch (NumberFormatException e) {
                    AppLog.error("NotesBackupContentProvider", "occur error" + e.toString());
                }
            }
        }
        return tmp;
    }

    /**
     * Same steps as insertTagItem, but writes through insertFolder instead of insertTagValues.
     */
    private static Uri insertNoteItem(NotesDataHelper dataHelper, ContentValues values, CallerResult result) {
        Uri tmp;
        Long localFoldId = values.getAsLong("_id");
        long currentLocalFolderId = localFoldId == null ? 0 : localFoldId.longValue();
        TagData localFold = dataHelper.getFolderById(currentLocalFolderId);
        Integer current = values.getAsInteger("user_order");
        if (!values.containsKey("user_order") || current != null && (current.intValue() == Integer.MAX_VALUE || current.intValue() < 0)) {
            int lastUserOrder = dataHelper.queryMaxUserOrder();
            if (lastUserOrder >= Integer.MAX_VALUE || lastUserOrder <= 0) {
                lastUserOrder = 1;
            } else {
                lastUserOrder++;
            }
            values.put("user_order", Integer.valueOf(lastUserOrder));
        }
        if (localFold == null) {
            tmp = dataHelper.insertFolder(values);
        } else {
            values.remove("_id");
            tmp = dataHelper.insertFolder(values);
            if (tmp != null) {
                try {
                    Integer newFolderId = Integer.valueOf(Integer.parseInt(tmp.getPathSegments().get(1)));
                    if (!(localFoldId == null || newFolderId == null)) {
                        result.mapId(currentLocalFolderId, newFolderId.intValue());
                    }
                } catch (NumberFormatException e) {
                    AppLog.error("NotesBackupContentProvider", "occur error" + e.toString());
                }
            }
        }
        return tmp;
    }

    private Uri insertNote(ContentValues values) {
        NotesDataHelper dataHelper = new NotesDataHelper(getContext());
        ensureCallerResult();
        // Passes this caller's CallerResult in a CallerResultWrapper, so the helper works on the
        // same per-PID record that call later reports.
        return dataHelper.insertNoteFromValues(values, new CallerResultWrapper(callerResults.get(Binder.getCallingPid())));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletion is not supported; 0 rows are reported for every URI.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);
        // Code 3 finishes a restore: returns 0 on success and -1 if the zip is absent or unpacking
        // fails.
        if (3 == match) {
            File restoreFile;
            try {
                restoreFile = new File(getContext().getCacheDir(), "notepad_restore.zip");
                if (!restoreFile.exists()) {
                    return -1;
                }
                // Entries are unpacked into the cache image folder, with an ImageFileChecker
                // passed to the unzip step.
                ZipUtils.unzipFiles(getContext(), restoreFile, NotesUtils.getCacheImageDir(getContext()).getCanonicalPath(), new ImageFileChecker());
                // Recordings are unpacked together with the images and then moved to the audio folder
                File[] audioFiles = NotesUtils.getCacheImageDir(getContext()).listFiles(new ExtensionFileFilter(".wav"));
                if (audioFiles != null) {
                    // Copying and then deleting moves each recording out of the image cache into
                    // the audio folder.
                    for (File audioFile : audioFiles) {
                        NotesUtils.copyFile(audioFile, new File(NotesUtils.getAudioDir(getContext()), audioFile.getName()));
                        NotesUtils.deleteFile(audioFile);
                    }
                    AppLog.info("NotesBackupContentProvider", "move wav File complete");
                } else {
                    AppLog.warn("NotesBackupContentProvider", "audio file is null");
                }
            } catch (IOException e) {
                AppLog.info("NotesBackupContentProvider", "Uptate restored image files occurs IoException " + e.getMessage());
                return -1;
            } catch (SecurityException e) {
                AppLog.warn("NotesBackupContentProvider", "copyImageFileToSdCard : get file path permission deny");
                return -1;
            }
            try {
                // The zip is removed only after a successful unpack; a failed delete is only
                // logged and the call still returns 0.
                if (!restoreFile.delete()) {
                    AppLog.debug("NotesBackupContentProvider", "delete file failed");
                }
            } catch (SecurityException e) {
                AppLog.warn("NotesBackupContentProvider", "copyImageFileToSdCard : get file path permission deny");
            }
            return 0;
        }
        if (1 == match) {
            // The selection and its arguments are passed on to the notes table.
            return getContext().getContentResolver().update(NoteColumns.CONTENT_URI, values, selection, selectionArgs);
        }
        if (4 == match) {
            // Folder and task updates forward the selection the same way; codes 2, 3's siblings 5
            // and 6 fall through to -1.
            return getContext().getContentResolver().update(NoteColumns.FOLDS_URI, values, selection, selectionArgs);
        }
        if (7 == match) {
            return getContext().getContentResolver().update(TaskContract.tasksUri, values, selection, selectionArgs);
        }
        AppLog.warn("NotesBackupContentProvider", "update no match");
        return -1;
    }

    @Override
    public Bundle call(String method, String request, Bundle args) {
        // The base result is discarded; only the permission check and the branches below decide
        // the returned Bundle.
        super.call(method, request, args);
        Bundle result = null;
        // The provider's read permission is checked against the caller before any method branch
        // runs.
        NotepadUtils.enforceCallingPermission(getContext(), getReadPermission());
        ArrayList<String> uriList;
        ArrayList<String> uriListNeedCount;
        // Reports data version 2, the five URIs to back up and the three whose rows the client
        // should count.
        if ("backup_query".equals(method)) {
            AppLog.info("NotesBackupContentProvider", "call/METHOD_NAME_BACKUP_QUERY." + method);
            uriList = new ArrayList<>();
            uriList.add("content://com.huawei.provider.NotePad.backup/fold_items");
            uriList.add("content://com.huawei.provider.NotePad.backup/note_items");
            uriList.add("content://com.huawei.provider.NotePad.backup/task_items");
            uriList.add("content://com.huawei.provider.NotePad.backup/tag_items");
            uriList.add("content://com.huawei.provider.NotePad.backup/note_items_new");
            uriListNeedCount = new ArrayList<>();
            uriListNeedCount.add("content://com.huawei.provider.NotePad.backup/fold_items");
            uriListNeedCount.add("content://com.huawei.provider.NotePad.backup/note_items");
            uriListNeedCount.add("content://com.huawei.provider.NotePad.backup/task_items");
            result = new Bundle();
            result.putInt("version", 2);
            result.putStringArrayList("uri_list", uriList);
            result.putStringArrayList("uri_list_need_count", uriListNeedCount);
            AppLog.verbose("NotesBackupContentProvider", "backupQuery return 5 uri for backupList");
        } else if ("backup_recover_start".equals(method)) {
            AppLog.info("NotesBackupContentProvider", "call/METHOD_NAME_BACKUP_RECOVER_START." + method);
            // Without extras, result stays null and no URIs are offered.
            if (args == null) {
                AppLog.warn("NotesBackupContentProvider", "Caller intent to recover notes' data, while the extras send is null");
            } else {
                result = new Bundle();
                uriList = new ArrayList<>();
                AppLog.debug("NotesBackupContentProvider", "backup start dataversion = " + args.getInt("version", 2));
                String pkgName = args.getString("package", "");
                ArrayList<String> users = args.getStringArrayList("uri_list");
                uriListNeedCount = new ArrayList<>();
                // A missing or empty list gets only the legacy note and task URIs.
                if (users == null || users.size() == 0) {
                    AppLog.info("NotesBackupContentProvider", "KEY_RECOVERY_RESULT_CAN_RECOVERY_URI_LIST , uri_list is null or empty.");
                    uriList.add("content://com.huawei.provider.NotePad.backup/note_items");
                    uriList.add("content://com.huawei.provider.NotePad.backup/task_items");
                    uriListNeedCount.add("content://com.huawei.provider.NotePad.backup/note_items");
                    uriListNeedCount.add("content://com.huawei.provider.NotePad.backup/task_items");
                } else {
                    // Newer URIs are accepted only when the client offers them, in the order tags,
                    // tasks, then new notes.
                    if (users.contains("content://com.huawei.provider.NotePad.backup/tag_items")) {
                        uriList.add("content://com.huawei.provider.NotePad.backup/tag_items");
                        uriListNeedCount.add("content://com.huawei.provider.NotePad.backup/tag_items");
                    }
                    if (users.contains("content://com.huawei.provider.NotePad.backup/task_items")) {
                        uriList.add("content://com.huawei.provider.NotePad.backup/task_items");
                        uriListNeedCount.add("content://com.huawei.provider.NotePad.backup/task_items");
                    }
                    if (users.contains("content://com.huawei.provider.NotePad.backup/note_items_new")) {
                        uriList.add("content://com.huawei.provider.NotePad.backup/note_items_new");
                        uriListNeedCount.add("content://com.huawei.provider.NotePad.backup/note_items_new");
                    }
                    // The fold, note and task URIs are added for one specific caller package, or
                    // when nothing newer matched. Example: a client from another package offering
                    // only note_items_new gets just that URI, while the same offer from that
                    // package also gets the three legacy URIs.
                    boolean isCloudBackUp = "com.huawei.android.ds".equals(pkgName);
                    AppLog.debug("NotesBackupContentProvider", "isCloudBackUp = " + isCloudBackUp);
                    if (isCloudBackUp || uriList.isEmpty()) {
                        uriList.add("content://com.huawei.provider.NotePad.backup/fold_items");
                        uriList.add("content://com.huawei.provider.NotePad.backup/note_items");
                        uriList.add("content://com.huawei.provider.NotePad.backup/task_items");
                    }
                    // Counts fall back to the three legacy URIs only when no newer URI was
                    // accepted.
                    if (uriListNeedCount.isEmpty()) {
                        uriListNeedCount.add("content://com.huawei.provider.NotePad.backup/fold_items");
                        uriListNeedCount.add("content://com.huawei.provider.NotePad.backup/note_items");
                        uriListNeedCount.add("content://com.huawei.provider.NotePad.backup/task_items");
                    }
                }
                result.putBoolean("permit", true);
                result.putStringArrayList("uri_list", uriList);
                result.putStringArrayList("uri_list_need_count", uriListNeedCount);
                AppLog.verbose("NotesBackupContentProvider", "backupRecoverStart");
            }
        } else if ("backup_recover_complete".equals(method)) {
            AppLog.info("NotesBackupContentProvider", "call/METHOD_NAME_BACKUP_RECOVER_COMPLETE." + method);
            result = new Bundle();
            // The order is fail, skip, success; all zeros when this PID never inserted anything.
            int[] resultCount = new int[]{0, 0, 0};
            if (callerResults != null) {
                CallerResult callerResult = callerResults.get(Binder.getCallingPid());
                if (callerResult != null) {
                    resultCount[0] = callerResult.failCount;
                    resultCount[1] = callerResult.skipCount;
                    resultCount[2] = callerResult.successCount;
                    // Dropping the entry means the next restore from the same PID starts with
                    // empty counts and an empty id map.
                    callerResults.delete(Binder.getCallingPid());
                } else {
                    AppLog.debug("NotesBackupContentProvider", "recovery complete while the result is null");
                }
            } else {
                AppLog.debug("NotesBackupContentProvider", "recovery complete while the result map is null");
            }
            result.putIntArray("complete_result_count", resultCount);
            // Widgets are refreshed after the restore so restored notes show up in them.
            NotesWidgetProvider.notifyDatasetChangedDelayed(getContext());
        } else {
            AppLog.warn("NotesBackupContentProvider", "call/unknown method." + method);
        }
        return result;
    }

    /**
     * Creates the map and this PID's entry only when missing; an existing entry is left alone, so
     * counters and id mappings build up across inserts.
     */
    private static void ensureCallerResult() {
        if (callerResults == null) {
            callerResults = new SparseArray<>();
        }
        CallerResult result = callerResults.get(Binder.getCallingPid());
        if (result == null) {
            result = new CallerResult();
            callerResults.put(Binder.getCallingPid(), result);
        }
    }
}
