package com.example.android.notepad;

import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.util.NotePadReporter;

final class MoveNotesToTagRunnable implements Runnable {

    final NotePadActionListener listener;

    MoveNotesToTagRunnable(NotePadActionListener notePadActionListener) {
        this.listener = notePadActionListener;
    }

    @Override
    public final void run() {
        // Each tagged note takes the current tag's id (as its fold id) and uuid, is flagged
        // and saved. mCurrentTag must be non-null while tagged notes remain; it is set to null
        // afterwards.
        int count = listener.fragment.mTaggedNotes.size();
        for (int i = 0; i < count; i++) {
            NoteData note = listener.fragment.mTaggedNotes.get(i);
            note.setFoldId(listener.fragment.mCurrentTag.getId());
            note.setTagId(listener.fragment.mCurrentTag.getUuid());
            note.setDirty(true);
            listener.fragment.mNoteDataHelper.saveNote(note, false);
        }
        listener.fragment.mCurrentTag = null;
        NotePadReporter.reportNoteTagMove(listener.fragment.getActivity());
    }
}
