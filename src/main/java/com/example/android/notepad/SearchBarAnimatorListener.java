/*
 * Completes a search bar show or hide animation. It flips searchBarShown and sets the bar visible
 * or gone to match. It detaches both listeners from the animator, then refreshes list padding and
 * requests layout on both note views.
 */
package com.example.android.notepad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class SearchBarAnimatorListener extends AnimatorListenerAdapter {

    final NotePadFragment fragment;

    SearchBarAnimatorListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The flag flips only at the end, so during the animation it still holds the state being
        // left, and SearchBarAnimatorUpdateListener uses that state to pick the direction.
        fragment.mParam.searchBarShown = !fragment.mParam.searchBarShown;
        NotePadFragment.setViewVisibility(fragment.mSearchLayout,
                fragment.mParam.searchBarShown ? View.VISIBLE : View.GONE);
        fragment.mSearchAnimator.removeListener(fragment.mAnimListener);
        fragment.mSearchAnimator.removeUpdateListener(fragment.mAnimUpdateListener);
        NotePadFragment.refreshListPadding(fragment);
        NotePadFragment.requestListLayout(fragment, fragment.mNoteListView);
        NotePadFragment.requestListLayout(fragment, fragment.mNoteGridView);
    }
}
