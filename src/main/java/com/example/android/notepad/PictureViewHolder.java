/*
 * Holds one picture cell's image view and delete icon, found by id once at creation; the adapter
 * binds them and the load task checks the image view's tag.
 */
package com.example.android.notepad;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

final class PictureViewHolder extends RecyclerView.ViewHolder {
    final PictureAdapter adapter;

    public PictureViewHolder(PictureAdapter adapter, View layout) {
        super(layout);
        this.adapter = adapter;
        this.pictureView = layout.findViewById(R.id.pic_img_iv);
        this.deleteIconView = layout.findViewById(R.id.pic_delete_icon_im);
    }

    ImageView pictureView;
    ImageView deleteIconView;
}
