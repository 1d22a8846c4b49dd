/*
 * Receives a loaded thumbnail for a row and applies it only if the row's image view is still
 * tagged with the id the load was started for. A returned bitmap is shown and put into the app's
 * sync manager under cacheKey. A missing bitmap shows a fail icon in the grid or list variant.
 * Other result codes hide the view. In grid mode the adapter then re-applies its max-lines layout
 * to the grid holder.
 */
package com.example.android.notepad;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.ThumbnailCallback;
import com.example.android.notepad.util.ThumbnailResult;

final class ThumbnailLoadCallback implements ThumbnailCallback {
    final NoteAdapter adapter;
    final String cacheKey;
    final NoteGridViewHolder holder;
    final ImageView imageView;
    final boolean gridMode;

    ThumbnailLoadCallback(NoteAdapter noteAdapter, ImageView imageView2, boolean z, String str, NoteGridViewHolder noteGridViewHolder) {
        adapter = noteAdapter;
        imageView = imageView2;
        gridMode = z;
        cacheKey = str;
        holder = noteGridViewHolder;
    }

    @Override
    public final void onThumbnailLoaded(ThumbnailResult thumbnailResult, long j) {
        // A null result or view ignores the callback entirely, including the grid layout step.
        if (thumbnailResult != null && imageView != null) {
            Object tag = imageView.getTag();
            // The view may have been rebound to another note meanwhile
            if (tag == null || !(tag instanceof Long) || j != ((Long) tag).longValue()) {
                AppLog.error("NotesAdapterWrapper", "loading task is out of date");
                return;
            }
            int resultCode = thumbnailResult.getResultCode();
            Bitmap bitmap = thumbnailResult.getBitmap();
            AppLog.debug("NotesAdapterWrapper", "resultCode of loading listview thumbnail: " + resultCode + ", bitmap is null? " + (bitmap == null));
            switch (resultCode) {
                // Code 1000 is the only result that makes the view visible.
                case 1000:
                    if (bitmap != null) {
                        NoteAdapter.showBitmap(imageView, bitmap, gridMode);
                        NotesUtils.getApp(adapter.mContext).getSyncManager().put(cacheKey, bitmap);
                    } else if (gridMode) {
                        imageView.setImageDrawable(adapter.mContext.getResources().getDrawable(R.drawable.ic_notepad_fail_grid));
                    } else {
                        imageView.setImageDrawable(adapter.mContext.getResources().getDrawable(R.drawable.ic_notepad_fail_list));
                    }
                    imageView.setVisibility(View.VISIBLE);
                    break;
                // Every other code hides the image but keeps its layout space (INVISIBLE).
                case 1001:
                    imageView.setVisibility(View.INVISIBLE);
                    break;
                case 1002:
                    imageView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    imageView.setVisibility(View.INVISIBLE);
                    break;
            }
            // Runs after visibility is set, for every result code.
            if (gridMode) {
                NoteAdapter.applyImageMaxLines(adapter, holder, adapter.mContext);
            }
        }
    }
}
