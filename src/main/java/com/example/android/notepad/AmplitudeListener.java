/*
 * Passes each value from the audio level callback to the editor fragment's player controller as a
 * seek position.
 */
package com.example.android.notepad;

import com.example.android.notepad.ui.AudioLevelCallback;

/**
 * 录制幅度回调
 */
final class AmplitudeListener implements AudioLevelCallback {

    /**
     * 编辑器fragment
     */
    final EditorFragment editorFragment;

    AmplitudeListener(EditorFragment editorFragment) {
        this.editorFragment = editorFragment;
    }

    @Override
    public final void onValueChanged(float amplitude) {
        // Skipped while the fragment has no controller.
        if (editorFragment.tricolourAudioPlayerController != null) {
            editorFragment.tricolourAudioPlayerController.seekTo(amplitude);
        }
    }
}
