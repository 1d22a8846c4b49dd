/*
 * Deferred task that applies the to-do editor's toolbar icons and passes along the saveOnExit
 * flag.
 */
package com.example.android.notepad;

import android.app.Activity;

/**
 * 显示创建待办任务类
 *
 */
final class ShowToDoEditorRunnable implements Runnable {
    final boolean saveOnExit;
    final ToDoEditorFragment controller;

    ShowToDoEditorRunnable(ToDoEditorFragment toDoEditorFragment, boolean isSaveOnExit) {
        controller = toDoEditorFragment;
        saveOnExit = isSaveOnExit;
    }

    @Override
    public final void run() {
        Activity activity = controller.getActivity();
        // Skipped when the fragment has no activity or is no longer added, because it may have
        // been detached before this runs.
        if (activity != null && controller.isAdded()) {
            ToDoEditorFragment.setToolbarIcons(controller, saveOnExit, activity);
        }
    }
}
