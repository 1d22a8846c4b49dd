/*
 * Mirrors the adapter's editing state into the activity's pendingFlag. The flag is true while a
 * list position is being edited, and false when the position is -1 or editing finishes.
 */
package com.example.android.notepad.edittags;

final class EditStateListener implements TagEditListener {
    final TagsEditActivity activity;

    EditStateListener(TagsEditActivity tagsEditActivity) {
        this.activity = tagsEditActivity;
    }

    @Override
    public final void onEditingTagChanged(long position) {
        if (position != -1) {
            this.activity.pendingFlag = true;
        } else {
            this.activity.pendingFlag = false;
        }
    }

    @Override
    public final void onEditFinished() {
        this.activity.pendingFlag = false;
    }
}
