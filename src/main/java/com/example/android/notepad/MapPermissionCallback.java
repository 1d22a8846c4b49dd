/*
 * After a permission is granted, starts the place reminder flow, but only when the map feature
 * package named in the check is installed and maps are supported; otherwise the grant is ignored.
 */
package com.example.android.notepad;

import com.example.android.notepad.util.PermissionGrantedListener;
import com.example.android.notepad.util.NotepadUtils;

/**
 * Permission callback
 *
 */
final class MapPermissionCallback implements PermissionGrantedListener {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    MapPermissionCallback(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionGranted(String permission) {
        if (!NotepadUtils.isPackageInstalled(fragment.getContext(),
                "com.huawei.featurelayer.sharedfeature.map")) {
            return;
        }
        // Both checks must pass, in this order, before startPlaceReminder runs.
        if (!NotepadUtils.isMapSupported()) {
            return;
        }
        fragment.startPlaceReminder();
    }
}
