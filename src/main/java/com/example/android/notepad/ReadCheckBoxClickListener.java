/*
 * Makes the whole read-confirmation row act as the checkbox. A tap flips the box, which triggers
 * any check-change listener on it; nothing happens if no box was inflated.
 */
package com.example.android.notepad;

import android.view.View;

final class ReadCheckBoxClickListener implements View.OnClickListener {
    final NotesDialogFragment dialogFragment;

    ReadCheckBoxClickListener(NotesDialogFragment notesDialogFragment) {
        dialogFragment = notesDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        if (dialogFragment.readCheckBox != null) {
            dialogFragment.readCheckBox.setChecked(!dialogFragment.readCheckBox.isChecked());
        }
    }
}
