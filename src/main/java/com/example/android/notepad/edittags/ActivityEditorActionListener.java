/*
 * Handles the editor action of a text field on the tag editing screen by hiding the soft keyboard
 * and moving focus back to that same field.
 */
package com.example.android.notepad.edittags;

import android.view.KeyEvent;
import android.widget.TextView;

import com.example.android.notepad.util.NotesUtils;

final class ActivityEditorActionListener implements TextView.OnEditorActionListener {
    final TagsEditActivity activity;

    ActivityEditorActionListener(TagsEditActivity tagsEditActivity) {
        this.activity = tagsEditActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        NotesUtils.hideKeyboardIfShown(this.activity);
        textView.requestFocus();
        // Returning true consumes the action, so the default IME handling does not run after it.
        return true;
    }
}
