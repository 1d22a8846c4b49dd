package com.example.android.notepad.data;

/**
 * Use the content columns.
 */
public class ContentColumnsBase implements NotesProviderContract {

    /**
     * Constructor.
     */
    ContentColumnsBase() {
    }
}
