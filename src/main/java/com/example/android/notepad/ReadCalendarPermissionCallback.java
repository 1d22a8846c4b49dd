package com.example.android.notepad;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.PermissionResultCallback;

/**
 * Calendar permission asked from the editor while it stays open: granted adds the reminder to
 * the calendar, denied leaves things as they are.
 */
final class ReadCalendarPermissionCallback implements PermissionResultCallback {
    final EditorFragment fragment;

    ReadCalendarPermissionCallback(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void onGranted() {
        // Without a noteManager when the answer arrives, nothing is added to the calendar.
        if (fragment.noteManager != null) {
            fragment.autoAddToCalendar();
        }
    }

    @Override
    public final void onDenied() {
        // Denial is only logged.
        AppLog.info("EditorFragment", "read calendar permission denied");
    }
}
