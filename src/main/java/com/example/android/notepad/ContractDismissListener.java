/*
 * Negative button of the reminder contract dialog: it logs the reminder type (or -1 when there is
 * none), closes the dialog and, if a reminder exists, reports it with its type.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadReporter;

final class ContractDismissListener implements DialogInterface.OnClickListener {

    final EditorFragment fragment;

    ContractDismissListener(EditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // reminder may be null here, so both the log line and the report check for it.
        AppLog.debug("EditorFragment", "dismiss contract dialog with reminder type: "
                + (fragment.reminder == null ? "-1" : fragment.reminder.type));
        dialog.dismiss();
        if (fragment.reminder != null) {
            NotePadReporter.reportReminderAgree(fragment.getActivity(), 1, fragment.reminder.type);
        }
    }
}
