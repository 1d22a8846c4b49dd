package com.huawei.android.notepad.notification;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.example.android.notepad.R;
import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteElement;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.huawei.android.notepad.alerts.AlertScheduler;
import com.huawei.android.notepad.alerts.NotePadAlert;
import com.huawei.android.notepad.alerts.NotePadAlertIntentService;
import com.huawei.android.notepad.alerts.NotePadAlertsContract;

public class NotePadNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = NotePadNotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Log.i(TAG, "onReceive  action " + action);
        if ("TODO_DONE_ACTION".equals(action)) {
            String noteId = intent.getStringExtra("TODO_DONE_EXTRA_NOTEID");
            TaskDataHelper taskDataHelper = new TaskDataHelper(context);
            TaskNoteData taskNoteData;
            long taskId;
            if (!TextUtils.isEmpty(noteId)) {
                Log.i(TAG, "markTodoCompleted notesId " + noteId);
                taskNoteData = taskDataHelper.queryTaskNoteByNotesId(noteId);
            } else {
                taskId = intent.getLongExtra("TODO_EXTRA_ID", -1L);
                Log.i(TAG, "markTodoCompleted taskId " + taskId);
                taskNoteData = taskDataHelper.getTaskNoteById(taskId);
            }
            if (taskNoteData == null) {
                Log.e(TAG, "markTodoCompleted  taskNoteData == null return");
                return;
            }
            NotesDataHelper mNotesDataHelper = new NotesDataHelper(context);
            // Completion is set before anything else is built, so every later getComplete() == 0
            // test sees 1. For a title "Buy milk" the content becomes "Bullet|1Buy milk", the
            // title "√ Buy milk", and the html element value "1".
            taskNoteData.setComplete(1);
            Noteable noteablenote = mNotesDataHelper.getNoteByPrefixUuid(taskNoteData.getNotesId());
            // When no note matches the task's notes id, a new NoteData with id -1 is filled
            // instead. It gets the same prefix uuid further down, so the rest of the path still
            // has a note to write.
            if (noteablenote == null) {
                noteablenote = new NoteData(-1L);
            }
            AppLog.info("TaskDataHelper", "saveNoteDate");
            noteablenote.setContent((taskNoteData.getComplete() == 0 ? "Bullet|0" : "Bullet|1")
                    + (TextUtils.isEmpty(taskNoteData.getTitle()) ? context.getString(R.string.tab_note) : taskNoteData.getTitle().toString()));
            // An empty task title falls back to the tab_note string for both content and title,
            // and then no check mark is prepended.
            noteablenote.setTitle(
                    TextUtils.isEmpty(taskNoteData.getTitle()) ? context.getString(R.string.tab_note)
                            : ((taskNoteData.getComplete() == 0) ? "- " : "√ ") + taskNoteData.getTitle().toString());
            // A missing reminder id is stored as an empty string rather than null.
            noteablenote.setRelatedReminderUuid(TextUtils.isEmpty(taskNoteData.getReminderId()) ? "" : taskNoteData.getReminderId());
            noteablenote.setNeedReminder(taskNoteData.getComplete() == 0);
            noteablenote.setHasTodo(true);
            // This overrides the line above, so needReminder always ends up true.
            noteablenote.setNeedReminder(true);
            // The html form mirrors the plain content as one element of type Bullet holding the
            // checked state and the title inside an hw_font tag of size 1.0.
            noteablenote.setHtmlContent(new StringBuffer().append("<note><element type=\"").append(NoteElement.Type.Bullet).append("\">")
                    .append(taskNoteData.getComplete() == 0 ? "0" : "1").append("<hw_font size =\"1.0\">").append(taskNoteData.getTitle())
                    .append("</hw_font></element></note>").toString());
            noteablenote.setPrefixUuid(taskNoteData.getNotesId());
            mNotesDataHelper.fixTagReference(noteablenote);
            taskDataHelper.syncTaskNoteWithNote(taskNoteData, noteablenote, mNotesDataHelper);
            // The notification is keyed by the task row id. It is read back from the task note
            // because the lookup may have been by notes id instead.
            taskId = taskNoteData.getId();
            Log.i(TAG, "cancelNotificationId" + taskId);
            NotePadNotificationHelper.cancelTaskNotification(context, taskId);
            return;
        } else if ("TODO_ALARM_RECEIVE_ACTION".equals(action)) {
            // Defaults to -1 when the broadcast carries no alert id.
            long alertId = intent.getLongExtra("ALERT_EXTRA_ID", -1L);
            Log.i(TAG, "alert id " + alertId);
            AppLog.info(TAG, "startAsynNotification");
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(NotePadAlertsContract.getUriForId(alertId), NotePadAlertsContract.getProjection(),
                        null, null, null);
                NotePadAlert alert = NotePadAlert.fromCursor(cursor, true);
                // An alert with a zero event id or id, already complete, or with an empty body
                // returns here without a notification or database write. The finally block still
                // closes the cursor.
                if ((alert.getEventId() == 0L) || (alert.getId() == 0L) || (alert.getComplete() == 1) || (TextUtils.isEmpty(alert.getBody()))) {
                    return;
                }
                NotePadNotificationHelper.sendAlertNotification(context, alert);
                // The state is written back only after the notification has been sent, and the
                // notify and received times both take the current clock.
                alert.markNotified();
                alert.setNotifyTime(System.currentTimeMillis());
                alert.setReceivedTime(System.currentTimeMillis());
                ContentValues activity = NotePadAlert.toContentValues(alert);
                context.getContentResolver().update(NotePadAlertsContract.getUriForId(alertId), activity, null, null);
                // Runs after the row update, so the refresh reads the alert's new notified state.
                AlertScheduler.refreshSettingsToBeALertStatus(context);
                return;
            } catch (SQLiteException e) {
                AppLog.error(TAG, " SQLiteException ");
            } catch (Exception e) {
                Log.e(TAG, " Exception ");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("com.huawei.android.notepad.RESETALARM_ACTION".equals(action)) {
            resetAllUnNotiAlertsToAlarmManager(context);
            return;
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // Boot completion does not reset alerts inline; it starts NotePadAlertIntentService
            // with a dedicated action instead.
            context.startService(new Intent(context, NotePadAlertIntentService.class)
                    .setAction("ACTION_BOOT_COMPLETE_RESET_ALLUNNOTIFY_ALERTS"));
            return;
        } else {
            Log.i(TAG, "onReceive  ignore");
            return;
        }
    }

    /**
     * Runs the reset synchronously on the receiver's thread.
     */
    private void resetAllUnNotiAlertsToAlarmManager(Context context) {
        NotePadAlertIntentService.resetAllUnNotiAlerts(context);
    }
}
