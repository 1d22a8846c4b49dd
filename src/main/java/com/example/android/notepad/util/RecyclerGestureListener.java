/*
 * Item-touch listener that feeds every touch event to a gesture detector built around
 * RecyclerGestureCallback, which in turn calls the abstract onItemClick and onItemLongClick
 * declared here.
 */
package com.example.android.notepad.util;

import android.support.v7.widget.RecyclerView;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;

public abstract class RecyclerGestureListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;
    /**
     * Package-private so RecyclerGestureCallback can resolve child views and holders from it.
     */
    RecyclerView recyclerView;

    public RecyclerGestureListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new RecyclerGestureCallback(this, (byte) 0));
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        this.gestureDetector.onTouchEvent(e);
        // Returning false leaves the events with the RecyclerView and its children, so scrolling
        // keeps working while the detector only observes them.
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
        this.gestureDetector.onTouchEvent(e);
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemLongClick(RecyclerView.ViewHolder holder);

    public abstract void onItemClick(RecyclerView.ViewHolder holder);
}
