/*
 * Keeps the delete dialog's action button in step with its checkbox. When checked, the button is
 * enabled in the delete color; when unchecked, it is disabled in the disabled red.
 */
package com.example.android.notepad;

import android.widget.CompoundButton;

import com.example.android.notepad.log.AppLog;

final class NoteDeleteCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final NoteAdapter adapter;

    NoteDeleteCheckedChangeListener(NoteAdapter noteAdapter) {
        adapter = noteAdapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        AppLog.info("NotesAdapterWrapper", "setOnCheckedChangeListener = " + z);
        if (z) {
            adapter.actionButton.setEnabled(true);
            NoteAdapter.setButtonTextColor(adapter, adapter.actionButton, R.color.delete_text_color);
            // Returning here skips the disable path below.
            return;
        }
        adapter.actionButton.setEnabled(false);
        NoteAdapter.setButtonTextColor(adapter, adapter.actionButton, R.color.red_icon_disable_color);
    }
}
