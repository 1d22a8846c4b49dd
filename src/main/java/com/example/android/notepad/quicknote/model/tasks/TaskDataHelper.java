/*
 * Reads and writes task rows through the content resolver at the task content URI, turning cursor
 * rows into TaskNoteData and task objects into ContentValues. The query methods share one pattern:
 * move to the first row, build one TaskNoteData per row, and close the cursor on every path. When
 * the cursor is null or empty, or the query throws SQLException, they log and return an empty list
 * or null. Writes go through toContentValues, which stamps the modified time and may write a
 * generated notes id back into the caller's object. Deleting a task also removes its audio file
 * and cancels its reminder, cloud restores merge incoming values by notes id and modified time,
 * and syncTaskNoteWithNote writes a task and its linked note in one provider batch.
 */
package com.example.android.notepad.quicknote.model.tasks;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Binder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.data.NotesProviderContract;
import com.example.android.notepad.data.CountListener;
import com.example.android.notepad.exception.NotePadException;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteable;
import com.example.android.notepad.reminder.GeoAlarmContract;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.util.IoUtils;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.notepad.alerts.AlertScheduler;
import com.huawei.android.notepad.alerts.NotePadAlert;
import com.huawei.android.notepad.alerts.NotePadAlertsContract;
import com.huawei.android.notepad.todo.TodoResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class TaskDataHelper {
    /**
     * Application context when one is available, otherwise the context passed in; used for
     * reminder, alert and audio-cache calls.
     */
    private Context mContext;
    /**
     * Resolver taken from mContext once in the constructor; every provider call here goes through
     * it except queryAlertByUuid, which asks mContext for a resolver again.
     */
    private ContentResolver mContentResolver;

    /**
     * Prefers the application context so the helper, which may outlive its caller, does not keep
     * an activity or service context alive.
     */
    public TaskDataHelper(Context context) {
        if (context.getApplicationContext() != null) {
            this.mContext = context.getApplicationContext();
        } else {
            this.mContext = context;
        }
        this.mContentResolver = this.mContext.getContentResolver();
    }

    /**
     * Returns the task with the earliest start_date, or null when there are no tasks or the query
     * fails. The limit is appended to the sort-order string because the resolver query has no
     * separate limit argument, so the provider receives "start_date limit 1".
     */
    public TaskNoteData queryFirstTaskNote() {
        Cursor cursorValue = null;
        TaskNoteData note = null;
        try {
            cursorValue = this.mContentResolver.query(TaskContract.tasksUri, TaskContract.getColumns(), null, null, " start_date limit 1");
            if (cursorValue == null || !cursorValue.moveToFirst()) {
                AppLog.error("TaskDataHelper", "queryNotes cursor is null or cursor move to first failed.");
            } else {
                note = new TaskNoteData(cursorValue);
            }
        } catch (SQLException e) {
            AppLog.error("TaskDataHelper", "query notes error");
        } catch (Throwable th) {
            IoUtils.closeQuietly(cursorValue);
            throw th;
        }
        IoUtils.closeQuietly(cursorValue);
        return note;
    }

    /**
     * Returns null only for a null input; otherwise it returns a new TaskNoteData copied from
     * taskNote. Its id is parsed from the inserted URI, or is -1 when the insert failed or
     * returned no URI. toContentValues may write a generated notes id into taskNote before the
     * insert, so the copy carries that id too.
     */
    public TaskNoteData insertTaskNote(TaskNoteable taskNote) {
        Uri taskUri;
        if (taskNote == null) {
            return null;
        }
        ContentValues values = toContentValues(taskNote);
        long id = -1;
        try {
            AppLog.info("TaskDataHelper", "begin insert");
            taskUri = this.mContentResolver.insert(TaskContract.tasksUri, values);
            AppLog.info("TaskDataHelper", "success");
        } catch (SQLException e) {
            taskUri = null;
            AppLog.error("TaskDataHelper", "SQLException  , insert task");
        }
        if (taskUri != null) {
            try {
                // The returned URI is expected to end in the new row id, e.g. ".../tasks/17" gives
                // 17.
                id = Long.parseLong(taskUri.getLastPathSegment());
            } catch (SQLException e1) {
                AppLog.error("TaskDataHelper", "SQLException, insert task notes");
            }
        }
        AppLog.info("TaskDataHelper", "TaskDataHelper--> insertNote  id: " + id);
        // Built with id -1 when the insert failed, so callers must check the id rather than the
        // returned object to detect success.
        TaskNoteData taskNoteTxt = new TaskNoteData(id);
        taskNoteTxt.copyFrom(taskNote);
        return taskNoteTxt;
    }

    /**
     * Relies on the provider to filter by the id appended to the URI; returns the first matching
     * task, or null when none is found or the query fails.
     */
    public TaskNoteData getTaskNoteById(long id) {
        ArrayList<TaskNoteData> taskNoteDatas = queryTaskNotesWithProjection(ContentUris.withAppendedId(TaskContract.tasksUri, id), TaskContract.getColumns(), null, null);
        if (taskNoteDatas.size() > 0) {
            return taskNoteDatas.get(0);
        }
        return null;
    }

    /**
     * Loads every task with all columns and collects whatever getNotesId returns for each row, in
     * cursor order; an empty list means no tasks or a failed query.
     */
    public ArrayList<String> getStoredNoteIds() {
        AppLog.info("TaskDataHelper", "queryTaskNote start, get stored note id in task note.");
        ArrayList<TaskNoteData> taskNoteDatas = queryTaskNotesWithProjection(TaskContract.tasksUri, null, null, null);
        ArrayList<String> storedNoteIds = new ArrayList<>();
        for (int i = 0; i < taskNoteDatas.size(); i++) {
            TaskNoteData taskNoteData = taskNoteDatas.get(i);
            if (taskNoteData != null) {
                storedNoteIds.add(taskNoteData.getNotesId());
            }
        }
        return storedNoteIds;
    }

    /**
     * Returns every task row; the list is empty, never null, when there are none or the query
     * throws SQLException. Any other throwable still closes the cursor and is rethrown.
     */
    public ArrayList<TaskNoteData> queryAllTaskNotes() {
        Cursor cursorValue = null;
        ArrayList<TaskNoteData> taskNoteDatas = new ArrayList<>();
        try {
            try {
                cursorValue = this.mContentResolver.query(TaskContract.tasksUri, null, null, null, null);
                if (cursorValue == null || !cursorValue.moveToFirst()) {
                    AppLog.error("TaskDataHelper", "queryNotes cursor is null or cursor move to first failed.");
                } else {
                    do {
                        taskNoteDatas.add(new TaskNoteData(cursorValue));
                    } while (cursorValue.moveToNext());
                }
            } catch (SQLException sqe) {
                AppLog.warn("TaskDataHelper", sqe.getMessage());
            }
            IoUtils.closeQuietly(cursorValue);
            return taskNoteDatas;
        } catch (Throwable th) {
            IoUtils.closeQuietly(cursorValue);
            throw th;
        }
    }

    /**
     * Builds an IN clause over notes_id from the given ids with NotesUtils.buildInClause and
     * passes no selection arguments, so the ids are part of the SQL text itself.
     */
    public ArrayList<TaskNoteData> queryTaskNotesByNotesIds(ArrayList<String> notesIds) {
        return queryTaskNotes(TaskContract.tasksUri, NotesUtils.buildInClause(notesIds, "notes_id"), null);
    }

    /**
     * Shared loader with the same contract as queryAllTaskNotes, but with a caller-supplied URI,
     * selection and arguments; it always requests all columns.
     */
    private ArrayList<TaskNoteData> queryTaskNotes(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        ArrayList<TaskNoteData> tasksNote = new ArrayList<>();
        try {
            try {
                cursor = this.mContentResolver.query(uri, null, selection, selectionArgs, null);
                if (cursor == null || !cursor.moveToFirst()) {
                    AppLog.error("TaskDataHelper", "queryNotes cursor is null or cursor move to first failed.");
                } else {
                    do {
                        tasksNote.add(new TaskNoteData(cursor));
                    } while (cursor.moveToNext());
                }
            } catch (SQLException e) {
                AppLog.error("TaskDataHelper", "query view error");
            }
            IoUtils.closeQuietly(cursor);
            return tasksNote;
        } catch (Throwable th) {
            IoUtils.closeQuietly(cursor);
            throw th;
        }
    }

    /**
     * Counts the tasks in one category by loading every matching row with all columns; returns 0
     * when none match or on SQLException.
     */
    public int getCountByCategoryId(long categoryId) {
        Cursor cursorValue = null;
        int count = 0;
        AppLog.error("TaskDataHelper", "getCountByCategoryId. " + categoryId);
        try {
            cursorValue = this.mContentResolver.query(TaskContract.tasksUri, null, "categories_id=?", new String[]{String.valueOf(categoryId)}, null);
            if (cursorValue == null || !cursorValue.moveToFirst()) {
                AppLog.error("TaskDataHelper", "queryNotes cursor is null or cursor move to first failed.");
            } else {
                // getCount gives the full row count regardless of cursor position, so moving to
                // the first row only serves to detect an empty result.
                count = cursorValue.getCount();
            }
            IoUtils.closeQuietly(cursorValue);
            return count;
        } catch (SQLException e) {
            AppLog.error("TaskDataHelper", "get cate cnt error");
            IoUtils.closeQuietly(cursorValue);
            return 0;
        } catch (Throwable th) {
            IoUtils.closeQuietly(cursorValue);
            throw th;
        }
    }

    /**
     * Same row-to-object loop as queryTaskNotes, but the caller picks the projection; a null
     * projection requests all columns. getTaskNoteById and saveTaskNoteFromCloud pass
     * TaskContract.getColumns().
     */
    public ArrayList<TaskNoteData> queryTaskNotesWithProjection(Uri uri, String[] projection, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        ArrayList<TaskNoteData> tasksNote = new ArrayList<>();
        try {
            try {
                cursor = this.mContentResolver.query(uri, projection, selection, selectionArgs, null);
                if (cursor == null || !cursor.moveToFirst()) {
                    AppLog.error("TaskDataHelper", "queryNotes cursor is null or cursor move to first failed.");
                } else {
                    do {
                        tasksNote.add(new TaskNoteData(cursor));
                    } while (cursor.moveToNext());
                }
            } catch (SQLException e) {
                AppLog.error("TaskDataHelper", "query notes error");
            }
            IoUtils.closeQuietly(cursor);
            return tasksNote;
        } catch (Throwable th) {
            IoUtils.closeQuietly(cursor);
            throw th;
        }
    }

    /**
     * Moves every task of the given category to category 0 and returns the number of rows changed.
     * It returns -1 when the resolver rejects the URI or the update throws SQLException. Example:
     * with three tasks in category 5, resetCategoryId(5) sets all three to 0 and returns 3.
     */
    public int resetCategoryId(int categoryId) {
        try {
            ContentValues dataUpdate = new ContentValues();
            dataUpdate.put("categories_id", (Integer) 0);
            return this.mContentResolver.update(TaskContract.tasksUri, dataUpdate, "categories_id = ? ", new String[]{String.valueOf(categoryId)});
        } catch (IllegalArgumentException err) {
            AppLog.error("TaskDataHelper", "updateTaskNoteByCategoryId IllegalArgumentException");
            return -1;
        } catch (SQLException err2) {
            AppLog.error("TaskDataHelper", "updateTaskNoteByCategoryId SQLException");
            return -1;
        }
    }

    /**
     * Returns the first task whose notes_id equals the argument, or null when none match; if
     * several rows share the id, only the first one the provider returns is used.
     */
    public TaskNoteData queryTaskNoteByNotesId(String notesId) {
        ArrayList<TaskNoteData> taskNoteDatas = queryTaskNotes(TaskContract.tasksUri, "notes_id = ?", new String[]{notesId});
        if (taskNoteDatas.size() > 0) {
            return taskNoteDatas.get(0);
        }
        return null;
    }

    /**
     * Updates the row whose _id equals taskNote's id with the full value set from toContentValues,
     * so modifiedtime becomes the current time on every call. Returns the number of rows changed,
     * 0 when no row has that id, or -1 on SQLException.
     */
    public int updateTaskNote(TaskNoteable taskNote) {
        ContentValues values = toContentValues(taskNote);
        int rowCount = -1;
        try {
            AppLog.info("TaskDataHelper", "begin updateTaskNote");
            rowCount = this.mContentResolver.update(TaskContract.tasksUri, values, "_id = ? ", new String[]{String.valueOf(taskNote.getId())});
            AppLog.info("TaskDataHelper", "success");
            return rowCount;
        } catch (SQLException se) {
            AppLog.error("TaskDataHelper", "Exception , update task");
            return rowCount;
        }
    }

    /**
     * Pass-through update on the tasks URI with the caller's values and selection; returns the
     * affected row count, or -1 on SQLException. Unlike updateTaskNote, it leaves modifiedtime
     * alone unless the caller includes it.
     */
    public int updateNotes(ContentValues values, String selection, String[] selectionArgs) {
        int rowCount = 0;
        try {
            rowCount = this.mContentResolver.update(TaskContract.tasksUri, values, selection, selectionArgs);
            AppLog.debug("TaskDataHelper", "update notes afftected rows:" + rowCount);
        } catch (SQLException se) {
            AppLog.error("TaskDataHelper", "updateNotes failed");
            rowCount = -1;
        }
        return rowCount;
    }

    /**
     * Looks up a scheduled alert by the uuid stored as a task's reminder id; returns the first
     * match, or null when none exists or the query throws SQLiteException.
     */
    private NotePadAlert queryAlertByUuid(String uuid) {
        Cursor cursor = null;
        NotePadAlert alert = null;
        try {
            cursor = this.mContext.getContentResolver().query(NotePadAlertsContract.CONTENT_URI, NotePadAlertsContract.getProjection(), "uuid = ? ", new String[]{uuid}, null);
            if (cursor != null && cursor.moveToFirst()) {
                alert = NotePadAlert.fromCursor(cursor, true);
            }
            if (cursor == null) {
                return alert;
            }
            cursor.close();
            return alert;
        } catch (SQLiteException e) {
            AppLog.error("TaskDataHelper", "query alert uri exception");
            if (cursor == null) {
                return null;
            }
            cursor.close();
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Removes a task and what depends on it, in this order: its audio file, its reminder, then the
     * row. A null note does nothing. A failed file or row delete is only logged, so the caller
     * never learns whether anything was removed.
     */
    public void deleteTaskNote(TaskNoteData note) {
        if (note != null) {
            if (note.getAudioUrl() != null) {
                String audioUrl = note.getAudioUrl();
                File recordDir = new File(audioUrl);
                // A missing file is skipped; only a failed delete of an existing file is logged.
                if (recordDir.exists() && !recordDir.delete()) {
                    AppLog.info("TaskDataHelper", "delete record dir failed");
                }
            }
            if (!TextUtils.isEmpty(note.getReminderId())) {
                // Reminder type 1 goes through the alert scheduler as a time reminder; any other
                // type is looked up and removed through GeoAlarmContract using the same reminder
                // id.
                if (note.getReminderType() == 1) {
                    AppLog.info("TaskDataHelper", "delete time reminder");
                    NotePadAlert alert = queryAlertByUuid(note.getReminderId());
                    if (alert != null) {
                        AlertScheduler.cancelAlert(this.mContext, alert.getId());
                    }
                } else {
                    AppLog.info("TaskDataHelper", "delete location or intelligent reminder");
                    Reminder remider = GeoAlarmContract.queryReminderByUUID(this.mContext, note.getReminderId());
                    if (remider != null) {
                        GeoAlarmContract.deleteReminder(this.mContext, remider.uuid);
                    }
                }
            }
            try {
                // The single id fills the one placeholder, so "_id in (?)" matches just this
                // task's row.
                String[] ids = {String.valueOf(note.getId())};
                this.mContentResolver.delete(TaskContract.tasksUri, "_id in (?)", ids);
                AppLog.info("TaskDataHelper", "Delete TaskNote By Noteable success");
            } catch (SQLException e) {
                AppLog.error("TaskDataHelper", "Delete TaskNote By Noteable fail !");
            }
        }
    }

    /**
     * Counts all task rows by querying only the _id column; returns 0 when the resolver returns no
     * cursor.
     */
    public int countTaskNotes() {
        Cursor cursor = this.mContentResolver.query(TaskContract.tasksUri, new String[]{"_id"}, null, null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            IoUtils.closeQuietly(cursor);
        }
        return count;
    }

    /**
     * Deletes every task whose notes_id matches and returns how many were removed; a null id
     * throws NotePadException instead of deleting.
     */
    public int deleteTaskNoteByNotesId(String noteId) {
        if (noteId != null) {
            int rtnCount = this.mContentResolver.delete(TaskContract.tasksUri, "notes_id = ? ", new String[]{noteId});
            return rtnCount;
        }
        throw new NotePadException("invalid parameters, uuid can not be null");
    }

    /**
     * Deletes the tasks whose notes_id is in the list, using an IN clause built into the
     * selection, and returns the number removed.
     */
    private int deleteTaskNotesByNotesIds(ArrayList<String> notesIds) {
        int rtnCount = this.mContentResolver.delete(TaskContract.tasksUri, NotesUtils.buildInClause(notesIds, "notes_id"), null);
        AppLog.debug("TaskDataHelper", "delete " + rtnCount + " notes");
        return rtnCount;
    }

    /**
     * Deletes tasks by notes id in chunks and returns the summed delete count. Index 0 never
     * flushes, so the first chunk holds indices 0 to 50 (51 ids) and each later chunk holds 50;
     * the remainder goes to a final call. Example: 120 ids give deletes of 51 (0–50), 50 (51–100)
     * and 19 (101–119), and the method returns the sum of the three counts.
     */
    public int deleteTaskNotesByIds(List<String> ids) {
        int rtnNumberSum = 0;
        int size = ids.size();
        ArrayList<String> idsTemp = new ArrayList<>();
        // Deletes in batches, flushing at every 50th index.
        for (int i = 0; i < size; i++) {
            if (i <= 0 || i % 50 != 0) {
                idsTemp.add(ids.get(i));
            } else {
                idsTemp.add(ids.get(i));
                AppLog.verbose("TaskDataHelper", "dataQueryByID ids.size = " + idsTemp.size());
                rtnNumberSum += deleteTaskNotesByNotesIds(idsTemp);
                idsTemp.clear();
            }
        }
        AppLog.info("TaskDataHelper", "dataQueryByID ids.size = " + idsTemp.size());
        // This last call runs even when idsTemp is empty, as with 0 ids or exactly 51 ids.
        return rtnNumberSum + deleteTaskNotesByNotesIds(idsTemp);
    }

    /**
     * Maps a task to provider columns; a null task yields empty values. It also changes its
     * argument: a missing notes id is replaced by a generated UUID, and empty unstruct data is set
     * to the sort key, so the caller's object matches what is written. modifiedtime is always the
     * current clock time, not a value taken from the task.
     */
    public static ContentValues toContentValues(TaskNoteable taskNote) {
        ContentValues values = new ContentValues();
        if (taskNote != null) {
            // The task title is stored in the "body" column and is skipped when null.
            if (taskNote.getTitle() != null) {
                values.put("body", taskNote.getTitle().toString());
            }
            values.put("body_size", Integer.valueOf(taskNote.getBodySize()));
            values.put("body_truncated", Integer.valueOf(taskNote.getBodyTruncated()));
            values.put("subject", taskNote.getSubject());
            values.put("sub_ordinal_date", taskNote.getSubOrdinalDate());
            values.put("audio_url", taskNote.getAudioUrl());
            values.put("html_content", taskNote.getHtmlContent());
            values.put("categories_id", Integer.valueOf(taskNote.getCategoriesId()));
            values.put("complete", Integer.valueOf(taskNote.getComplete()));
            values.put("date_completed", Long.valueOf(taskNote.getDateCompleted()));
            values.put("due_date", Long.valueOf(taskNote.getDueDate()));
            values.put("importance", Integer.valueOf(taskNote.getImportance()));
            values.put("ordina_date", Long.valueOf(taskNote.getOrdinaDate()));
            values.put("recurrence_id", Integer.valueOf(taskNote.getRecurrenceId()));
            values.put("regenerate", Integer.valueOf(taskNote.getRegenerate()));
            values.put("reminder_id", taskNote.getReminderId());
            values.put("sensitivity", Integer.valueOf(taskNote.getSensitivity()));
            values.put("start_date", Long.valueOf(taskNote.getStartDate()));
            values.put("utc_due_date", Long.valueOf(taskNote.getUtcDueDate()));
            values.put("utc_start_date", Long.valueOf(taskNote.getUtcStartDate()));
            String notesId = taskNote.getNotesId();
            if (TextUtils.isEmpty(notesId)) {
                notesId = NotesUtils.generateUuid();
                taskNote.setNotesId(notesId);
            }
            values.put("notes_id", notesId);
            values.put("parent_id", Integer.valueOf(taskNote.getParentId()));
            values.put("custom_order", Integer.valueOf(taskNote.getCustomOrder()));
            values.put("description", taskNote.getDescription());
            values.put("reminder_type", Integer.valueOf(taskNote.getReminderType()));
            values.put("reminder_data", taskNote.getReminderData());
            values.put("dirty", Integer.valueOf(taskNote.getDirty()));
            // guid and unstructuuid are put only when non-empty, so an update keeps any stored
            // value instead of overwriting it with an empty one.
            if (!TextUtils.isEmpty(taskNote.getGuid())) {
                values.put("guid", taskNote.getGuid());
            }
            values.put("modifiedtime", Long.valueOf(System.currentTimeMillis()));
            values.put("reminder_time", Long.valueOf(taskNote.getReminderTime()));
            values.put("tag_uuid", taskNote.getTagUuid());
            values.put("data1", taskNote.getData1());
            values.put("data2", taskNote.getData2());
            values.put("data3", taskNote.getData3());
            values.put("data4", taskNote.getData4());
            values.put("data5", taskNote.getData5());
            if (!TextUtils.isEmpty(taskNote.getUnstructUuid())) {
                values.put("unstructuuid", taskNote.getUnstructUuid());
            }
            if (TextUtils.isEmpty(taskNote.getUnstructData())) {
                taskNote.setUnstructData(taskNote.getSortKey());
            }
            values.put("unstructdata", taskNote.getUnstructData());
        }
        return values;
    }

    /**
     * Merges one task from a cloud or backup source by notes_id, reports a result code to
     * syncListener and returns the task URI. The code is 1 after a successful insert and 2 when an
     * existing row was kept or updated in place. It stays 0 when the needed insert fails, in which
     * case the returned URI is null. When no local row matches, or the matching row cannot be
     * read, the values are inserted as a new task.
     */
    public Uri saveTaskNoteFromCloud(ContentValues cloudItems, CountListener syncListener) {
        Uri taskNote = null;
        TaskNoteData note = null;
        boolean needInsertFlag = false;
        Integer resultNotSave = 0;
        String notesId = cloudItems.getAsString("notes_id");
        ArrayList<Uri> taskUris = queryTaskUris("notes_id=? ", new String[]{notesId});
        // The calling process's package decides the merge rule: one specific backup package keeps
        // both copies when the versions differ, while every other caller lets the newer modified
        // time win.
        String callingPackageName = ActivityManagerEx.getPackageNameForPid(Binder.getCallingPid());
        if (taskUris.size() > 0) {
            taskNote = taskUris.get(0);
            ArrayList<TaskNoteData> notes = queryTaskNotesWithProjection(taskNote, TaskContract.getColumns(), null, null);
            if (notes.size() > 0) {
                note = notes.get(0);
            }
            if (note != null) {
                // For that backup caller, differing modified times mean the local task is renamed
                // rather than overwritten. It gets a new notes id, its audio files and audio URL
                // move to that id, it is saved, and the incoming values are then inserted under
                // the original id. Example: local "a" at 100 and incoming "a" at 200 leave the
                // local task under a fresh uuid and a new row "a". Equal times count as the same
                // version, so nothing is written and the code is 2.
                if ("com.huawei.KoBackup".equals(callingPackageName)) {
                    long noteTimeLocal = note.getmModifiedTime();
                    long noteTimeCloud = cloudItems.getAsLong("modifiedtime") == null ? 0 : cloudItems.getAsLong("modifiedtime").longValue();
                    if (noteTimeLocal != noteTimeCloud) {
                        String newNotesId = NotesUtils.generateUuid();
                        NotesUtils.renameAudioFiles(this.mContext, notesId, newNotesId);
                        note.setNotesId(newNotesId);
                        if (note.getAudioUrl() != null) {
                            note.setAudioUrl(note.getAudioUrl().replace(notesId, newNotesId));
                        }
                        updateTaskNote(note);
                        needInsertFlag = true;
                    } else {
                        resultNotSave = 2;
                    }
                } else {
                    // For other callers, the cloud values replace the local row only when their
                    // modified time is strictly greater; a missing cloud time counts as 0.
                    // Example: with a local time of 500, a cloud time of 600 updates the row,
                    // while 500 or a missing time keeps it. The code is 2 either way, and cached
                    // audio is restored.
                    long noteTime = note.getmModifiedTime();
                    if ((cloudItems.getAsLong("modifiedtime") == null ? 0 : cloudItems.getAsLong("modifiedtime").longValue()) > noteTime) {
                        // The cloud's _id is dropped so the update does not write a foreign row id
                        // into the local row.
                        cloudItems.remove("_id");
                        try {
                            this.mContentResolver.update(taskNote, cloudItems, null, null);
                        } catch (IllegalArgumentException err) {
                            AppLog.error("TaskDataHelper", "unknown uri");
                        } catch (SQLException err2) {
                            AppLog.error("TaskDataHelper", "Exception occur when update task");
                        }
                    } else {
                        AppLog.info("TaskDataHelper", "updateTaskFromCloud not update.");
                    }
                    resultNotSave = 2;
                    copyAudioFromCache(cloudItems);
                }
            } else {
                AppLog.warn("TaskDataHelper", "note is null");
                needInsertFlag = true;
            }
        } else {
            needInsertFlag = true;
        }
        if (needInsertFlag) {
            // The cloud's _id is dropped so the provider assigns the new row its own id.
            cloudItems.remove("_id");
            taskNote = insertTaskNoteValues(cloudItems);
            if (taskNote != null) {
                resultNotSave = 1;
                copyAudioFromCache(cloudItems);
            }
        }
        Pair<Uri, Integer> duple = new Pair<>(taskNote, resultNotSave);
        Uri uri = duple.first;
        syncListener.onCount(duple.second);
        return uri;
    }

    /**
     * Restores cached audio for the task's id, taken from notes_id or else prefix_uuid; nothing
     * happens when neither key gives a non-empty value.
     */
    public void copyAudioFromCache(ContentValues cloudItems) {
        String notesId;
        if (cloudItems.containsKey("notes_id")) {
            notesId = cloudItems.getAsString("notes_id");
        } else if (cloudItems.containsKey("prefix_uuid")) {
            notesId = cloudItems.getAsString("prefix_uuid");
        } else {
            notesId = "";
        }
        if (!TextUtils.isEmpty(notesId)) {
            NotesUtils.restoreAudioFromCache(this.mContext, notesId);
        }
    }

    /**
     * Returns item URIs for the matching tasks, reading the first projected column of
     * TaskContract.getColumns() as the row id; the list is empty when nothing matches or on
     * SQLException.
     */
    private ArrayList<Uri> queryTaskUris(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        ArrayList<Uri> taskUris = new ArrayList<>();
        try {
            cursor = this.mContentResolver.query(TaskContract.tasksUri, TaskContract.getColumns(), selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    taskUris.add(ContentUris.withAppendedId(TaskContract.tasksItemUri, (long) cursor.getInt(0)));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException se) {
            AppLog.debug("TaskDataHelper", "query tasks fail");
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return taskUris;
    }

    /**
     * Inserts raw values and returns the new row URI, or null for null input or on SQLException;
     * unlike insertTaskNote, no toContentValues conversion or timestamp is applied.
     */
    private Uri insertTaskNoteValues(ContentValues taskNoteValue) {
        if (taskNoteValue == null) {
            return null;
        }
        Uri taskUri = null;
        try {
            taskUri = this.mContentResolver.insert(TaskContract.tasksUri, taskNoteValue);
        } catch (SQLException e) {
            AppLog.warn("TaskDataHelper", "insert task fail");
        }
        return taskUri;
    }

    /**
     * Writes a task and its linked note together in one applyBatch call, updating each by id when
     * the id is 0 or more and inserting it otherwise. Returns null for any null argument, a batch
     * failure, or a result array that is not exactly two non-null entries. On success, each
     * inserted object is replaced by a copy carrying its new row id, while updated objects are
     * returned as passed in.
     */
    public TodoResult syncTaskNoteWithNote(TaskNoteData taskNote, Noteable noteable, NotesDataHelper dataHelper) {
        ContentProviderResult[] contentProviderResultArr;
        if (taskNote == null || noteable == null || dataHelper == null) {
            return null;
        }
        // The task and the note are marked dirty before their values are built, so both flags
        // land in the batch.
        taskNote.setDirty(1);
        noteable.setDirty(true);
        ContentValues taskValues = toContentValues(taskNote);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(2);
        boolean isTaskNeedInsert;
        // A negative id marks a task that has not been stored yet, so it gets an insert instead of
        // an update.
        if (taskNote.getId() >= 0) {
            operations.add(ContentProviderOperation.newUpdate(TaskContract.tasksUri).withValues(taskValues).withSelection("_id = ? ", new String[]{String.valueOf(taskNote.getId())}).build());
            isTaskNeedInsert = false;
        } else {
            operations.add(ContentProviderOperation.newInsert(TaskContract.tasksUri).withValues(taskValues).build());
            isTaskNeedInsert = true;
        }
        boolean isNoteNeedInsert;
        if (noteable.getId() >= 0) {
            // Both note branches build the same values with noteToValues; the update targets the
            // item URI with the note id appended, and the insert targets CONTENT_URI.
            ContentValues nodeValues = NotesDataHelper.noteToValues(new ContentValues(), noteable, true);
            operations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(NotesProviderContract.notesUri, noteable.getId())).withValues(nodeValues).build());
            isNoteNeedInsert = false;
        } else {
            ContentValues noteValues = NotesDataHelper.noteToValues(new ContentValues(), noteable, true);
            operations.add(ContentProviderOperation.newInsert(NotesProviderContract.CONTENT_URI).withValues(noteValues).build());
            isNoteNeedInsert = true;
        }
        try {
            // Both operations are submitted under one provider authority, so applyBatch applies
            // the task and note URIs to that single provider.
            contentProviderResultArr = this.mContentResolver.applyBatch("com.google.provider.NotePad", operations);
        } catch (RemoteException e) {
            AppLog.error("TaskDataHelper", "remote exception happens when apply batch to insert task");
            return null;
        } catch (OperationApplicationException e2) {
            AppLog.error("TaskDataHelper", "OperationApplicationException exception happens when apply batch to insert task");
            return null;
        }
        if (contentProviderResultArr.length != 2 || contentProviderResultArr[0] == null || contentProviderResultArr[1] == null) {
            return null;
        }
        TaskNoteData resultTask = taskNote;
        Noteable resultNote = noteable;
        // Result 0 belongs to the task operation, result 1 to the note operation.
        if (isTaskNeedInsert) {
            // If the new id cannot be parsed, the original taskNote is returned unchanged, still
            // carrying its negative id.
            long taskId = parseInsertedId(contentProviderResultArr[0].uri);
            if (taskId != -1) {
                resultTask = new TaskNoteData(taskId);
                resultTask.copyFrom(taskNote);
            }
        }
        if (isNoteNeedInsert) {
            long noteId = parseInsertedId(contentProviderResultArr[1].uri);
            if (noteId != -1) {
                resultNote = new NoteData(noteId);
                resultNote.copyFrom(noteable);
            }
        }
        return new TodoResult(resultTask, resultNote);
    }

    /**
     * Reads the row id from the last path segment of an insert URI, e.g. ".../notes/42" gives 42;
     * returns -1 when the URI is null or that segment is not a number.
     */
    private static long parseInsertedId(Uri insertedUri) {
        long id = -1;
        if (insertedUri != null) {
            try {
                id = Long.parseLong(insertedUri.getLastPathSegment());
            } catch (NumberFormatException e) {
                AppLog.error("TaskDataHelper", "insertNote, getLastPathSegment NumberFormatException.");
            }
        }
        return id;
    }
}
