/*
 * Sends an item tap for its bound position to the adapter's current action listener, read at click
 * time; while none is set, taps are ignored.
 */
package com.example.android.notepad;

import android.view.View;

final class PictureItemClickListener implements View.OnClickListener {
    final PictureAdapter adapter;
    final int position;

    PictureItemClickListener(PictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(this.position);
        }
    }
}
