/*
 * Resumes a date span's click once the calendar read permission result arrives: a grant opens the
 * span's options dialog for the stored view, and a denial does nothing.
 */
package com.example.android.notepad.ui;

import android.view.View;

import com.example.android.notepad.util.PermissionResultCallback;

final class CalendarPermissionCallback implements
        PermissionResultCallback {
    final DateClickableSpan owner;

    final View view;

    CalendarPermissionCallback(DateClickableSpan dateClickableSpan, View view1) {
        owner = dateClickableSpan;
        view = view1;
    }

    @Override
    public final void onGranted() {
        owner.showOptionsDialog(view);
    }

    @Override
    public final void onDenied() {
    }
}
