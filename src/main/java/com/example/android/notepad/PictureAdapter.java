/*
 * Feeds a RecyclerView of picture attachments. Each bind picks a readable path (the attachment's
 * text, else its file path, else empty), shows a cached bitmap or starts a PictureLoadTask, then
 * sets a centered bitmap built here, sized from dimen_71dp and rounded by dimen_4dp. Delete and
 * item taps go through per-position listeners to the one PictureItemActionListener set on the
 * adapter.
 */
package com.example.android.notepad;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.android.notepad.data.NoteAttachment;
import com.example.android.notepad.quicknote.QuickNoteRecorderController;
import com.example.android.notepad.quicknote.log.QuickNoteLog;
import com.example.android.notepad.util.BitmapUtil;
import com.example.android.notepad.util.NotesUtils;

import java.util.List;

/**
 * Adapter of picture RecyclerView.
 */
public final class PictureAdapter extends RecyclerView.Adapter {
    /**
     * Application context when one exists, so no activity is held; the load task also reads it.
     */
    Context mContext;
    /**
     * Null until setOnItemClickListener; the click listeners check it and do nothing while null.
     */
    PictureItemActionListener itemClickListener;
    /**
     * Kept by reference, not copied, so later changes to the caller's list are what gets bound.
     */
    private List<NoteAttachment> pictureList;

    /**
     * Description: Constructor
     *
     * @param imageList image note list
     * @param context The mContext
     */
    public PictureAdapter(List<NoteAttachment> imageList, Context context) {
        this.pictureList = imageList;
        this.mContext = (context.getApplicationContext() != null)
                ? context.getApplicationContext() : context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.mContext).inflate(R.layout.picture_item_ll, parent, false);
        return new PictureViewHolder(this, itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PictureViewHolder pictureHolder = (PictureViewHolder) holder;
        // Empty defaults cover a null attachment at this position.
        String picPath = "";
        String picText = "";
        NoteAttachment noteAttachment = pictureList.get(position);
        if (noteAttachment != null) {
            picText = noteAttachment.getText();
            picPath = noteAttachment.getFilePath();
        }
        // Fallback order: text if its file exists, else the file path if that exists, else empty.
        // E.g. text naming a missing file plus an existing path yields the path.
        if (!QuickNoteRecorderController.fileExists(picText)) {
            if (QuickNoteRecorderController.fileExists(picPath)) {
                picText = picPath;
            } else {
                picText = "";
                QuickNoteLog.debug("PicAdapter", "picture is null");
            }
        }
        Bitmap bitmap = NotesUtils.getApp(mContext).getSyncManager().getBitmap(picText);
        // Cache miss: the task tags the image view with the path and loads off the main thread.
        // Cache hit: tagged and shown at once.
        if (bitmap == null) {
            new PictureLoadTask(this, picText, pictureHolder).execute();
        } else {
            pictureHolder.pictureView.setTag(picText);
            pictureHolder.pictureView.setImageBitmap(BitmapUtil.toRoundedCorners(bitmap,
                    mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_4dp)));
        }


        bitmap = BitmapUtil.createCenteredBitmap(picText,
                mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_71dp),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_71dp));
        pictureHolder.pictureView.setImageBitmap(BitmapUtil.toRoundedCorners(bitmap,
                mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_4dp)));

        // Listeners are rebuilt on every bind, each capturing the position it was bound at.
        pictureHolder.deleteIconView.setOnClickListener(new PictureDeleteClickListener(this, position));

        pictureHolder.itemView.setOnClickListener(new PictureItemClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return this.pictureList == null ? 0 : this.pictureList.size();
    }

    public final void setOnItemClickListener(PictureItemActionListener actionListener) {
        this.itemClickListener = actionListener;
    }
}
