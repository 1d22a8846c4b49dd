/*
 * On click, closes every open swipe item of the note adapter, forgets which one was open, then
 * switches the fragment into search mode.
 */
package com.example.android.notepad;

import android.view.View;

final class CloseItemsClickListener implements View.OnClickListener {
    final NotePadFragment fragment;

    CloseItemsClickListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public final void onClick(View view) {
        // A null adapter skips the closing, but search mode is still entered.
        if (fragment.mNoteAdapter != null) {
            fragment.mNoteAdapter.closeAllItems();
            fragment.mNoteAdapter.clearOpenedItem();
        }
        fragment.enterSearchMode();
    }
}
