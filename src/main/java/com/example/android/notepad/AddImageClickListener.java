/*
 * Click listener that forwards any tap on its view to the fragment's onAddImage, ignoring which
 * view was tapped.
 */
package com.example.android.notepad;

import android.view.View;

final class AddImageClickListener implements View.OnClickListener {
    private final QuickNoteFragment fragment;

    AddImageClickListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onAddImage();
    }
}
