/*
 * Slides the search bar on each animation frame by moving its top margin between minus the bar
 * height and 0 while fading its alpha. searchBarShown decides the direction.
 */
package com.example.android.notepad;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.example.android.notepad.log.AppLog;

final class SearchBarAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final NotePadFragment fragment;

    SearchBarAnimatorUpdateListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        final float value = (Float) (valueAnimator.getAnimatedValue() == null
                ? Integer.valueOf(0) : valueAnimator.getAnimatedValue());
        ViewGroup.MarginLayoutParams searchBarParams = (ViewGroup.MarginLayoutParams)
                fragment.mSearchLayout.getLayoutParams();
        final float height = fragment.getResources().getDimension(R.dimen.searchview_layout_height);
        AppLog.v("NotePadFragment", "searchBarParams.topMargin = " + searchBarParams.topMargin);
        // When hiding with a height of 48 px, value 0.25 gives margin -12, and value 1 gives -48
        // with alpha 0.
        if (fragment.mParam.searchBarShown) {
            // hide search bar
            searchBarParams.topMargin = -(int) (height * value);
            fragment.mSearchLayout.requestLayout();
            fragment.mSearchLayout.setAlpha(1.0f - value);
        } else {
            // show search bar
            searchBarParams.topMargin = (int) (height * value - height);
            // When showing, the margin runs from -height at value 0 to 0 at value 1; for example,
            // -36 at value 0.25 with a height of 48.
            fragment.mSearchLayout.requestLayout();
            fragment.mSearchLayout.setAlpha(value);
        }
    }
}
