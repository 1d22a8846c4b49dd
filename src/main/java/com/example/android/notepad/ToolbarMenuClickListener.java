/*
 * Dispatches the top toolbar's share and delete buttons. Share sends the task data through the
 * note share helper, and delete opens the fragment's delete dialog, passing false.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.quicknote.log.NoteShareUtils;

/**
 * Top toolbar menu listening class
 *
 */
final class ToolbarMenuClickListener implements View.OnClickListener {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    ToolbarMenuClickListener(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_bar_menu_share:
                NoteShareUtils.shareNotes(fragment.mActivity, fragment.taskData);
                break;
            case R.id.app_bar_menu_delete:
                fragment.showDeleteDialog(false);
                break;
            // Any other view id is ignored.
            default:
                break;
        }
    }
}
