package com.example.android.notepad.note;

/**
 * Reports the end of graffiti editing to the manager's listener, when one is set.
 */
final class NoteFragmentSaveForwarder implements NoteRefreshListener {
    final NoteManager fragment;

    NoteFragmentSaveForwarder(NoteManager fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        if (this.fragment.listener != null) {
            this.fragment.listener.onGraffitiFinished();
        }
    }
}
