package com.example.android.notepad;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.example.android.notepad.settings.LayoutPreferences;

final class FilterMenuClickListener implements View.OnClickListener {
    final NotePadFragment fragment;

    FilterMenuClickListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    public final void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(fragment.mActivity, view);
        Menu menu = popupMenu.getMenu();
        if (fragment.mHasTodos) {
            int cachedLayoutMode = LayoutPreferences.getInstance(fragment.getActivity()).getCachedLayoutMode();
            if (cachedLayoutMode == 0) {
                menu.add(0, 1, 1, fragment.getString(R.string.text_todos_completed_show));
            } else if (cachedLayoutMode != 1) {
                return;
            } else {
                menu.add(0, 0, 0, fragment.getString(R.string.text_todos_completed_hide));
            }
        }
        if (fragment.mTodos != null && fragment.mTodos.size() > 0) {
            menu.add(0, 2, 2, fragment.getString(R.string.batch_delete));
        }
        // Shown only when at least one item was added. 8388613 is Gravity.END.
        if (menu.hasVisibleItems()) {
            popupMenu.setGravity(8388613);
            popupMenu.setOnMenuItemClickListener(new FilterMenuItemListener(this, popupMenu));
            popupMenu.show();
        }
    }
}
