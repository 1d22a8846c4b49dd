/*
 * Sets allNotesListView to its parent's full width (-1) and a height of itemHeightDp, with any
 * fraction of that value dropped.
 */
package com.example.android.notepad;

import android.widget.LinearLayout;

final class ResizeLayoutRunnable implements Runnable {
    final NavigationDrawerFragment fragment;

    ResizeLayoutRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.allNotesListView.setLayoutParams(
                new LinearLayout.LayoutParams(-1, (int) fragment.itemHeightDp));
    }
}
