/*
 * Animation listener that sets the fragment's mNoteGridView to GONE when the animation ends,
 * skipping the step if the grid is null; start and repeat events do nothing.
 */
package com.example.android.notepad;

import android.view.View;
import android.view.animation.Animation;

final class ListHideListener implements Animation.AnimationListener {
    final NotePadFragment fragment;

    ListHideListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        if (fragment.mNoteGridView != null) {
            fragment.mNoteGridView.setVisibility(View.GONE);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
