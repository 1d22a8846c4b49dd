/*
 * Dialog click handler that closes the dialog and clears long-click state, then deletes the
 * selected to-dos or notes depending on to-do mode.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

import com.example.android.notepad.util.NotePadReporter;

final class MultiSelectDeleteClickListener implements DialogInterface.OnClickListener {
    final NotePadFragment fragment;

    MultiSelectDeleteClickListener(NotePadFragment notePadFragment) {
        fragment = notePadFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.resetLongClickState();
        // The reported event matches the kind of item that was deleted.
        if (fragment.mParam.isTodoMode) {
            NotePadFragment.deleteSelectedTodos(fragment);
            NotePadReporter.reportToDoListSelectRemove(fragment.getActivity());
        } else {
            NotePadFragment.deleteSelectedNotes(fragment);
            NotePadReporter.reportNoteSelectDelete(fragment.getActivity());
        }
    }
}
