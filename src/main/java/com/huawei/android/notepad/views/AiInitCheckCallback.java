/*
 * Runs when a permission is granted: starts recording at once if the AI agent reports it finished
 * initializing, otherwise only sets the activity's pendingRecordStart flag.
 */
package com.huawei.android.notepad.views;

import com.example.android.notepad.quicknote.asragent.HwAIAgent;
import com.example.android.notepad.util.PermissionGrantedListener;

final class AiInitCheckCallback implements PermissionGrantedListener {

    final TodoCreateActivity activity;

    AiInitCheckCallback(TodoCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionGranted(String permission) {
        if (HwAIAgent.getInstance().getIsInitOk()) {
            activity.startRecording();
        } else {
            activity.pendingRecordStart = true;
        }
    }
}
