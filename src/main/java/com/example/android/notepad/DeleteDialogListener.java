/*
 * Confirms deleting a swiped note: the row leaves the in-memory list at once, and the database
 * delete is queued on a background executor. It reads the position, swipe item and note id left on
 * the adapter and then resets the swipe state.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

import com.example.android.notepad.util.NotePadReporter;
import com.huawei.android.notepad.BackgroundExecutor;

final class DeleteDialogListener implements DialogInterface.OnClickListener {
    final NoteAdapter adapter;

    DeleteDialogListener(NoteAdapter noteAdapter) {
        adapter = noteAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        // -1 marks "no row"; the list is then left as it is, but the database delete below can
        // still run.
        if (adapter.lastSwipePosition != -1) {
            adapter.noteList.remove(adapter.lastSwipePosition);
        }
        adapter.notifyDatasetChanged();
        if (adapter.mContext != null) {
            NotePadReporter.reportShortcutMenuDelete(adapter.mContext);
        }
        if (adapter.lastSwipeItem != null) {
            adapter.lastSwipeItem.close(false, true);
            adapter.lastSwipeItem = null;
        }
        // Needs both a context and an id other than -1; lastFocusId itself is left unchanged here.
        if (!(adapter.mContext == null || adapter.lastFocusId == -1)) {
            BackgroundExecutor.getInstance().execute(new DeleteNoteTask(adapter, adapter.mContext, adapter.lastFocusId));
        }
        // Clearing these returns the adapter to normal browsing, so the next swipe starts from a
        // clean state.
        adapter.isEditing = false;
        adapter.swipeFlag = false;
        adapter.lastSwipePosition = -1;
    }
}
