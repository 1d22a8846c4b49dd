package com.huawei.android.notepad.todo;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.example.android.notepad.NoteSaveCallback;
import com.example.android.notepad.R;
import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.android.notepad.alerts.AlertScheduler;
import com.huawei.android.notepad.alerts.NotePadAlert;
import com.huawei.android.notepad.alerts.NotePadAlertsContract;
import com.huawei.stats.StatsReporter;

final class SaveTodoTask extends AsyncTask<Void, Void, Void> {
    final NoteSaveCallback options;

    final TodoPresenter presenter;

    SaveTodoTask(TodoPresenter presenter, NoteSaveCallback options) {
        this.presenter = presenter;
        this.options = options;
    }

    protected final Void doInBackground(Void... params) {
        TodoResult result;
        TagData tagData;
        String inputText;
        // This is the same lock DeleteRecordTask holds, so the recording state cannot change
        // partway through a save.
        synchronized (TodoPresenter.intentLock) {
            String hasReminder;
            if (this.presenter.currentReminder == null) {
                hasReminder = "false";
            } else {
                hasReminder = "true";
            }
            AppLog.error("TodoPresenter", "mOldReminder != null =" + hasReminder);
            // Trimmed, so input made only of whitespace counts as empty.
            inputText = this.presenter.view.getInputText().trim();
            // With no recording, no pending reminder and no text, nothing is written.
            // onPostExecute still runs afterwards.
            if ((TextUtils.isEmpty(this.presenter.lastSavedTitle)) && (!this.presenter.reminderPending)
                    && (TextUtils.isEmpty(inputText))) {
                return null;
            }
            this.presenter.taskNote.setCategoriesId((int) this.presenter.categoryId);
            tagData = this.presenter.mNotesDataHelper.getFolderById(this.presenter.categoryId);
            if (tagData != null) {
                this.presenter.taskNote.setTagUuid(tagData.getUuid());
            }
            if (this.presenter.currentReminder != null) {
                // A time reminder (type 1) links to the alert row's uuid. Other reminder types
                // keep their own uuid.
                if (this.presenter.currentReminder.type == 1) {
                    this.presenter.taskNote.setReminderId(this.presenter.alert.getUuid());
                } else {
                    this.presenter.taskNote.setReminderId(this.presenter.currentReminder.uuid);
                }
                this.presenter.taskNote.setReminderType(this.presenter.currentReminder.type);
                this.presenter.taskNote.setReminderData(this.presenter.currentReminder.formattedAddress);
                this.presenter.taskNote.setReminderTime(this.presenter.currentReminder.startTime);
            }
            if (this.presenter.toggleFlag) {
                this.presenter.taskNote.setImportance(1);
            } else {
                this.presenter.taskNote.setImportance(0);
            }
            if (this.presenter.note == null) {
                this.presenter.note = new NoteData();
            }
            // With a recording, recordName serves as both the note prefix uuid and the notes id,
            // so task, note and audio share that name. Otherwise a fresh uuid links the two
            // records.
            if (!TextUtils.isEmpty(this.presenter.lastSavedTitle)) {
                this.presenter.taskNote.setAudioUrl(this.presenter.lastSavedTitle);
                this.presenter.note.setPrefixUuid(this.presenter.recordName);
                this.presenter.taskNote.setNotesId(this.presenter.recordName);
            } else {
                String notesId = NotesUtils.generateUuid();
                this.presenter.note.setPrefixUuid(notesId);
                this.presenter.taskNote.setNotesId(notesId);
            }
            Long localTime = Long.valueOf(System.currentTimeMillis());
            String title;
            // Empty input gets a default title: list_todos_voice without a reminder, the matching
            // string for reminder types 1 to 3, and "" for any other type. For example, empty
            // input with type 2 gives notpad_postion_remind_title.
            if (TextUtils.isEmpty(inputText)) {
                if (this.presenter.currentReminder == null) {
                    title = this.presenter.mActivity.getString(R.string.list_todos_voice);
                } else {
                    switch (this.presenter.currentReminder.type) {
                        case 1: {
                            title = this.presenter.mActivity.getString(R.string.title_time_remidner);
                            break;
                        }
                        case 2: {
                            title = this.presenter.mActivity.getString(R.string.notpad_postion_remind_title);
                            break;
                        }
                        case 3: {
                            title = this.presenter.mActivity.getString(R.string.intelligent_out_remind);
                            break;
                        }
                        default:
                            title = "";
                    }
                }
            } else {
                title = inputText;
            }
            this.presenter.taskNote.setOrdinaDate(localTime);
            this.presenter.taskNote.setBody(title);
            // Reported only for callback state 2, with the callback timestamp multiplied by 1000
            // as the duration.
            if ((this.options != null) && (2 == this.options.getState())) {
                // event 208: length, importance, reminder type and duration of the saved todo
                StatsReporter.report(this.presenter.mActivity,
                        208, "{length:" + title.length() + ",importance:" + this.presenter.toggleFlag + ",intType:"
                                + this.presenter.taskNote.getReminderType() + ",longtime:"
                                + 1000L * this.options.getTimestamp() + "}");
            }
            // Saves here are written as unchecked, with a "Bullet|0" content prefix and a "- "
            // title prefix, matching the unchecked branch of the done broadcast.
            this.presenter.note.setContent("Bullet|0" + title);
            this.presenter.note.setTitle("- " + title);
            this.presenter.note.setHasTodo(true);
            this.presenter.note.setRelatedReminderUuid(this.presenter.taskNote.getReminderId());
            this.presenter.note.setModifiedTime(localTime);
            this.presenter.note.setNeedReminder(true);
            if (this.presenter.categoryId != 0L) {
                this.presenter.note.setCreatedTime(this.presenter.categoryId);
            }
            this.presenter.mNotesDataHelper.fixTagReference(this.presenter.note);
            result = this.presenter.mTaskDataHelper.syncTaskNoteWithNote(this.presenter.taskNote, this.presenter.note,
                    this.presenter.mNotesDataHelper);
            // A null result leaves the presenter's current task note and note in place.
            if (result != null) {
                this.presenter.taskNote = result.getTaskNote();
                this.presenter.note = result.getNote();
            }
            // Must come after the sync, which supplies the task id used as the alert's event id.
            // The row update is asynchronous under alertInsertToken, while scheduling happens
            // right away.
            if ((this.presenter.reminderPending) && (this.presenter.currentReminder.type == 1)) {
                this.presenter.alert.setEventId(this.presenter.taskNote.getId());
                this.presenter.alertQueryHandler.startUpdate(TodoPresenter.alertInsertToken, null,
                        NotePadAlertsContract.getUriForId(this.presenter.alert.getId()),
                        NotePadAlert.toContentValues(this.presenter.alert), null, null);
                AlertScheduler.scheduleAlert(this.presenter.mActivity, this.presenter.alert);
            }
            return null;
        }
    }

    /**
     * Runs on the main thread even after the early empty-save return, so the activity can still
     * finish.
     */
    protected final void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        if (this.presenter.saveFlag) {
            this.presenter.setResultIntent();
            this.presenter.finishActivity();
        }
    }
}
