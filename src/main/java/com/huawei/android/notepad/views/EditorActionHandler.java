/*
 * Handles editor actions from the to-do text field. Send or Enter hides the soft keyboard if it is
 * showing and auto-saves through the presenter without leaving. Done ends an active recording and
 * hides the input method. Other actions are only logged, and every action is reported as handled.
 */
package com.huawei.android.notepad.views;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.NotepadUtils;

final class EditorActionHandler implements android.widget.TextView.OnEditorActionListener {

    final TodoCreateActivity activity;

    EditorActionHandler(TodoCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView t, int actionId, KeyEvent event) {
        // && binds tighter than ||, so this matches the send action, or an Enter key event under
        // any action id.
        if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
            // Event can be null for the send action, and the input is then committed directly; it is
            // committed on key up only, so once per press.
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                if (NotepadUtils.isSoftInputActive(activity)) {
                    NotesUtils.hideSoftInput(activity);
                }
                if (activity.todoPresenter != null) {
                    activity.todoPresenter.autoSaveWithoutExit(null);
                }
            }
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (activity.mIsRecording) {
                activity.endRecording();
            }
            activity.hideInputMethod();
        } else {
            AppLog.d("TodoCreateActivity", "other edit action.");
        }
        // Returning true marks every action, including the logged ones, as consumed by this
        // listener.
        return true;
    }
}
