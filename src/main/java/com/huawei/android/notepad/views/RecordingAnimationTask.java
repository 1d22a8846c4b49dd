/*
 * Animates trailing dots on the recording label while the activity records, cycling from zero to
 * three dots every 400 ms and refreshing the text at each step. When recording stops, it clears
 * the dots. Because it sleeps in a loop, running it on the UI thread would block that thread.
 */
package com.huawei.android.notepad.views;

import com.example.android.notepad.log.AppLog;

final class RecordingAnimationTask implements Runnable {

    final TodoCreateActivity activity;

    RecordingAnimationTask(TodoCreateActivity todoCreateActivity) {
        activity = todoCreateActivity;
    }

    @Override
    public final void run() {
        // mIsRecording is checked only between full cycles, so up to one more 4 × 400 ms = 1.6 s
        // cycle can run after recording ends.
        while (activity.mIsRecording) {
            for (int i = 0; i <= 3; i++) {
                activity.recordingDots = "";
                for (int j = 0; j < i; j++) {
                    TodoCreateActivity todoCreateActivity = activity;
                    todoCreateActivity.recordingDots = new StringBuilder().append(todoCreateActivity.recordingDots).append(".").toString();
                }
                activity.refreshRecordingText();
                try {
                    Thread.sleep(400L);
                } catch (InterruptedException e) {
                    AppLog.e("TodoCreateActivity", "InterruptedException" + e.getMessage());
                }
            }
        }
        TodoCreateActivity todoCreateActivity2 = activity;
        todoCreateActivity2.recordingDots = "";
        todoCreateActivity2.refreshRecordingText();
    }
}
