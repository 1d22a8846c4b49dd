/*
 * Flips the cloud delete check box when its row is clicked, so the tap reaches the box's change
 * listener. Nothing happens if the box is absent.
 */
package com.example.android.notepad;

import android.view.View;

/**
 * Cloud click listening class
 *
 */
final class ToDoEditorReadCheckClickListener implements View.OnClickListener {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    ToDoEditorReadCheckClickListener(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.deleteCloudCheckBox != null) {
            fragment.deleteCloudCheckBox.setChecked(!fragment.deleteCloudCheckBox.isChecked());
        }
    }
}
