/*
 * RefreshListener that answers each refresh by having its NoteManager trim trailing lines.
 */
package com.example.android.notepad.note;

final class NoteFragmentRefreshForwarder implements RefreshListener {
    final NoteManager fragment;

    NoteFragmentRefreshForwarder(NoteManager fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.trimTrailingLines();
    }
}
