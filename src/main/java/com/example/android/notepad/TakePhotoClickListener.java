/*
 * Click listener that calls the fragment's takePhoto on any click; the clicked view argument goes
 * unused.
 */
package com.example.android.notepad;

import android.view.View;

final class TakePhotoClickListener implements View.OnClickListener {
    private final QuickNoteFragment fragment;

    TakePhotoClickListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.takePhoto();
    }
}
