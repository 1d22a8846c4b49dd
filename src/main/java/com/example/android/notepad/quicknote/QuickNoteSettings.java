/*
 * Keeps the uuid of the current quick note in the private preferences named quick_note, behind a
 * single lazily created instance.
 */
package com.example.android.notepad.quicknote;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Quick note values kept in the "quick_note" preferences: the uuid of the current quick note.
 */
public final class QuickNoteSettings {
    private static final String KEY_QUICK_NOTE_UUID = "quick_note_uuid";
    private static volatile QuickNoteSettings sInstance;
    private final SharedPreferences prefs;

    private QuickNoteSettings(Context context) {
        // The application context is used so the shared instance holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences("quick_note", Context.MODE_PRIVATE);
    }

    public static QuickNoteSettings getInstance(Context context) {
        // Double-checked locking on the volatile field creates the instance once even across
        // threads.
        if (sInstance == null) {
            synchronized (QuickNoteSettings.class) {
                if (sInstance == null) {
                    sInstance = new QuickNoteSettings(context);
                }
            }
        }
        return sInstance;
    }

    public String getQuickNoteUuid() {
        // Returns null until a uuid has been stored.
        return prefs.getString(KEY_QUICK_NOTE_UUID, null);
    }

    public void setQuickNoteUuid(String uuid) {
        prefs.edit().putString(KEY_QUICK_NOTE_UUID, uuid).apply();
    }
}
