/*
 * Shows the tag-picking dialog. It reuses one already registered under "tag_dialog" if there is
 * one, and otherwise builds and configures a new one. It then tells the fragment the left text
 * view was clicked, whether or not the dialog was shown.
 */
package com.example.android.notepad;

import android.app.Fragment;
import android.app.FragmentManager;

final class ShowTagDialogTask implements Runnable {
    final NotePadFragment fragment;

    ShowTagDialogTask(NotePadFragment notePadFragment) {
        fragment = notePadFragment;
    }

    @Override
    public final void run() {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        // A null manager leaves this null, which leads into the new-dialog branch.
        Fragment fragment2 = null;
        if (fragmentManager != null) {
            fragment2 = fragmentManager.findFragmentByTag("tag_dialog");
        }
        if (fragment2 instanceof AddTagDialogFragment) {
            fragment.mDialogFragment = (AddTagDialogFragment) fragment2;
            fragment.mDialogFragment.setTodoList(fragment.mParam.isTodoMode);
            fragment.mDialogFragment.setTagId(fragment.mTagCategoryId);
        } else {
            fragment.mDialogFragment = new AddTagDialogFragment();
            fragment.mDialogFragment.setTodoList(fragment.mParam.isTodoMode);
            fragment.mDialogFragment.setListData(fragment.mTags);
            // With -1 the tag id is left unset on the new dialog.
            if (fragment.mTagCategoryId != -1) {
                fragment.mDialogFragment.setTagId(fragment.mTagCategoryId);
            }
            fragment.mDialogFragment.setSame(fragment.mNeedTagSelect);
            fragment.mDialogFragment.setListener(new NotePadFragment$MyTagItemClickListener(fragment));
        }
        // isAdded keeps the same fragment from being added twice; without a manager the dialog is
        // built but not shown.
        if (!fragment.mDialogFragment.isAdded() && fragmentManager != null) {
            fragment.mDialogFragment.show(fragmentManager, "tag_dialog");
        }
        fragment.onLeftTextViewClicked();
    }
}
