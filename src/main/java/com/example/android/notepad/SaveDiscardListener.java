package com.example.android.notepad;

import android.content.DialogInterface;

import com.example.android.notepad.util.NotepadUtils;

/**
 * "Discard" of a save-note confirm dialog: leaves the editor without saving. The periodic
 * auto-save is stopped first so nothing is written on the way out.
 */
final class SaveDiscardListener implements DialogInterface.OnClickListener {
    final EditorFragment fragment;

    SaveDiscardListener(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Removal runs before the attached check, so the pending messages are dropped even without
        // an activity.
        fragment.mHandler.removeMessages(1207);
        if (fragment.getActivity() == null) {
            return;
        }
        // This is the quit split of QuitSaveTask, with finishEditor in place of the calendar step.
        if (NotepadUtils.isPadMode(fragment.getActivity()) && fragment.mCallbacks != null
                && !NotepadUtils.isEditorActivity(fragment.getActivity())) {
            fragment.mCallbacks.onEditorQuit();
        } else {
            fragment.finishEditor();
        }
    }
}
