/*
 * Text watcher on the quick-note editor. It caps the trimmed content at 8000 characters, copies it
 * into the manager and refreshes option visibility after each edit.
 */
package com.example.android.notepad;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * 笔记内容改变监听器
 *
 */
final class NoteContentWatcher implements TextWatcher {
    final QuickNoteFragment controller;

    NoteContentWatcher(QuickNoteFragment quickNoteFragment) {
        controller = quickNoteFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (charSequence != null) {
            // Length is measured after trimming, so 8003 characters that include 3 leading spaces
            // pass unchanged.
            String string = charSequence.toString().trim();
            int length = string.length();
            // Above 8000, a long toast (duration 1) is shown and the editor is reset to the first
            // 8000 trimmed characters.
            if (length > 8000) {
                Toast.makeText(controller.getContext(),
                        controller.getString(R.string.Toast_EditNote_ContentMaximum), 1).show();
                String substring = string.substring(0, 8000);
                controller.setNoteText(substring);
                string = substring;
            }
            // When mManager is null, the text is not copied into it.
            if (controller.mManager != null){
                controller.mManager.setText(string);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable arg) {
        controller.updateOptionVisibility();
    }
}
