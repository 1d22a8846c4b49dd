/*
 * Click handler that leaves search mode when the fragment is in it; outside search mode a click
 * does nothing.
 */
package com.example.android.notepad;

import android.view.View;

final class SelectModeClickListener implements View.OnClickListener {
    final NotePadFragment fragment;

    SelectModeClickListener(NotePadFragment notePadFragment) {
        fragment = notePadFragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.mParam.isSearchMode) {
            fragment.exitSearchMode();
        }
    }
}
