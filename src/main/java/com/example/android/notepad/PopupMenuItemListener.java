/*
 * Routes popup menu clicks to the editor fragment's menu item listener, so popup items are handled
 * by the same item-id switch, and always returns false.
 */
package com.example.android.notepad;

import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * 弹出菜单点击监听器
 */
final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * 编辑Fragment
     */
    final EditorFragment editorFragment;

    PopupMenuItemListener(EditorFragment fragment) {
        editorFragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        editorFragment.menuItemClickListener.onMenuItemClick(menuItem);
        return false;
    }
}
