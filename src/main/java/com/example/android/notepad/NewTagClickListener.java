/*
 * Switches the add-tag dialog from its new-tag entry to the name editor. The tapped view is hidden
 * and the edit layout shown, with a hint and color row that depend on to-do list mode. The name
 * field then takes focus and the keyboard opens.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.util.NotesUtils;

final class NewTagClickListener implements View.OnClickListener {
    final AddTagDialogFragment owner;

    NewTagClickListener(AddTagDialogFragment addTagDialogFragment) {
        owner = addTagDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        view.setVisibility(View.GONE);
        owner.editLayout.setVisibility(View.VISIBLE);
        owner.newTagName.setHint(owner.getString(owner.isTodoList() ? R.string.text_todos_name : R.string.text_tag_name));
        owner.colorView.setVisibility(owner.isTodoList() ? 8 : 0);
        owner.newTagName.requestFocus();
        AddTagDialogFragment.selectDefaultColor(owner);
        NotesUtils.showSoftInput(owner.newTagName);
        // The scroll runs 500 ms later but uses the container height read now.
        owner.mScrollView.postDelayed(new ScrollToRunnable(this, owner.dialogContainer.getHeight()), 500L);
    }
}
