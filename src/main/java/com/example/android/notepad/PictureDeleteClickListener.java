/*
 * Sends a delete tap for its bound position to the adapter's action listener, read at click time;
 * with none set, the tap is dropped.
 */
package com.example.android.notepad;

import android.view.View;

final class PictureDeleteClickListener implements View.OnClickListener {
    final PictureAdapter adapter;
    final int position;


    PictureDeleteClickListener(PictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view){
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onDeleteClick(this.position);
        }
    }
}
