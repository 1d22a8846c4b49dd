package com.example.android.notepad;

import android.view.View;
import android.view.animation.Animation;

final class StatusHideAnimListener implements Animation.AnimationListener {
    final NotePadFragment fragment;

    StatusHideAnimListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        // The list view becomes GONE after the animation. This is skipped if mNoteListView is
        // null.
        if (fragment.mNoteListView != null) {
            fragment.mNoteListView.setVisibility(View.GONE);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
