/*
 * Handles taps and long presses on grid cells. A tap selects the note in the adapter when the page
 * mode is not 3 and the position is valid, then toggles the cell's check box and selected cover. A
 * long press reports multi-select and starts item selection at that cell. Other view holder types
 * are ignored.
 */
package com.example.android.notepad;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.RecyclerGestureListener;

final class TodoTouchHelperCallback extends RecyclerGestureListener {
    final NotePadFragment fragment;

    TodoTouchHelperCallback(NotePadFragment notePadFragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = notePadFragment;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder viewHolder) {
        //If grid item is clicked,setChecked.
        if (viewHolder instanceof NoteGridViewHolder) {
            NoteGridViewHolder holder = (NoteGridViewHolder) viewHolder;
            // Unlike the list callback, no offset for an open item is applied; the layout position
            // is used directly as the mNotes index.
            int position = holder.getLayoutPosition();
            //Set select note Id
            if (fragment.mParam.pageMode != 3 && fragment.mNotes != null
                    && position >= 0 && position < fragment.mNotes.size()) {
                fragment.mNoteAdapter.selectItem(fragment.mNotes.get(position).getId(),position,
                        fragment.mIsPhoneVertical);
            }
            //Set checked
            CheckBox deleteCheckBox = holder.deleteCheckBox;
            View selectedCover = holder.gridSelectedCover;
            fragment.setItemChecked(position,deleteCheckBox, selectedCover);
        }
    }

    @Override
    public final void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
        //If grid item is long clicked,selectMode start.
        if (viewHolder instanceof NoteGridViewHolder) {
            NoteGridViewHolder gridViewHolder = (NoteGridViewHolder) viewHolder;
            int position = gridViewHolder.getLayoutPosition();
            CheckBox deleteCheckBox = gridViewHolder.deleteCheckBox;
            View selectedCover = gridViewHolder.gridSelectedCover;
            NotePadReporter.reportMultiSelect(fragment.getActivity());
            // Selection starts on every long press; the list callback checks isSelectionMode
            // first.
            fragment.startItemSelection(position, deleteCheckBox,
                    selectedCover);
        }
    }
}
