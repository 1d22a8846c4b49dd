package com.example.android.notepad;

import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框确认按键监听类
 *
 */
final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final QuickNoteFragment controller;

    ConfirmDialogClickListener(QuickNoteFragment quickNoteFragment) {
        controller = quickNoteFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Confirming reveals the record-file row and the option bar, clears resetPending, then
        // moves focus to the record row.
        controller.mRecordFileLayout.setVisibility(View.VISIBLE);
        controller.mOptionContainer.setVisibility(View.VISIBLE);
        controller.resetPending = false;
        QuickNoteFragment.focusView(controller.mRecordFileLayout);
    }
}
