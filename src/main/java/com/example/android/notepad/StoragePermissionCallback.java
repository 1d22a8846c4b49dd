package com.example.android.notepad;

import com.example.android.notepad.quicknote.log.QuickNoteLog;
import com.example.android.notepad.util.PermissionGrantedListener;

/**
 * 存储权限回调类
 *
 */
final class StoragePermissionCallback implements PermissionGrantedListener {
    final QuickNoteFragment controller;

    StoragePermissionCallback(QuickNoteFragment quickNoteFragment) {
        controller = quickNoteFragment;
    }

    @Override
    public final void onPermissionGranted(String permission) {
        // A storage grant continues to image picking and an audio grant continues via
        // startLongRecord. Any other permission is only logged.
        if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
            controller.addImage();
        } else if ("android.permission.RECORD_AUDIO".equals(permission)) {
            QuickNoteFragment.startLongRecord(controller);
        } else {
            QuickNoteLog.debug("QuickNoteFragment",
                    "permissions is not READ_EXTERNAL_STORAGE or RECORD_AUDIO ");
        }
    }
}
