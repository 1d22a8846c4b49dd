/*
 * Resets the fragment from the confirm dialog opened by onMoveFinished: clears long-click state
 * and the selection, leaves batch mode, rebuilds the toolbar, then reloads the notes.
 */
package com.example.android.notepad;

final class DeleteNoteRunnable implements Runnable {
    final NotePadActionListener listener;

    DeleteNoteRunnable(NotePadActionListener notePadActionListener) {
        this.listener = notePadActionListener;
    }

    @Override
    public final void run() {
        listener.fragment.resetLongClickState();
        listener.fragment.deselectAllNotes();
        listener.fragment.exitBatchMode();
        listener.fragment.setupToolbar();
        NotePadFragment.reloadNotes(listener.fragment);
    }
}
