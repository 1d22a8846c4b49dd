/*
 * Handles taps and long presses on note list rows. A tap selects the note in the adapter when no
 * swipe item is open and the page mode is not 3, then toggles the row's delete check box. A long
 * press enters selection mode, closing any open swipe item first. If selection mode is already on,
 * it closes a different open item. Both handlers set mSwipeItem, but only the long press clears
 * it.
 */
package com.example.android.notepad;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.RecyclerGestureListener;

final class NoteTouchHelperCallback extends RecyclerGestureListener {
    final NotePadFragment fragment;

    NoteTouchHelperCallback(NotePadFragment notePadFragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = notePadFragment;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof NoteListViewHolder) {
            NoteListViewHolder holder = (NoteListViewHolder) viewHolder;
            fragment.mSwipeItem = holder;
            int position = holder.getLayoutPosition();
            // With an item open, the layout position is shifted back by one; for example, layout
            // position 4 maps to mNotes index 3.
            if(fragment.isAnyItemOpened()){
                position -= 1;
            }
            //Set select note Id
            if (!fragment.mNoteAdapter.hasOpenedItem() && fragment.mParam.pageMode != 3
                    && position >= 0 && position < fragment.mNotes.size()) {
                // Reached only for a valid index; layout position 0 with an item open gives -1 and
                // skips selection, while setItemChecked below still receives -1.
                fragment.mNoteAdapter.selectItem(fragment.mNotes.get(position).getId(),position,
                        fragment.mIsPhoneVertical);
            }
            //Set checked
            CheckBox deleteCheckBox = holder.deleteCheckBox;
            fragment.setItemChecked(position,deleteCheckBox,null);
        }
    }

    @Override
    public final void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof NoteListViewHolder) {
            NoteListViewHolder listViewHolder = (NoteListViewHolder) viewHolder;
            int position = listViewHolder.getLayoutPosition();
            fragment.mSwipeItem = listViewHolder;
            CheckBox deleteCheckBox = listViewHolder.deleteCheckBox;
            //Start Item Selection
            if (!fragment.mNoteAdapter.isSelectionMode()) {
                NotePadReporter.reportMultiSelect(fragment.getActivity());

                if (fragment.mNoteAdapter.hasOpenedItem()) {
                    fragment.mNoteAdapter.closeAllItems();
                    fragment.mNoteAdapter.clearOpenedItem();
                }
                fragment.startItemSelection(position, deleteCheckBox, null);
                // The row's long-click flags are set only when mParam does not suppress long
                // clicks.
                if (fragment.mNoteListView != null && fragment.mParam != null
                        && !fragment.mParam.isLongClickSuppressed) {
                    fragment.mNoteListView.setIsItemLongClicked(true);
                    fragment.mParam.isItemLongClicked = true;
                }
            } else if (fragment.mNoteAdapter.hasOpenedItem()) {
                // In selection mode, an open swipe item is closed only when it is not the one
                // under this row.
                if (fragment.mNoteAdapter.lastSwipeItem != fragment.mSwipeItem.swipeItem) {
                    fragment.mNoteAdapter.closeAllItems();
                    fragment.mNoteAdapter.clearOpenedItem();
                }
            }

            fragment.mSwipeItem = null;
        }
    }
}
