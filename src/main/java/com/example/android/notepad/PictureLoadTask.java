/*
 * Decodes one picture off the main thread and shows it in a picture holder. The constructor tags
 * the image view with the path; the result is used only if the tag is still that path, so a
 * recycled holder now showing another picture is not overwritten. A loaded bitmap is shown rounded
 * and cached, and a failure shows the fail icon.
 */
package com.example.android.notepad;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.example.android.notepad.util.BitmapUtil;
import com.example.android.notepad.util.NotesUtils;

final class PictureLoadTask extends AsyncTask {
    final PictureAdapter adapter;
    final String picturePath;
    final PictureViewHolder viewHolder;

    PictureLoadTask(PictureAdapter adapter, String picturePath, PictureViewHolder viewHolder) {
        super();
        this.adapter = adapter;
        this.picturePath = picturePath;
        this.viewHolder = viewHolder;
        this.viewHolder.pictureView.setTag(picturePath);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Bitmap bitmap = null;
        // With no context the result is null, which leads to the fail icon.
        if (this.adapter.mContext != null) {
            int dimensionPixelOffset = this.adapter.mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_71dp);
            int dimensionPixelOffset2 = this.adapter.mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_71dp);
            bitmap = BitmapUtil.createCenteredBitmap(this.picturePath, dimensionPixelOffset, dimensionPixelOffset2);
        }
        return bitmap;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        super.onPostExecute(bitmap);
        // Reference comparison: the tag must be the same String object set in the constructor, not
        // merely an equal one.
        if (this.viewHolder.pictureView.getTag() != this.picturePath) {
            return;
        }
        if (bitmap != null) {
            this.viewHolder.pictureView.setImageBitmap(BitmapUtil.toRoundedCorners(bitmap,
                    this.adapter.mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_4dp)));
            NotesUtils.getApp(this.adapter.mContext).getSyncManager().saveBitmap(this.picturePath, bitmap);
            return;
        }
        this.viewHolder.pictureView.setImageDrawable(this.adapter.mContext.getResources().getDrawable(R.drawable.ic_notepad_fail_list));
    }
}
