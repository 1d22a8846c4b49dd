package com.example.android.notepad.ui;

/**
 * AudioLevelCallback define to get the callback.
 *
 */
public interface AudioLevelCallback {
    /**
     * On value changed.
     *
     * @param level
     *            level value.
     */
    void onValueChanged(float level);
}
