package com.example.android.notepad.edittags;

/**
 * Lets the activity track whether a row is in edit mode.
 */
public interface TagEditListener {

    /**
     * Callback for tag editing state changes.
     *
     * @param tagId The list position of the tag being edited, or -1 when no tag is being edited.
     */
    void onEditingTagChanged(long tagId);

    /**
     * Callback for tag editing completion.
     */
    void onEditFinished();
}
