/*
 * Turns a storage permission grant into the clone import: when the grant callback fires, it asks
 * the held HwCloneActivity to schedule the import job and then closes that activity.
 */
package com.huawei.android.notepad.clone;

import com.example.android.notepad.util.PermissionGrantedListener;

/**
 * clone permission listener.
 */
final class ClonePermissionListener implements PermissionGrantedListener {

    final HwCloneActivity activity;

    ClonePermissionListener(HwCloneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionGranted(String permission) {
        activity.startCloneJob();
        activity.finish();
    }
}
