/*
 * Keeps the delete dialog's positive button in step with the cloud-delete confirmation check box.
 * Checked enables the button with the normal delete color; unchecked disables it with the dimmed
 * color. DialogShowListener attaches this listener once the dialog is shown, which is also when
 * the adapter's mDeleteButton is set.
 */
package com.example.android.notepad;

import android.widget.CompoundButton;

import com.example.android.notepad.log.AppLog;

final class ReadCheckChangeListener
        implements CompoundButton.OnCheckedChangeListener {
    final TodoListAdapter mAdapter;

    ReadCheckChangeListener(TodoListAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppLog.info("ToDoListAdapter", "setOnCheckedChangeListener = " + isChecked);
        if (isChecked) {
            // Enabling and coloring both act on the button stored by DialogShowListener for the
            // current dialog.
            mAdapter.mDeleteButton.setEnabled(true);
            if (mAdapter.mContext != null && mAdapter.mDeleteButton != null) {
                mAdapter.mDeleteButton.setTextColor(
                        mAdapter.mContext.getResources().getColor(R.color.delete_text_color));
            }
        } else {
            mAdapter.mDeleteButton.setEnabled(false);
            if (mAdapter.mContext != null && mAdapter.mDeleteButton != null) {
                mAdapter.mDeleteButton.setTextColor(mAdapter.mContext.getResources()
                        .getColor(R.color.red_icon_disable_color));
            }
        }
    }
}
