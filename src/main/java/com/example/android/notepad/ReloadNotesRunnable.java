/*
 * Clears the selection focus, then deletes the notes whose ids are in mParam.selectedIds through
 * the data helper; it triggers no reload itself.
 */
package com.example.android.notepad;

final class ReloadNotesRunnable implements Runnable {
    final NotePadFragment fragment;

    ReloadNotesRunnable(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public final void run() {
        fragment.clearSelectionFocus();
        fragment.mNoteDataHelper.deleteNotesByIds(fragment.mParam.selectedIds);
    }
}
