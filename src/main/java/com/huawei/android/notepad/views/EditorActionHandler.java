package com.huawei.android.notepad.views;

import android.view.KeyEvent;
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
        // Action 4 is IME send and key 66 is Enter.
        if (actionId == 4 || event != null && event.getKeyCode() == 66 ) {
            // Event can be null when actionId is 4, and the input is then committed directly; action 1 is
            // key up, so the input is committed once per press.
            if (event == null || event.getAction() == 1) {
                if (NotepadUtils.isSoftInputActive(activity)) {
                    NotesUtils.hideSoftInput(activity);
                }
                if (activity.todoPresenter != null) {
                    activity.todoPresenter.autoSaveWithoutExit(null);
                }
            }
        } else if (actionId == 6) {
            // Recording is stopped before the done action is handled.
            if (activity.mIsRecording) {
                activity.endRecording();
            }
            activity.hideInputMethod();
        } else {
            AppLog.d("TodoCreateActivity", "other edit action.");
        }
        // Always consumes the action, so the default IME handling never runs.
        return true;
    }
}
