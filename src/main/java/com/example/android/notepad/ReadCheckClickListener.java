/*
 * Lets a tap anywhere on the confirmation row flip its check box. A change of checked state then
 * fires ReadCheckChangeListener, which updates the delete button.
 */
package com.example.android.notepad;

import android.view.View;

final class ReadCheckClickListener implements View.OnClickListener {
    final TodoListAdapter mAdapter;

    ReadCheckClickListener(TodoListAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (mAdapter.mDialogReadCheckBox != null) {
            mAdapter.mDialogReadCheckBox.setChecked(!mAdapter.mDialogReadCheckBox.isChecked());
        }
    }
}
