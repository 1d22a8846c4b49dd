package com.example.android.notepad.note;

/**
 *
 * Listener used by users of NoteEdit classes!
 */
public interface NoteEditListener {
    
    /**
     * @param title
     */
    void onTitleChanged(String title);

    /**
     * Called when a redo step is requested on the edited note.
     */
    void onRedo();

    void onUndo();

    void onClear();

    void onSave();

    void onDelete();

    /**
     * @param start
     * @param end
     * @param selLen
     */
    void onSelectionChanged(int start, int end, int selLen);
}
