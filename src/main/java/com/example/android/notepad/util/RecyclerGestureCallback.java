/*
 * Gesture callbacks that turn taps and long presses on the owner's RecyclerView into its
 * onItemClick and onItemLongClick calls, finding the touched child with findChildViewUnder. Taps
 * and down events are handled this way only for NoteRecyclerListView and NoteRecyclerGridView, and
 * only while an adapter is set.
 */
package com.example.android.notepad.util;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.example.android.notepad.NoteAdapter;
import com.example.android.notepad.ui.NoteRecyclerGridView;
import com.example.android.notepad.ui.NoteRecyclerListView;

final class RecyclerGestureCallback extends GestureDetector.SimpleOnGestureListener {
    final RecyclerGestureListener owner;

    private RecyclerGestureCallback(RecyclerGestureListener owner) {
        super();
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    RecyclerGestureCallback(RecyclerGestureListener owner, byte marker) {
        this(owner);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // Other RecyclerView types fall back to the default result, false. A tap on empty space in
        // a note list still returns true without calling onItemClick.
        if (!((owner.recyclerView instanceof NoteRecyclerListView) || (owner.recyclerView instanceof NoteRecyclerGridView))) {
            return super.onSingleTapUp(motionEvent);
        }
        if (owner.recyclerView.getAdapter() == null) {
            return false;
        }
        View view = owner.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (view != null) {
            RecyclerView.ViewHolder holder = owner.recyclerView.getChildViewHolder(view);
            owner.onItemClick(holder);
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        if (owner.recyclerView.getAdapter() == null) {
            return;
        }
        View view = owner.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Assumes the adapter is a NoteAdapter. When its state is 3, a long press first delivers
        // onItemClick and then onItemLongClick for the same holder; in any other state only
        // onItemLongClick runs, and empty space does nothing.
        if (((NoteAdapter) owner.recyclerView.getAdapter()).getState() == 3 &&
            view != null) {
            RecyclerView.ViewHolder holder = owner.recyclerView.getChildViewHolder(view);
            owner.onItemClick(holder);
        }
        if (view != null) {
            RecyclerView.ViewHolder holder = owner.recyclerView.getChildViewHolder(view);
            owner.onItemLongClick(holder);
        }
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        if (owner.recyclerView instanceof NoteRecyclerListView
                || owner.recyclerView instanceof NoteRecyclerGridView) {
            return owner.recyclerView.getAdapter() != null;
        }
        return super.onDown(e);
    }
}
