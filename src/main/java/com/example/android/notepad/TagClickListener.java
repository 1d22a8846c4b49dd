/*
 * On a tap, forwards the click to the fragment's unTagNameView, then prepares the tag selection,
 * gets its current source and reports entering tag adding.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

final class TagClickListener implements View.OnClickListener {

    final EditorFragment fragment;

    TagClickListener(EditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.unTagNameView.callOnClick();
        EditorFragment.prepareTagSelection(fragment);
        EditorFragment.getTagCurrentSource(fragment);
        NotePadReporter.reportEnterAddTagForNoteEdit(fragment.getActivity());
    }
}
