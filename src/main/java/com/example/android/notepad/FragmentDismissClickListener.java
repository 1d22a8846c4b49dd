/*
 * Dialog button listener that clears everything in the fragment via clearAll, regardless of which
 * dialog or button index raised it.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

final class FragmentDismissClickListener implements DialogInterface.OnClickListener {

    private final QuickNoteFragment fragment;

    FragmentDismissClickListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.clearAll();
    }
}
