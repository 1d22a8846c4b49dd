/*
 * Handles delete and tap events from the quick note's attachment list.
 */
package com.example.android.notepad;

import android.text.TextUtils;
import android.view.View;


/**
 * 笔记列表项回调类
 *
 */
final class NoteListItemCallback implements PictureItemActionListener {
    final QuickNoteFragment controller;

    NoteListItemCallback(QuickNoteFragment quickNoteFragment) {
        controller = quickNoteFragment;
    }

    @Override
    public final void onDeleteClick(int position) {
        // The item is removed at the same position from the fragment's list and from the manager,
        // so both must stay index-aligned before the adapter is notified.
        controller.mList.remove(position);
        controller.mManager.removeNote(position);
        controller.mAdapter.notifyDataSetChanged();
        // When the last item is gone, the list is hidden, the title editor gets a three-line
        // minimum and option visibility is recomputed.
        if (controller.mList.size() == 0) {
            controller.mRecyclerView.setVisibility(View.GONE);
            controller.mTitleText.setMinLines(3);
            controller.updateOptionVisibility();
        }
    }

    @Override
    public final void onItemClick(int position) {
        // Only attachments with non-empty text are passed to startAttachmentTask.
        if (controller.mManager.getNotes().get(position) != null
                && !TextUtils.isEmpty(
                        controller.mManager.getNotes().get(position).getText())) {
            QuickNoteFragment.startAttachmentTask(controller,
                    controller.mManager.getNotes().get(position).getText());
        }
    }
}
