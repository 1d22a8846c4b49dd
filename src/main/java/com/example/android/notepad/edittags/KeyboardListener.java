package com.example.android.notepad.edittags;

/**
 * Keyboard visibility callback from TagsEditLayout.
 */
public interface KeyboardListener {

    /**
     * Called when the soft keyboard is shown or hidden.
     *
     * @param state true when the keyboard is visible
     */
    void onKeyboardStateChanged(boolean state);
}
