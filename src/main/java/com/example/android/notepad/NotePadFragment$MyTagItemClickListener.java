/*
 * Receives tag selection events for a NotePadFragment and applies them directly to the fragment's
 * fields and adapters. In list mode, onTagAction resets the note adapter, stores the tag and sets
 * mTagSelectedPending; the next onTagActionDone consumes that flag instead of resetting the lists
 * again. In to-do or selection mode a confirmation dialog is shown and a move task is posted
 * instead. Parcelable is implemented, but nothing is written to the parcel.
 */
package com.example.android.notepad;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.example.android.notepad.data.TagData;
import com.example.android.notepad.util.NotesUtils;

class NotePadFragment$MyTagItemClickListener implements Parcelable, TagSelectListener {
    final NotePadFragment mFragment;

    NotePadFragment$MyTagItemClickListener(NotePadFragment notePadFragment) {
        this.mFragment = notePadFragment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public final void onTagActionDone() {
        // Right after a tag was picked, skip the reset once and only clear the pending flag.
        if (!mFragment.mTagSelectedPending) {
            if (mFragment.mParam != null && mFragment.mParam.isTodoMode) {
                if (null != mFragment.mTodoAdapter) {
                    mFragment.mTodoAdapter.closeAllItems();
                    mFragment.mTodoAdapter.refreshItems();
                }
            } else if (null != mFragment.mNoteAdapter) {
                mFragment.mNoteAdapter.closeAllItems();
                mFragment.mNoteAdapter.refreshItems();
            }
        } else {
            mFragment.mTagSelectedPending = false;
        }
    }

    @Override
    public final void onTagAction(final TagData tagData, final Activity activity) {
        if (mFragment.mParam == null) {
            return;
        }
        // In to-do or selection mode no tag is stored here: the confirm dialog gets the empty-item
        // task and the refresh task as its two actions, and a TagMoveTask for tagData is posted to
        // the UI handler.
        if (mFragment.mParam.isTodoMode || mFragment.mParam.isSelectionMode) {
            EmptyTagItemTask callable = new EmptyTagItemTask(this);
            TagItemRefreshTask runnable = new TagItemRefreshTask(this);
            mFragment.getDialogHelper().showConfirmDialog(callable, runnable, R.string.Dialog_EditNote_DeleteNote);
            mFragment.mUiHandler.post(new TagMoveTask(this, tagData));
            return;
        }
        if (mFragment.mNoteAdapter != null) {
            mFragment.mNoteAdapter.closeAllItems();
            mFragment.mNoteAdapter.refreshItems();
            mFragment.mNoteAdapter.clearCheckedItems();
            mFragment.mCurrentTag = tagData;
            // The tag is stored and the pending flag set only when the note adapter exists; with a
            // null adapter the selection leaves no trace.
            mFragment.mTagSelectedPending = true;
        }
    }

    @Override
    public final boolean canHandle(final Activity activity) {
        // The result is whatever hideKeyboardIfShown reports for the given activity.
        return NotesUtils.hideKeyboardIfShown(activity);
    }
}
