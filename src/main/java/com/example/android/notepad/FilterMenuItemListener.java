package com.example.android.notepad;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.example.android.notepad.settings.LayoutPreferences;

final class FilterMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final FilterMenuClickListener outer;

    final PopupMenu popupMenu;

    FilterMenuItemListener(FilterMenuClickListener filterMenuClickListener, PopupMenu popupMenu2) {
        this.outer = filterMenuClickListener;
        this.popupMenu = popupMenu2;
    }

    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Ids 0 and 1 are the new cached layout mode. It is stored before onCompletedTodosMode and the
        // reload so both see it. Id 2 is batch delete.
        if (itemId == 0 || itemId == 1) {
            LayoutPreferences.getInstance(outer.fragment.getActivity()).setCachedLayoutMode(itemId);
            NotePadFragment.onCompletedTodosMode(outer.fragment, itemId);
            outer.fragment.restartLoader2();
        } else if (itemId == 2) {
            NotePadFragment.enterTodoSelectMode(outer.fragment);
        }
        popupMenu.dismiss();
        // The menu is dismissed here, whatever the item.
        return false;
    }
}
