/*
 * Dialog button listener that resets the quick-note fragment through onReset, whichever dialog or
 * button index triggered the callback.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

final class FragmentCancelClickListener implements DialogInterface.OnClickListener {
    private final QuickNoteFragment fragment;

    FragmentCancelClickListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.onReset();
    }
}
