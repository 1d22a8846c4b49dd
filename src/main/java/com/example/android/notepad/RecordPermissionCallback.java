/*
 * Starts recording in the editor once RECORD_AUDIO is reported granted; a grant for any other
 * permission passed to this listener does nothing.
 */
package com.example.android.notepad;

import android.Manifest;

import com.example.android.notepad.util.PermissionGrantedListener;

/**
 * The microphone permission was granted from the editor: recording starts.
 */
final class RecordPermissionCallback implements PermissionGrantedListener {
    final EditorFragment fragment;

    RecordPermissionCallback(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void onPermissionGranted(String permission) {
        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            fragment.onRecordingStart();
        }
    }
}
