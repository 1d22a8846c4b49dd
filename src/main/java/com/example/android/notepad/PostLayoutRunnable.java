/*
 * Puts the search bar back at translation 0 when it sits one 40dp step up. Then it clears the
 * selection, leaves batch mode, rebuilds the toolbar and reloads the notes.
 */
package com.example.android.notepad;

final class PostLayoutRunnable implements Runnable {

    final NotePadFragment fragment;

    PostLayoutRunnable(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public final void run() {
        // Restore the translationY of "mSearchLayout" to 0
        if ((fragment.mSearchLayout != null) && Math.abs((int) fragment.getActivity().getResources()
                .getDimension(R.dimen.dimen_40dp) + fragment.mSearchLayout.getTranslationY()) < 1e-07) {
            // Reached when translationY is minus the 40dp dimension cast to int, within 1e-7; for
            // example, -120 when the dimension is 120 px.
            fragment.mSearchLayout.setTranslationY(0.0f);
        }
        fragment.deselectAllNotes();
        fragment.exitBatchMode();
        fragment.setupToolbar();
        NotePadFragment.reloadNotes(fragment);
    }
}
