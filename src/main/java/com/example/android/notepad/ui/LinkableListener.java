package com.example.android.notepad.ui;

/**
 * Linkable Listener define the function of show the link.
 *
 */
public interface LinkableListener {

    /**
     * On linkable changed.
     *
     * @param isLinkable
     *            is linkable value.
     */
    void onLinkableChanged(boolean isLinkable);

    /**
     * Log linkable.
     */
    void logLinkable();
}
