/*
 * Thread that, when run, deletes image files on external storage, passing the fragment's activity
 * as read at run time rather than at construction.
 */
package com.example.android.notepad;

import com.example.android.notepad.util.NotesUtils;

final class DeleteImageThread extends Thread {
    final NotePadFragment fragment;

    DeleteImageThread(NotePadFragment notePadFragment) {
        fragment = notePadFragment;
    }

    @Override
    public final void run() {
        NotesUtils.deleteImageFileInSDcard(fragment.getActivity());
    }
}
