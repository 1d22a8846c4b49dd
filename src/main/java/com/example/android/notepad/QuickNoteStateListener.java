package com.example.android.notepad;

import com.example.android.notepad.quicknote.AudioFocusCallback;

/**
 * Audio focus for the editor's voice clip: when another app takes the focus, playback pauses.
 */
final class QuickNoteStateListener implements AudioFocusCallback {
    final EditorFragment fragment;

    QuickNoteStateListener(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void onAudioFocusLost() {
        // A null controller means there is nothing to pause, so focus loss is ignored.
        if (fragment.tricolourAudioPlayerController != null) {
            fragment.tricolourAudioPlayerController.pausePlayback();
        }
    }

    /**
     * Regaining focus does not resume playback.
     */
    @Override
    public final void onAudioFocusGained() {
    }
}
