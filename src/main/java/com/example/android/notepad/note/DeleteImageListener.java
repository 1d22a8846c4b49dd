/*
 * On click, removes the host element through its callback and reports an image deletion using the
 * host's context.
 */
package com.example.android.notepad.note;

import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

final class DeleteImageListener implements View.OnClickListener {
    final NoteItemHost owner;

    DeleteImageListener(NoteItemHost host) {
        owner = host;
    }

    @Override
    public final void onClick(View v) {
        owner.callback.removeElement(owner);
        NotePadReporter.reportNoteDeleteImage(owner.mContext);
    }
}
