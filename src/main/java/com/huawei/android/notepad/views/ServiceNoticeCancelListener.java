/*
 * Handles the cancel button of the same notice: it hides the keyboard, stores agreement state 2
 * with no time, and hands result 2 to the activity.
 */
package com.huawei.android.notepad.views;

import android.content.DialogInterface;

import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotesUtils;

final class ServiceNoticeCancelListener implements android.content.DialogInterface.OnClickListener {

    final TodoCreateActivity activity;

    ServiceNoticeCancelListener(TodoCreateActivity todoCreateActivity) {
        activity = todoCreateActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NotesUtils.hideSoftInputFromView(activity.todoEditText);
        activity.getSharedPreferences("common", 0).edit().putInt("to_place_agreement", 2).apply();
        // The cancel is reported only while a reminder is set, but the activity hears the result
        // either way.
        if (activity.todoPresenter.getCurrentReminder() != null) {
            NotePadReporter.reportReminderAgree(activity, 1, activity.todoPresenter.getPendingReminderType());
        }
        activity.handleServiceNoticeResult(2);
    }
}
