/*
 * Builds the editor's NoteManager off the main thread and prepares it, either by focusing an
 * element or by restoring saved state. saveState writes the manager back into a bundle.
 */
package com.example.android.notepad;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteHelper;
import com.example.android.notepad.note.NoteManager;
import com.example.android.notepad.note.NoteParser;

final class NoteManagerLoader extends AsyncTaskLoader {
    private Context mContext;
    private int mode;
    NoteManager noteManager;
    private Noteable noteable;
    private String noteSource;
    private long folderId;
    private Bundle savedState;
    private int startState;

    /**
     * Does nothing until a load has created the manager.
     */
    static void saveState(NoteManagerLoader loader, Bundle bundle) {
        if (loader.noteManager != null) {
            loader.noteManager.saveState(bundle);
        }
    }

    @Override
    public final Object loadInBackground() {
        AppLog.info("EditorFragment", " NoteManagerLoader LoadInBackground... ");
        // The manager is created once per loader and reused on later loads.
        if (noteManager == null) {
            new NoteHelper();
            noteManager = new NoteManager(noteable, new NoteParser(), mContext, noteSource, folderId, mode, EditorFragment.sEditorFlag);
        }
        // Saved state is restored only when no noteable was given; with a noteable, or without a
        // bundle, focus goes to startState.
        if (noteable != null || savedState == null) {
            noteManager.focusElementAt(startState);
        } else {
            noteManager.restoreState(savedState);
        }
        return noteManager;
    }

    public NoteManagerLoader(Context context, Noteable noteable, String str, Bundle bundle, long j, int i, int i2) {
        super(context);
        mContext = context;
        this.noteable = noteable;
        noteSource = str;
        savedState = bundle;
        folderId = j;
        mode = i;
        startState = i2;
        noteManager = null;
    }
}
