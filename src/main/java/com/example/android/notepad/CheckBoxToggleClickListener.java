/*
 * Flips the fragment's cloud check box on each click of the attached view, so clicking that view
 * has the same effect as tapping the box.
 */
package com.example.android.notepad;

import android.view.View;

/**
 * CheckBoxToggleClickListener
 * Toggle CheckBox State
 */
final class CheckBoxToggleClickListener implements View.OnClickListener {
    final NotePadFragment fragment;

    CheckBoxToggleClickListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public void onClick(View v) {
        // While the check box is null, a click does nothing.
        if (fragment.mCloudCheckBox != null) {
            fragment.mCloudCheckBox.setChecked(!fragment.mCloudCheckBox
                    .isChecked());
        }
    }
}
