/*
 * Routes item events from the to-do adapter. onItemChecked passes the position to onTodoClick.
 * onItemUnchecked, which is logged as a long click, starts to-do selection at that position.
 */
package com.example.android.notepad;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadReporter;

final class TodoItemClickListener implements ItemSelectionListener {

    final NotePadFragment fragment;

    TodoItemClickListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public final void onItemChecked(int position) {
        AppLog.i("NotePadFragment", "mToDoListAdapter mNotesToDoItemClick");
        NotePadFragment.onTodoClick(fragment, position);
    }

    @Override
    public final void onItemUnchecked(int position) {
        AppLog.i("NotePadFragment", "mToDoListAdapter mNotesToDoItemLongClick");
        // In selection mode nothing happens. Otherwise the event is reported, and open swipe
        // layouts are closed before selection starts.
        if (fragment.mTodoAdapter.isSelectionMode()) {
            return;
        }
        NotePadReporter.reportMultiSelect(fragment.getActivity());

        if (fragment.mTodoAdapter.hasOpenLayouts()) {
            fragment.mTodoAdapter.closeAllItems();
            fragment.mTodoAdapter.clearOpenLayouts();
        }

        NotePadFragment.startTodoSelection(fragment, position);
    }
}
