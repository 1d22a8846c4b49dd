package com.huawei.android.notepad.views;

import android.content.DialogInterface;

import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotesUtils;

final class LocationRefuseListener implements android.content.DialogInterface.OnClickListener {

    final TodoCreateActivity activity;

    LocationRefuseListener(TodoCreateActivity todoCreateActivity) {
        activity = todoCreateActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NotesUtils.hideSoftInputFromView(activity.todoInput);
        // Value 2 records the refusal, so the agreement check will not pass next time.
        activity.getSharedPreferences("common", 0).edit().putInt("to_place_agreement", 2).apply();
        // The refusal is reported only when an address is already present.
        if (activity.reminderHelper.getAddressInfo() != null) {
            NotePadReporter.reportReminderAgree(activity, 1, activity.reminderHelper.getReminderState());
        }
        TodoCreateActivity.access$5800(activity, 2);
    }
}
