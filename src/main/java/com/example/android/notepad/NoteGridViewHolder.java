/*
 * Holds the views of one grid cell of the note adapter, found by id once when the holder is built
 * so binding code can reach them directly. Besides these lookups it makes two display choices from
 * the adapter's context: the thumbnail's scale type and the background of an optional corner view.
 */
package com.example.android.notepad;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.notepad.ui.NoteListTextView;
import com.example.android.notepad.util.NotepadUtils;

public final class NoteGridViewHolder extends RecyclerView.ViewHolder {

    /**
     * Owning adapter; its context drives the screen and theme checks below.
     */
    final NoteAdapter host;

    /**
     * Not set in the constructor, so it stays zero until assigned.
     */
    public int type;

    public CheckBox deleteCheckBox;

    public TextView dateView;

    public NoteListTextView titleView;

    public ImageView reminderIcon, recordIcon, thumbImage, todoIcon, favouriteIcon;

    public View gridSelectedCover;

    public LinearLayout textIconsContainer;

    public View gridPressedCover;

    public NoteGridViewHolder(NoteAdapter adapter, View layout) {
        super(layout);
        this.host = adapter;
        this.gridSelectedCover = layout.findViewById(R.id.grid_view_selected_cover);
        this.reminderIcon = layout.findViewById(R.id.item_icon_reminder);
        this.recordIcon = layout.findViewById(R.id.item_icon_record);
        this.thumbImage = layout.findViewById(R.id.image_thumb);
        // Crop-to-fill is used on a secondary display or when the screen is not large; otherwise
        // the layout's own scale type is kept.
        if (HwNotePadApplication.isSecondaryDisplay(host.mContext) || !NotepadUtils.isLargeScreen(host.mContext)) {
            thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP); //For note thumb image.
        }
        this.gridPressedCover = layout.findViewById(R.id.grid_view_pressed_cover);
        this.titleView = layout.findViewById(R.id.item_title);
        this.dateView = layout.findViewById(R.id.item_date);
        this.todoIcon = layout.findViewById(R.id.item_icon_todo);
        this.favouriteIcon = layout.findViewById(R.id.item_icon_favourite);
        this.deleteCheckBox = layout.findViewById(R.id.checkbox_delete_item);
        this.textIconsContainer = layout.findViewById(R.id.text_icons_container);

        View cornerView = layout.findViewById(R.id.view_corner);
        // The corner view is optional in the layout. Nova theme gets its own drawable, any other
        // non-special theme gets the normal one, and a special theme keeps the layout's
        // background.
        if (cornerView != null) {
            if (NotepadUtils.isNovaTheme(host.mContext)) {
                Drawable novaCornerDrawable = host.mContext.getResources().getDrawable(R.drawable.view_corners_nova);
                cornerView.setBackground(novaCornerDrawable);
            } else if (!NotepadUtils.isSpecialTheme(host.mContext)) {
                Drawable normalCornerDrawable = host.mContext.getResources().getDrawable(R.drawable.view_corners_normal);
                cornerView.setBackground(normalCornerDrawable);
            }
        }
    }
}
