/*
 * While the activity records, each run posts a RecordingTickRunnable to the UI thread and adds one
 * to recordedSeconds, so each run counts as one second. The first run after recording stops resets
 * the tick count and cancels the task.
 */
package com.huawei.android.notepad.views;

import java.util.TimerTask;

public final class RecordingTimerTask extends TimerTask {

    private int elapsedTicks;
    final TodoCreateActivity activity;

    public RecordingTimerTask(TodoCreateActivity todoCreateActivity) {
        activity = todoCreateActivity;
        elapsedTicks = 0;
    }

    @Override
    public final void run() {
        if (activity.mIsRecording) {
            activity.runOnUiThread(new RecordingTickRunnable(this));
            elapsedTicks = elapsedTicks + 1;
            TodoCreateActivity todoCreateActivity = activity;
            todoCreateActivity.recordedSeconds = todoCreateActivity.recordedSeconds + 1L;
            return;
        }
        elapsedTicks = 0;
        // A cancelled TimerTask cannot be scheduled again, so each new recording needs a new
        // instance.
        cancel();
    }
}
