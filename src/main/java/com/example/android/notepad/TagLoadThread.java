/*
 * Loads tags on its own thread into fragment.mTags, then posts mRefreshRunnable to mUiHandler.
 * To-do mode reads the user tags and appends an unclassified tag with id 0; note mode reads the
 * non-default tags.
 */
package com.example.android.notepad;

import com.example.android.notepad.data.TagData;

final class TagLoadThread extends Thread {
    final NotePadFragment fragment;

    TagLoadThread(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public final void run() {
        if (fragment.mParam.isTodoMode) {
            fragment.mTags = fragment.mNoteDataHelper.queryUserTags();
            final TagData unTag = TagData.createTag(fragment.getResources()
                            .getString(R.string.text_to_dos_unclassified),
                    fragment.getActivity().getApplicationContext());
            unTag.setId(0L);
            fragment.mTags.add(unTag);
        } else {
            fragment.mTags = fragment.mNoteDataHelper.queryNonDefaultTags();
        }
        fragment.mUiHandler.post(fragment.mRefreshRunnable);
    }
}
