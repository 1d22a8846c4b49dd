/*
 * Handles the positive button of the place reminder agreement dialog. It stores the agreement flag
 * and its time in the "common" preferences, reports the agreement, dismisses the dialog and then
 * lets the fragment continue reminder setup.
 */
package com.example.android.notepad;

import android.content.Context;
import android.content.DialogInterface;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadReporter;

final class AgreementConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    AgreementConfirmListener(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Record that the user agreed to the place reminder statement, and when.
        fragment.getContext()
                .getSharedPreferences("common", Context.MODE_PRIVATE)
                .edit()
                .putInt("to_place_agreement", 1).apply();
        fragment.getContext()
                .getSharedPreferences("common", Context.MODE_PRIVATE)
                .edit()
                .putLong("to_place_agreement_time", System.currentTimeMillis()).apply();
        // Reported twice, once before setup starts and once after it, each time with a different
        // code and the type of the reminder being created.
        NotePadReporter.reportReminderAgree(fragment.mActivity, 2, fragment.newReminder.type);
        // If dismissing throws IllegalArgumentException, the error is only logged and reminder
        // setup below still runs.
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException exception) {
            AppLog.error("ToDoEditorFragment", "Positive dismiss contract "
                    + "dialog IllegalArgumentException");
        }
        fragment.startReminderSetup();
        NotePadReporter.reportReminderAgree(fragment.mActivity, 0, fragment.newReminder.type);
    }
}
