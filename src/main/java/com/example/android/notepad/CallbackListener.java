package com.example.android.notepad;

/**
 * Implemented by the activity that hosts an EditorFragment (see attachCallbacks), so that the
 * editor can tell its host about events that concern the other panes.
 */
public interface CallbackListener {
    /**
     * An attachment image was opened full size.
     */
    void onImageOpened();

    /**
     * The editor's views are created.
     */
    void onEditorCreated();

    /**
     * The note's favorite state was switched from the editor.
     */
    void onFavoriteToggled();

    /**
     * A detail pane switched to editing; the host opens an editor for the element at index.
     */
    void openNewEditor(int index);

    /**
     * The editor pane is left.
     */
    void onEditorQuit();

    /**
     * The note was deleted and the editor pane is done.
     */
    void onEditorFinished();
}
