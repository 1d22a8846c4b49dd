/*
 * Handles the Done editor action (IME action 6) in a tag name field. If the name was changed, Done
 * only clears focus. Otherwise it hides the keyboard, redraws the list, resets the adapter's edit
 * state and tells the edit listener that editing finished.
 */
package com.example.android.notepad.edittags;

import android.view.KeyEvent;
import android.widget.TextView;

import com.example.android.notepad.util.NotesUtils;

final class NameEditorActionListener implements TextView.OnEditorActionListener {
    final TagsEditAdapter adapter;

    NameEditorActionListener(TagsEditAdapter tagsEditAdapter) {
        this.adapter = tagsEditAdapter;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean consumed = false;
        if (actionId == 6 && this.adapter.nameEdited) {
            view.clearFocus();
        } else if (actionId == 6 && !this.adapter.nameEdited) {
            NotesUtils.hideKeyboardIfShown(this.adapter.activity);
            this.adapter.notifyDataSetChanged();
            this.adapter.resetEditState();
            if (this.adapter.tagEditListener != null) {
                this.adapter.tagEditListener.onEditFinished();
            }
            consumed = true;
        }
        // Only the Done path with an unchanged name consumes the event; every other path returns
        // false.
        return consumed;
    }
}
