/*
 * Reports a search usage event when a finger lifts from the wrapped search view. It always returns
 * false, so the view still handles the touch itself.
 */
package com.example.android.notepad.ui;

import android.view.MotionEvent;
import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

/* package */ final class SearchViewTouchListener implements View.OnTouchListener{

    final SearchViewWrapper wrapper;

    SearchViewTouchListener(SearchViewWrapper searchViewWrapper) {
        this.wrapper = searchViewWrapper;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Action 1 is MotionEvent.ACTION_UP, so the report fires once per tap, not on press or
        // move.
        if (1 == action) {
            NotePadReporter.reportSearchNotesSubscription(this.wrapper.getContext());
            if (this.wrapper.searchViewClickListener != null) {
                OnSearchViewActionListener onSearchViewActionListener = this.wrapper.searchViewClickListener;
            }
        }
        return false;
    }

}
