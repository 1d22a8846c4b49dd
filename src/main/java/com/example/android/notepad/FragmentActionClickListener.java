/*
 * Click listener that starts the fragment's panel fade-out on any click; the view passed in is not
 * used.
 */
package com.example.android.notepad;

import android.view.View;

final class FragmentActionClickListener implements View.OnClickListener {

    private final QuickNoteFragment fragment;

    FragmentActionClickListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.panelFadeOut();
    }
}
