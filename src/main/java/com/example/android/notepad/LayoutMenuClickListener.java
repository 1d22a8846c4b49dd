/*
 * Builds the notes popup menu on click. When shouldShowMore holds it adds one layout entry picked
 * from the saved layout mode, and it adds batch delete when mNotes is non-empty. Selections go to
 * LayoutMenuItemListener, and an empty menu is never shown.
 */
package com.example.android.notepad;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.example.android.notepad.settings.LayoutPreferences;

final class LayoutMenuClickListener implements View.OnClickListener {
    final NotePadFragment fragment;

    LayoutMenuClickListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    public final void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(fragment.mActivity, view);
        Menu menu = popupMenu.getMenu();
        if (fragment.shouldShowMore()) {
            int layoutMode = LayoutPreferences.getInstance(fragment.getActivity()).getLayoutMode();
            // Mode 0 adds id 0 with the square label and mode 1 adds id 1 with the list label; any
            // other mode returns before the menu is shown.
            if (layoutMode == 0) {
                menu.add(0, 0, 0, fragment.getString(R.string.dialog_notepad_menu_square));
            } else if (layoutMode != 1) {
                return;
            } else {
                menu.add(0, 1, 1, fragment.getString(R.string.dialog_notepad_menu_list));
            }
        }
        if (fragment.mNotes != null && fragment.mNotes.size() > 0) {
            menu.add(0, 2, 2, fragment.getString(R.string.batch_delete));
        }
        if (menu.hasVisibleItems()) {
            popupMenu.setGravity(8388613);
            popupMenu.setOnMenuItemClickListener(new LayoutMenuItemListener(this, popupMenu));
            popupMenu.show();
        }
    }
}
