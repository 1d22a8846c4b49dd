/*
 * Wraps the editor fragment's refreshEditorMode call in a Runnable so it can be posted or
 * scheduled.
 */
package com.example.android.notepad;

/**
 * Fragment修改任务
 */
final class UpdateRunnable implements Runnable {


    /**
     * 编辑Fragment
     */
    final EditorFragment editorFragment;

    UpdateRunnable(EditorFragment fragment) {
        editorFragment = fragment;
    }

    @Override
    public final void run() {
        editorFragment.refreshEditorMode();
    }
}
