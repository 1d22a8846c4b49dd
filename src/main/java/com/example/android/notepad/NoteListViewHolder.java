/*
 * Holds the views of one list row of the note adapter and sets up the row's swipe behaviour. The
 * swipe item reveals the bottom action layout from the right, or from the left when the adapter is
 * right-to-left, and a tap closes an open swipe. Like the grid holder, it picks the corner
 * background from the theme.
 */
package com.example.android.notepad;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.notepad.ui.NoteListTextView;
import com.example.android.notepad.ui.NoteSwipeItem;
import com.example.android.notepad.util.NotepadUtils;

import huawei.android.widget.SwipeLayout;

public final class NoteListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Owning adapter; supplies layout direction and the context for theme checks.
     */
    final NoteAdapter host;

    public ImageView reminderIcon, recordIcon, thumbImage;

    public NoteSwipeItem swipeItem;

    public LinearLayout bottomLayout;

    /**
     * favoriteIcon and favouriteIcon are looked up from different ids and are separate views.
     */
    public ImageView tagSwitchIcon, favoriteIcon, deleteIcon, todoIcon, favouriteIcon;

    public CheckBox deleteCheckBox;

    public TextView dateView;

    public NoteListTextView titleView;

    public RelativeLayout listCoverLayout, contentLayout;

    public NoteListViewHolder(NoteAdapter adapter, View layout) {
        super(layout);
        this.host = adapter;
        this.bottomLayout = layout.findViewById(R.id.swip_bottom);
        this.reminderIcon = layout.findViewById(R.id.item_icon_reminder);
        this.recordIcon = layout.findViewById(R.id.item_icon_record);
        this.thumbImage = layout.findViewById(R.id.image_thumb);
        // Cast because addDrag, addRevealListener and setClickToClose belong to the swipe type;
        // the view at this id must be a NoteSwipeItem.
        this.swipeItem = (NoteSwipeItem) layout.findViewById(R.id.swipelayout);
        // The drag edge follows layout direction: right for left-to-right, left for right-to-left.
        if (host.isRtlLayout) {
            this.swipeItem.addDrag(SwipeLayout.DragEdge.Left, this.bottomLayout);
        } else {
            this.swipeItem.addDrag(SwipeLayout.DragEdge.Right, this.bottomLayout);
        }
        // Registered for the same swip_bottom id that was attached as the drag child above.
        this.swipeItem.addRevealListener(R.id.swip_bottom, new NoteSwipeRevealListener(this, adapter));
        this.swipeItem.setClickToClose(true);
        this.tagSwitchIcon = layout.findViewById(R.id.img_tag_switch);
        this.favoriteIcon = layout.findViewById(R.id.img_favorite);
        this.deleteIcon = layout.findViewById(R.id.img_delete);
        this.titleView = layout.findViewById(R.id.item_title);
        this.dateView = layout.findViewById(R.id.item_date);
        this.todoIcon = layout.findViewById(R.id.item_icon_todo);
        this.favouriteIcon = layout.findViewById(R.id.item_icon_favourite);
        this.deleteCheckBox = layout.findViewById(R.id.checkbox_delete_item);
        this.contentLayout = (RelativeLayout) layout.findViewById(R.id.content);
        this.listCoverLayout = layout.findViewById(R.id.list_view_cover);

        View cornerView = layout.findViewById(R.id.view_corner);
        // Same theme rule as the grid holder: nova drawable, normal drawable for other non-special
        // themes, layout default otherwise.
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
