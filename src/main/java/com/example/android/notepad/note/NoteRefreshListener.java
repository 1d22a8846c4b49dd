package com.example.android.notepad.note;

/**
 * Callback for code that has to redraw after note content changes.
 */
public interface NoteRefreshListener {

    /** Refresh the UI. */
    void onRefresh();
}
