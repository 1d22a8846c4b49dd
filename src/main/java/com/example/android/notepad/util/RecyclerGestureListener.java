package com.example.android.notepad.util;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ew;
import android.support.v7.widget.fk;
import android.view.MotionEvent;

/**
 * Turns raw touch events on a RecyclerView into item click and long-click callbacks through a
 * gesture detector.
 */
public abstract class RecyclerGestureListener implements ew {
    private android.support.v4.view.j gestureDetector;
    RecyclerView recyclerView;

    public RecyclerGestureListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new android.support.v4.view.j(recyclerView.getContext(),
                new RecyclerGestureCallback(this, (byte) 0));
    }

    @Override
    public final boolean a(MotionEvent e) {
        // Feeds the detector but returns false, so events are never intercepted and scrolling
        // keeps working.
        this.gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public final void onTouchEvent$606727f8(MotionEvent e) {
        this.gestureDetector.onTouchEvent(e);
    }

    @Override
    public final void Y(boolean disallowIntercept) {
    }

    public abstract void onItemLongClick(fk holder);

    public abstract void onItemClick(fk holder);
}
