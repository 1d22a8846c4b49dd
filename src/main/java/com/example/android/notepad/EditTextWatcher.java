/*
 * Watches the to-do title or description edit box, chosen by the field name, and copies each
 * change into the fragment's task data and text fields while enforcing the maximum length from
 * resources. beforeTextChanged keeps a copy of the text, and onTextChanged restores that copy when
 * an edit goes over the limit. After every change the menu is enabled only while the title or the
 * description has text.
 */
package com.example.android.notepad;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.example.android.notepad.util.NotepadUtils;

/**
 * Editing box observation
 *
 */
final class EditTextWatcher implements TextWatcher {

    /**
     * Copy of the whole text taken just before each change, used to undo an edit that goes over
     * maxLength.
     */
    private CharSequence lastText;

    private int maxLength;

    /**
     * Either "title" or "description". An empty value makes onTextChanged return at once, and any
     * other value matches no case.
     */
    private String fieldName;

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    /**
     * Constructor of the observer
     *
     * @param fieldName
     *            Field name corresponding to the message of the observed
     *            editor text box
     */
    public EditTextWatcher(ToDoEditorFragment fragment, String fieldName) {
        this.fragment = fragment;
        this.fieldName = fieldName;
        maxLength = fragment.mActivity.getResources().getInteger(R.integer.max_text_number);
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        lastText = sequence.subSequence(0, sequence.length());
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (fragment.taskData == null || TextUtils.isEmpty(fieldName)) {
            return;
        }

        boolean hasContent;

        switch (fieldName) {
            case "title":
                // Nothing is stored when the text equals the saved title, but the menu state below
                // is still refreshed.
                if (!sequence.toString().equals(fragment.titleText)) {
                    // Example: with a limit of 10, pasting into a 9-character title to reach 14
                    // characters shows a toast, puts back the 9-character copy and moves the
                    // cursor to where the paste began.
                    if (sequence.length() > maxLength) {
                        NotepadUtils.showToast(fragment.mActivity);
                        sequence = lastText;
                        if (null != fragment.titleEdit) {
                            // The watcher is detached around setText, so restoring the old text
                            // does not call onTextChanged again.
                            fragment.titleEdit.removeTextChangedListener(this);
                            fragment.titleEdit.setText(sequence.toString());
                            fragment.titleEdit.addTextChangedListener(this);
                            fragment.titleEdit.setSelection(start);
                        }
                    }
                    fragment.taskData.setBody(sequence);
                    fragment.titleText = sequence.toString();
                    fragment.savingInProgress = true;
                    // State 1 means the task is completed
                    if (fragment.completeState == 1) {
                        fragment.setTaskComplete();
                    } else {
                        fragment.setTaskIncomplete();
                    }
                }
                // Because && binds tighter than ||, the menu is enabled when this title has text
                // or the saved description is non-empty.
                hasContent = !TextUtils.isEmpty(sequence) && sequence.length() != 0
                        || !TextUtils.isEmpty(fragment.descriptionText);
                if (hasContent) {
                    fragment.setMenuEnabled(true);
                } else {
                    fragment.setMenuEnabled(false);
                }
                break;
            case "description":
                if (!sequence.toString().equals(fragment.descriptionText)) {
                    if (sequence.length() > maxLength) {
                        NotepadUtils.showToast(fragment.mActivity);
                        sequence = lastText;
                        if (null != fragment.descriptionEdit) {
                            fragment.descriptionEdit.removeTextChangedListener(this);
                            fragment.descriptionEdit.setText(sequence.toString());
                            fragment.descriptionEdit.addTextChangedListener(this);
                            fragment.descriptionEdit.setSelection(start);
                        }
                    }

                    fragment.taskData.setDescription(sequence.toString());
                    fragment.descriptionText = sequence.toString();
                    fragment.savingInProgress = true;
                }
                // Mirrors the title case: text in the description or in the saved title keeps the
                // menu enabled.
                hasContent = !TextUtils.isEmpty(sequence) && sequence.length() != 0
                        || !TextUtils.isEmpty(fragment.titleText);
                if (hasContent) {
                    fragment.setMenuEnabled(true);
                } else {
                    fragment.setMenuEnabled(false);
                }
                break;
            default:
                break;
        }
    }
}
