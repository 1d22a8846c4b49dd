/*
 * Click handler that flips the adapter's cloud checkbox; setChecked fires the checkbox's change
 * listener when the state changes. Without a checkbox, nothing happens.
 */
package com.example.android.notepad;

import android.view.View;

final class ToggleCheckClickListener implements View.OnClickListener {
    final NoteAdapter adapter;

    ToggleCheckClickListener(NoteAdapter noteAdapter) {
        adapter = noteAdapter;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.cloudCheckBox != null) {
            adapter.cloudCheckBox.setChecked(!adapter.cloudCheckBox.isChecked());
        }
    }
}
