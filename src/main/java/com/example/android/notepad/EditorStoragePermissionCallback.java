package com.example.android.notepad;

import com.example.android.notepad.util.PermissionGrantedListener;

/**
 * The editor's storage permission callback: once storage is granted, the attachment menu shows.
 */
final class EditorStoragePermissionCallback implements PermissionGrantedListener {
    final EditorFragment fragment;

    EditorStoragePermissionCallback(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void onPermissionGranted(String permission) {
        // A grant of any other permission is ignored. Only read storage opens the attachment menu.
        if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
            fragment.showAttachmentMenu();
        }
    }
}
