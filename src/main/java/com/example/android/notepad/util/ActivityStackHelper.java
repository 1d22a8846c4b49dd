package com.example.android.notepad.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.example.android.notepad.log.AppLog;

import java.util.List;

/**
 * Clears the app's other tasks, so that after the notes list is reopened only the current task
 * is left (for example an editor opened from a widget or a notification in a task of its own).
 */
public final class ActivityStackHelper {
    private static final String TAG = "ActivityStackHelper";

    private final Activity activity;

    public ActivityStackHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Finishes and removes every task of this app except the one the activity runs in.
     */
    public void clearStack() {
        // appTasks returns null with no activity or activity manager; an empty list just means the
        // loop below does nothing.
        List<ActivityManager.AppTask> tasks = appTasks(activity);
        if (tasks == null) {
            return;
        }
        // Tasks are matched by persistentId against this id, so the task the activity runs in is
        // never finished and the caller keeps running.
        int currentTaskId = activity.getTaskId();
        for (ActivityManager.AppTask task : tasks) {
            try {
                // Each task has its own try, so one task that is gone does not stop the others
                // from being cleared.
                if (task.getTaskInfo().persistentId != currentTaskId) {
                    task.finishAndRemoveTask();
                }
            } catch (IllegalArgumentException e) {
                // The task went away while the list was read.
                AppLog.w(TAG, "task is gone");
            }
        }
    }

    /**
     * The app's tasks, or null when there is no activity or activity manager.
     */
    static List<ActivityManager.AppTask> appTasks(Activity activity) {
        if (activity == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        return manager == null ? null : manager.getAppTasks();
    }
}
