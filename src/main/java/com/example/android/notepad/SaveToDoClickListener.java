/*
 * Click listener that triggers the fragment's saveToDo on any click, without checking which view
 * was pressed.
 */
package com.example.android.notepad;

import android.view.View;

final class SaveToDoClickListener implements View.OnClickListener {

    private final QuickNoteFragment fragment;

    SaveToDoClickListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.saveToDo();
    }
}
