/*
 * Runs when a permission is granted and does what the second reminder menu item does: reports a
 * reminder-added event with code 1 and applies reminder type 2.
 */
package com.huawei.android.notepad.views;

import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.PermissionGrantedListener;

final class ReminderPermissionCallback implements PermissionGrantedListener {

    final TodoCreateActivity activity;

    ReminderPermissionCallback(TodoCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionGranted(String permission) {
        NotePadReporter.reportAddReminderWithType(activity, 1);
        activity.applyReminderType(2);
    }
}
