/*
 * Linear layout manager whose bottom padding is recomputed on each call from the fragment's
 * resources and navigation bar state rather than the view's own padding.
 */
package com.example.android.notepad;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;

import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotchUtils;

final class PaddedLinearLayoutManager extends LinearLayoutManager {
    final NotePadFragment fragment;

    PaddedLinearLayoutManager(NotePadFragment notePadFragment, Context context) {
        super(context);
        this.fragment = notePadFragment;
    }

    public final int getPaddingBottom() {
        int i;
        Resources resources = fragment.getResources();
        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.notepad_content_item_margin_bottom);
        // The navigation bar height is added only while the bar is shown; e.g. a 24 px margin and
        // a 48 px bar give 72, or 24 when the bar is hidden.
        if (!NotepadUtils.isNavigationBarHidden(fragment.getActivity())) {
            i = NotchUtils.getNavigationBarHeight(fragment.getActivity());
        } else {
            i = 0;
        }
        return dimensionPixelSize + i;
    }
}
