/*
 * Deletes the host element through its callback, then dismisses the popup and clears the flag that
 * marks it as showing.
 */
package com.example.android.notepad.note;

import android.view.View;

final class DeleteDismissListener implements View.OnClickListener {
    final NoteItemHost owner;

    DeleteDismissListener(NoteItemHost host) {
        owner = host;
    }

    @Override
    public final void onClick(View v) {
        owner.callback.removeElement(owner);
        owner.popupWindow.dismiss();
        owner.popupShowing = false;
    }
}
