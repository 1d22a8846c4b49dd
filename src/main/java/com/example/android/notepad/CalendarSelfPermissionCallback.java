package com.example.android.notepad;

import com.example.android.notepad.util.SelfPermissionCallback;

/**
 * The user cancelled the calendar permission dialog on leaving the editor: it finishes without
 * adding to the calendar.
 */
final class CalendarSelfPermissionCallback implements SelfPermissionCallback {
    final EditorFragment fragment;

    CalendarSelfPermissionCallback(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void onSelfPermissionCheck() {
        // Cancelling is handled like a denial: the editor closes and no calendar entry is made.
        fragment.finishEditor();
    }
}
