package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

/**
 * OnClickListener that reports a tag color edit and opens the color picker.
 */
final class TagColorEditClickListener implements View.OnClickListener {
    final NavigationDrawerFragment fragment;

    TagColorEditClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Reported before the picker opens. The picker targets colorImageView, the same view the
        // swatches repaint.
        NotePadReporter.reportTagEditColorEdit(fragment.getActivity());
        NavigationDrawerFragment.openColorPicker(fragment, fragment.colorImageView);
    }
}
