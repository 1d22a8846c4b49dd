package com.example.android.notepad.util;

/**
 * Receives the outcome of a ThumbnailLoadTask, with the id the task was started with.
 */
public interface ThumbnailCallback {
    /**
     * Called on the main thread; assignId comes back unchanged from the task.
     */
    void onThumbnailLoaded(ThumbnailResult result, long assignId);
}
