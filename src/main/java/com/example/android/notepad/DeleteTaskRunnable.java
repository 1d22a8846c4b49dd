/*
 * Deletes the adapter's pending task and its linked notes from storage, off the UI thread, then
 * reports the action. The row has already been removed from the in-memory list by
 * DeleteConfirmListener before this runs.
 */
package com.example.android.notepad;

import com.example.android.notepad.util.NotePadReporter;

final class DeleteTaskRunnable implements Runnable {
    final DeleteConfirmListener mConfirmListener;

    DeleteTaskRunnable(DeleteConfirmListener confirmListener) {
        this.mConfirmListener = confirmListener;
    }

    @Override
    public final void run() {
        mConfirmListener.mAdapter.mTaskDataHelper
                .deleteTaskNote(mConfirmListener.mAdapter.mPendingDeleteTask);
        mConfirmListener.mAdapter.mNotesDataHelper
                .deleteNotesByPrefixUuid(mConfirmListener.mAdapter.mPendingDeleteTask.getNotesId());
        NotePadReporter.reportToDoShortcutMenuDelete(mConfirmListener.mAdapter.mContext);
        // Cleared last because both deletes above read it.
        mConfirmListener.mAdapter.mPendingDeleteTask = null;
    }
}
