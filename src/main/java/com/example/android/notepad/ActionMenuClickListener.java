/*
 * Routes app-bar menu taps to the list fragment: move opens the tag dialog, delete opens the
 * delete dialog, and select-all toggles selection of all notes.
 */
package com.example.android.notepad;

import android.view.MenuItem;

final class ActionMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final NotePadFragment fragment;

    ActionMenuClickListener(NotePadFragment notePadFragment) {
        fragment = notePadFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.app_bar_item_move:
                fragment.showTagDialog();
                break;
            case R.id.app_bar_item_delete:
                fragment.showDeleteDialog();
                break;
            case R.id.app_bar_item_selectall:
                fragment.toggleSelectAll();
                break;
        }
        // Returns false for every item, handled or not, so the click is never reported as
        // consumed; an unknown id does nothing.
        return false;
    }
}
