/*
 * Handles picks from the notes popup menu: either layout entry toggles the fragment's layout, id 2
 * starts batch selection of notes, and the popup is dismissed in every case.
 */
package com.example.android.notepad;

import android.view.MenuItem;
import android.widget.PopupMenu;

final class LayoutMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final LayoutMenuClickListener outer;

    final PopupMenu popupMenu;

    LayoutMenuItemListener(LayoutMenuClickListener layoutMenuClickListener, PopupMenu popupMenu2) {
        this.outer = layoutMenuClickListener;
        this.popupMenu = popupMenu2;
    }

    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Ids 0 and 1 take the same path; toggleLayout is not given the id. Id 2 goes to
        // enterNoteBatchMode.
        if (itemId == 0 || itemId == 1) {
            NotePadFragment.toggleLayout(outer.fragment);
        } else if (itemId == 2) {
            NotePadFragment.enterNoteBatchMode(outer.fragment);
        }
        popupMenu.dismiss();
        // Returning false reports the item as not consumed by this listener.
        return false;
    }
}
