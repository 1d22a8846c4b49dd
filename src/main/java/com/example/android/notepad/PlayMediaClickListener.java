/*
 * Click listener that forwards any tap to the fragment's onPlayMedia; the tapped view itself is
 * not inspected.
 */
package com.example.android.notepad;

import android.view.View;

final class PlayMediaClickListener implements View.OnClickListener {

    private final QuickNoteFragment fragment;

    PlayMediaClickListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onPlayMedia();
    }
}
