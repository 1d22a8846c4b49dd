/*
 * Dialog button listener that asks the fragment to delete its media; the dialog and button index
 * passed in are ignored.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

final class FragmentConfirmClickListener implements DialogInterface.OnClickListener {
    private final QuickNoteFragment fragment;

    FragmentConfirmClickListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.onDeleteMedia();
    }
}
