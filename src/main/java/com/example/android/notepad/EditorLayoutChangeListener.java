/*
 * Closes the editor's reminder popup when, in portrait, the view's bottom edge rises by more than
 * a quarter of the display height.
 */
package com.example.android.notepad;

import android.view.View;

final class EditorLayoutChangeListener implements View.OnLayoutChangeListener {
    final EditorFragment fragment;

    EditorLayoutChangeListener(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    EditorLayoutChangeListener(EditorFragment editorFragment, byte b) {
        this(editorFragment);
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Old bottom minus new bottom is compared, e.g. display 2000 gives threshold 500, and
        // bottom moving from 2000 to 1400 (600) dismisses.
        if (fragment.getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.25f < i8 - i4 && fragment.getActivity().getResources().getConfiguration().orientation == 1) {
            fragment.dismissReminderPopup();
        }
    }
}
