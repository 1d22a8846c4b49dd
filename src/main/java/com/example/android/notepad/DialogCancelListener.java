/*
 * Cancels the delete dialog on its negative button and closes every swiped-open row, leaving the
 * pending-delete fields as they were.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final TodoListAdapter mAdapter;

    DialogCancelListener(TodoListAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        mAdapter.closeAllItems();
    }
}
