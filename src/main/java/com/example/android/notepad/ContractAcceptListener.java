/*
 * Positive button of the reminder contract dialog: it stores acceptance under key in the private
 * "common" preferences, closes the dialog and starts reminder setup.
 */
package com.example.android.notepad;

import android.content.Context;
import android.content.DialogInterface;

import com.example.android.notepad.util.NotePadReporter;

final class ContractAcceptListener implements DialogInterface.OnClickListener {

    final String key;

    final EditorFragment fragment;

    ContractAcceptListener(EditorFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit() writes synchronously, so the flag is stored before setup starts.
        fragment.getActivity().getSharedPreferences("common", Context.MODE_PRIVATE).edit()
                .putBoolean(key, true).commit();
        // The reminder type is reported once before setup and once after it, with a different
        // first argument each time.
        NotePadReporter.reportReminderAgree(fragment.getActivity(), 2, fragment.reminder.type);
        dialog.dismiss();
        fragment.startReminderSetup();
        NotePadReporter.reportReminderAgree(fragment.getActivity(), 0, fragment.reminder.type);
    }
}
