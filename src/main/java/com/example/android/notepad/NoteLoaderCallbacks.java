/*
 * Runs the editor's note load. onCreateLoader builds a NoteManagerLoader from the values held here
 * plus the fragment's folder id and edit type. onLoadFinished hands the loaded manager to the
 * fragment.
 */
package com.example.android.notepad;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteManager;

final class NoteLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final EditorFragment fragment;
    private Noteable noteable;
    private String noteSource;
    /**
     * This value is passed to onNoteManagerLoaded; the loader itself receives the fragment's edit
     * type as its mode.
     */
    private int mode;
    private Bundle savedState;
    private int startState;

    @Override
    public final void onLoadFinished(Loader loader, Object obj) {
        NoteManager noteManager = (NoteManager) obj;
        AppLog.info("EditorFragment", "EditFragment  onLoadFinished mMode  ==  " + mode);
        fragment.onNoteManagerLoaded(noteManager, mode);
        // Destroying loader 22 after delivery means a later load with that id builds a new loader
        // instead of redelivering this result.
        fragment.getLoaderManager().destroyLoader(22);
        // An activity result stored before the load finished is replayed once, after the manager
        // is handed over, and then cleared.
        if (fragment.pendingResult != null) {
            fragment.handleActivityResult(fragment.pendingResult.requestCode, fragment.pendingResult.resultCode, fragment.pendingResult.data);
            fragment.pendingResult = null;
        }
        fragment.handleShareData();
    }

    NoteLoaderCallbacks(EditorFragment editorFragment, Noteable noteable, String str, int i, Bundle bundle, int i2) {
        fragment = editorFragment;
        this.noteable = noteable;
        noteSource = str;
        mode = i;
        savedState = bundle;
        startState = i2;
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        AppLog.debug("EditorFragment", "reset");
    }

    @Override
    public final Loader<NoteManager> onCreateLoader(int i, Bundle bundle) {
        return new NoteManagerLoader(fragment.getActivity(), noteable, noteSource, savedState, fragment.foldId, fragment.editType, startState);
    }
}
