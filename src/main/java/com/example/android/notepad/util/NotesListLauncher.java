package com.example.android.notepad.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;

import com.example.android.notepad.NotePadActivity;
import com.example.android.notepad.log.AppLog;

import java.util.List;

/**
 * Brings the task that holds the notes list (NotePadActivity) to the front, for screens such as
 * the quick note that run in a task of their own.
 */
public final class NotesListLauncher {
    private static final String TAG = "NotesListLauncher";

    private final Activity activity;

    public NotesListLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Moves the first task whose root is the notes list to the front; does nothing when there is
     * none.
     */
    public void launch() {
        // Null means there is no activity or activity manager, and nothing is done.
        List<ActivityManager.AppTask> tasks = ActivityStackHelper.appTasks(activity);
        if (tasks == null) {
            return;
        }
        // Tasks are found by the class name of their root intent's component; a root intent
        // without a component never matches.
        String listClass = NotePadActivity.class.getName();
        for (ActivityManager.AppTask task : tasks) {
            try {
                Intent baseIntent = task.getTaskInfo().baseIntent;
                ComponentName component = baseIntent == null ? null : baseIntent.getComponent();
                if (component != null && listClass.equals(component.getClassName())) {
                    // Only the first match is moved; any other task holding the notes list stays
                    // where it is.
                    task.moveToFront();
                    return;
                }
            } catch (IllegalArgumentException e) {
                // A task that is gone while the list is read is skipped, and the search goes on.
                AppLog.w(TAG, "task is gone");
            }
        }
    }
}
