/*
 * When run, it finishes the activity if NotepadUtils says so or no callbacks are attached;
 * otherwise it hands the end of editing to mCallbacks.onEditorFinished.
 */
package com.example.android.notepad;

import com.example.android.notepad.util.NotepadUtils;

final class FinishActivityRunnable implements Runnable {

    final EditorFragment fragment;

    FinishActivityRunnable(EditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (NotepadUtils.shouldFinishActivity(fragment.getActivity()) || fragment.mCallbacks == null) {
            fragment.getActivity().finish();
        } else {
            fragment.mCallbacks.onEditorFinished();
        }
    }
}
