/*
 * Runnable that shows the record-too-short toast over the fragment's activity; as a Runnable it
 * can be posted to a handler.
 */
package com.example.android.notepad;

import android.widget.Toast;

final class RecordShortToast implements Runnable {
    final QuickNoteFragment fragment;

    RecordShortToast(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Toast.makeText(this.fragment.getActivity(), R.string.toast_notepad_record_short, 0).show();
    }
}
