/*
 * Content observer that asks the fragment to update its list padding on every change, delivered on
 * the given handler.
 */
package com.example.android.notepad;

import android.database.ContentObserver;
import android.os.Handler;

final class NoteChangeObserver extends ContentObserver {
    final NotePadFragment fragment;

    public NoteChangeObserver(NotePadFragment notePadFragment, Handler handler) {
        super(handler);
        fragment = notePadFragment;
    }

    @Override
    public final void onChange(boolean z) {
        fragment.updateListPadding();
    }
}
