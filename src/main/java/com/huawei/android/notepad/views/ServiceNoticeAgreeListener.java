/*
 * Handles the agree button of the reminder service notice. It hides the keyboard, stores agreement
 * state 1 and the time of agreeing in the "common" preferences, reports two agree events for the
 * pending reminder type, and then hands result 1 to the activity.
 */
package com.huawei.android.notepad.views;

import android.content.DialogInterface;

import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotesUtils;

final class ServiceNoticeAgreeListener implements android.content.DialogInterface.OnClickListener {

    final TodoCreateActivity activity;

    ServiceNoticeAgreeListener(TodoCreateActivity todoCreateActivity) {
        activity = todoCreateActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NotesUtils.hideSoftInputFromView(activity.todoEditText);
        // State 1 marks agreement, and the cancel listener writes 2 under the same key.
        activity.getSharedPreferences("common", 0).edit().putInt("to_place_agreement", 1).apply();
        activity.getSharedPreferences("common", 0).edit()
                .putLong("to_place_agreement_time", System.currentTimeMillis()).apply();
        NotePadReporter.reportReminderAgree(activity, 2, activity.todoPresenter.getPendingReminderType());
        NotePadReporter.reportReminderAgree(activity, 0, activity.todoPresenter.getPendingReminderType());
        activity.handleServiceNoticeResult(1);
    }
}
