package com.example.android.notepad;

import com.example.android.notepad.util.NotepadUtils;

/**
 * Saves the note in the background as QuitSaveTask does. With saveAndQuitFlag set the editor is
 * then left (a tablet pane tells its host, the stand-alone editor goes through the calendar step
 * and finishes); otherwise the note stays open and switches to detail mode (2).
 */
final class SaveAndQuitTask extends QuitSaveTask {
    SaveAndQuitTask(EditorFragment editorFragment) {
        super(editorFragment);
    }

    @Override
    protected final void onPostExecute(Void result) {
        // These flags are set before the attached check, so they change even when the fragment has
        // no activity.
        fragment.savingInProgress = false;
        fragment.hasCreatedNote = true;
        if (fragment.getActivity() == null) {
            return;
        }
        // The pane case must be tested before the plain saveAndQuitFlag branch, which would
        // otherwise catch it.
        if (fragment.saveAndQuitFlag && NotepadUtils.isPadMode(fragment.getActivity())
                && fragment.mCallbacks != null
                && !NotepadUtils.isEditorActivity(fragment.getActivity())) {
            fragment.mCallbacks.onEditorQuit();
        } else if (fragment.saveAndQuitFlag) {
            fragment.addRemindToCalendarOperation();
        } else if (fragment.noteManager != null) {
            fragment.noteManager.setEditMode(2);
        }
    }
}
