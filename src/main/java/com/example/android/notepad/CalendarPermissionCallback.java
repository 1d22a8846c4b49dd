package com.example.android.notepad;

import com.example.android.notepad.util.PermissionResultCallback;

/**
 * Calendar permission asked on leaving the editor: granted adds the reminder to the calendar and
 * finishes, denied just finishes.
 */
final class CalendarPermissionCallback implements PermissionResultCallback {
    final EditorFragment fragment;

    CalendarPermissionCallback(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void onGranted() {
        // This one call both writes the reminder and leaves the editor.
        fragment.autoAddToCalendarAndFinish();
    }

    @Override
    public final void onDenied() {
        // A denial still leaves the editor. Only the calendar entry is dropped.
        fragment.finishEditor();
    }
}
