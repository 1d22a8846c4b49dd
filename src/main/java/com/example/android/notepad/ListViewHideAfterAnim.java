/*
 * Animation listener that sets the fragment's mNoteGridView to GONE at the end of an animation,
 * dereferencing the grid without a null check; start and repeat events are ignored.
 */
package com.example.android.notepad;

import android.view.View;
import android.view.animation.Animation;

final class ListViewHideAfterAnim implements Animation.AnimationListener {
    final NotePadFragment fragment;

    ListViewHideAfterAnim(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        // Assumes mNoteGridView is non-null when the animation ends. The grid becomes GONE.
        fragment.mNoteGridView.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
