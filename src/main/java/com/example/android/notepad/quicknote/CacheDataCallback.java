/*
 * Receives saved note text and an existing recording path from loadCacheData.
 */
package com.example.android.notepad.quicknote;

public interface CacheDataCallback {
    void onRecordPathLoaded(String path);
    void onCacheTextLoaded(String text);
}
