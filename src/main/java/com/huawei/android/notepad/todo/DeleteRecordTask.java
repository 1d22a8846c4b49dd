/*
 * Deletes the current recording file and clears every piece of audio state on the presenter: the
 * file list, the task note's audio url, lastSavedTitle and quickNoteManager.
 */
package com.huawei.android.notepad.todo;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotesUtils;

import java.io.File;

final class DeleteRecordTask implements Runnable {
    final TodoPresenter presenter;

    DeleteRecordTask(TodoPresenter presenter) {
        this.presenter = presenter;
    }

    public final void run() {
        // SaveTodoTask reads lastSavedTitle under this same lock, so a save cannot see a
        // half-cleared recording.
        synchronized (TodoPresenter.intentLock) {
            if (this.presenter.lastSavedTitle != null) {
                NotesUtils.deleteFile(new File(this.presenter.lastSavedTitle));
                AppLog.info("TodoPresenter", "delete record !!!!");
            }
            if (this.presenter.mFileList != null) {
                this.presenter.mFileList.clear();
            }
            this.presenter.taskNote.setAudioUrl("");
            this.presenter.lastSavedTitle = "";
            if (this.presenter.quickNoteManager != null) {
                this.presenter.quickNoteManager.clear();
            }
            return;
        }
    }
}
