package com.example.android.notepad.note;

/**
 *
 * Listener used by users of NoteEdit classes!
 */
public interface NoteEditListener {
    
    /**
     * @param path the image file of the attachment that was clicked
     */
    void onOpenImage(String path);

    /**
     * Called once the shared attachments are all shown in the edited note.
     */
    void onShareAttachmentShowFinished();

    void onInsertImageFinishedInBack();

    void refreshEditorMode();

    void onGraffitiFinished();

    void onOneImageFinished();

    /**
     * @param oldMode
     * @param mode
     * @param index
     */
    void onEditorModeChange(int oldMode, int mode, int index);
}
