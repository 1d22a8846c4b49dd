/*
 * One-shot pre-draw listener that lays out the note grid once measured. It unregisters itself,
 * computes a column count from the grid width, sets a vertical staggered grid manager with fixed
 * size, and attaches over-scroll with the plain adapters. Returning false cancels this draw pass.
 */
package com.example.android.notepad;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewTreeObserver;

import huawei.support.v13.widget.IOverScrollDecor;
import huawei.support.v13.widget.OverScrollDecoratorHelper;

final class StaggeredLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final NotePadFragment fragment;

    StaggeredLayoutPreDrawListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    public final boolean onPreDraw() {
        fragment.mNoteGridView.getViewTreeObserver().removeOnPreDrawListener(this);
        // The width less twice dimen_8dp is divided by hw_notepad_width and floored at 1; e.g. 700
        // px, 16 px and 300 px give 668 / 300 = 2, while 400 px gives 1.
        int layoutWidth = (fragment.mNoteGridView.getLayoutWidth() - ((int) fragment.mActivity.getResources().getDimension(R.dimen.dimen_8dp)) * 2) / ((int) fragment.mActivity.getResources().getDimension(R.dimen.hw_notepad_width));
        if (layoutWidth <= 1) {
            layoutWidth = 1;
        }
        int columns = layoutWidth;
        // On a secondary display the computed count is replaced by 2.
        if (HwNotePadApplication.isSecondaryDisplay(fragment.mActivity)) {
            columns = 2;
        }
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(columns, 1);
        fragment.mNoteGridView.setLayoutManager(staggeredGridLayoutManager);
        fragment.mNoteGridView.setHasFixedSize(true);
        IOverScrollDecor upOverScroll = OverScrollDecoratorHelper.setUpOverScroll(fragment.mNoteGridView, 0);
        upOverScroll.setOverScrollStateListener(new OverScrollStateAdapter(this));
        upOverScroll.setOverScrollUpdateListener(new OverScrollUpdateAdapter(this));
        return false;
    }
}
