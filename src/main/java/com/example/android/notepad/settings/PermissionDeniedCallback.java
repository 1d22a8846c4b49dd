/*
 * Permission callback for the quick-note fragment. When the permission request is refused, it
 * unchecks the fragment's quick-note switch so the toggle does not show the feature as on.
 */
package com.example.android.notepad.settings;

import com.example.android.notepad.util.PermissionCallback;

final class PermissionDeniedCallback implements PermissionCallback {

    final QuickNoteSettingsFragment fragment;

    PermissionDeniedCallback(QuickNoteSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionDenied() {
        fragment.quickNoteSwitch.setChecked(false);
    }
}
