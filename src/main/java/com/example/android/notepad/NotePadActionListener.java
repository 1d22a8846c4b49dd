/*
 * Receives row actions and routes them into the fragment. A swipe open resets the swipe flags and
 * hides the keyboard. The favourite action calls the activity's onEditorReturned. A move records
 * the row in the tagged list and starts loading tags. When a move finishes with a tag chosen in
 * note mode, a confirm dialog is shown and the retagging is posted to the UI handler.
 */
package com.example.android.notepad;

import android.app.Activity;

import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.util.NotePadReporter;

final class NotePadActionListener implements SwipeOpenedListener {

    final NotePadFragment fragment;

    NotePadActionListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    @Override
    public final void onSwipeOpened() {
        // The swipe flag is cleared on both adapters before the keyboard is hidden.
        fragment.mNoteAdapter.resetSwipeFlag();
        fragment.mTodoAdapter.mSwipingOpen = false;
        fragment.hideSoftKeyboard();
    }

    @Override
    public final void onFavoriteClicked() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // Only a NotePadActivity host is notified; a detached fragment or any other activity
            // type does nothing.
            if (activity instanceof NotePadActivity) {
                ((NotePadActivity) activity).onEditorReturned();
            }
        }
    }

    @Override
    public final void onMoveClicked(int position) {
        NotePadFragment.onRowMove(fragment);
        if (fragment.mParam.isTodoMode) { // to do list
            fragment.mTaggedTodos.clear();
            // An out-of-range position or a null to-do leaves mTaggedTodos empty and starts no tag
            // load.
            if (position >= 0 && position < fragment.mTodos.size()) {
                TaskNoteData todoData = fragment.mTodos.get(position);
                if (todoData != null) {
                    fragment.mTaggedTodos.add(todoData);
                    fragment.mTagCategoryId = todoData.getCategoriesId();
                    fragment.startTagSync();
                }
            }
        } else { // normal note
            if (position >= 0 && position < fragment.mNotes.size()) {
                fragment.mTaggedNotes.clear();
                // The fold id is read back through the data helper rather than from the list item,
                // so getNoteById must return non-null for this id.
                fragment.mTagCategoryId = fragment.mNoteDataHelper
                        .getNoteById(fragment.mNotes.get(position).getId()).getFoldId();
                fragment.mTaggedNotes.add(fragment.mNotes.get(position));
                fragment.startTagSync();
                NotePadFragment.requestTagSelect(fragment);
                NotePadReporter.reportEnterAddTagForNote(fragment.getActivity());
            }
        }
    }

    @Override
    public final void onMoveFinished() {
        if (fragment.getActivity() != null) {
            if (fragment.mCurrentTag != null && fragment.mParam != null && !fragment.mParam.isTodoMode) {
                fragment.getDialogHelper().showConfirmDialog(new EmptyRunnable(this),
                        new DeleteNoteRunnable(this), R.string.Dialog_EditNote_DeleteNote);
                // The retagging is posted straight after the dialog is shown, independently of
                // which dialog action later runs.
                fragment.mUiHandler.post(new MoveNotesToTagRunnable(this));
            }
        }
    }
}
